// Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): only what the app calls.
package com.facebook.ads;

public class AdError {
    public AdError(int errorCode, String errorMessage) {
    }
}
