// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): only what the app calls.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import java.util.function.Supplier;

/**
 * The stand-in's switch: by default no ad is to be had; a test may set fill and the assets that a
 * filled native ad carries (null ones stay absent).
 */
public final class StandIn {
    public static boolean fill;
    public static String headline;
    public static String body;
    public static String callToAction;
    public static Drawable icon;
    public static String price;
    public static String store;
    public static String advertiser;

    private StandIn() {
    }

    /**
     * Answers a load later on the main looper, never inside the call, to the listener set by then
     * (the app may set it after it calls load); onFill runs before onAdLoaded.
     */
    static void answer(Supplier<AdListener> listener, Runnable onFill) {
        boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled && onFill != null) onFill.run();
            AdListener adListener = listener.get();
            if (adListener == null) return;
            if (filled) adListener.onAdLoaded();
            else adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }
}
