// Stand-in for the Unity Ads SDK (ad services are not rebuilt): only what the app calls.
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {
    private static IUnityAdsListener listener;

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, SHOW_ERROR
    }

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
    }

    public static void setListener(IUnityAdsListener adsListener) {
        listener = adsListener;
    }

    public static boolean isReady(String placementId) {
        return StandIn.fill;
    }

    /** Shows the ad, which plays to its end at once. */
    public static void show(Activity activity, String placementId) {
        if (listener == null) return;
        if (!StandIn.fill) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "not ready");
            return;
        }
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
