// Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): only what the app calls.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * The stand-in's switch: by default no ad is to be had; a test may set fill and the texts that a
 * filled native ad carries.
 */
public final class StandIn {
    public static boolean fill;
    public static String advertiserName;
    public static String adBodyText;
    public static String adSocialContext;
    public static String adCallToAction;
    public static String sponsoredTranslation;

    private StandIn() {
    }

    /** Answers a load later on the main looper, never inside the call. */
    static void answer(Ad ad, AdListener listener) {
        boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (filled) listener.onAdLoaded(ad);
            else listener.onError(ad, new AdError(1001, "No fill"));
        });
    }
}
