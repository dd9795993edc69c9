// Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): only what the app calls.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
