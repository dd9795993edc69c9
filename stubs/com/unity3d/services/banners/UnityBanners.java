// Stand-in for the Unity Ads SDK (ad services are not rebuilt): only what the app calls.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.unity3d.ads.StandIn;
import com.unity3d.services.banners.view.BannerPosition;

public final class UnityBanners {
    private static IUnityBannerListener listener;

    private UnityBanners() {
    }

    /** The app's own view holds the banner, so the position changes nothing here. */
    public static void setBannerPosition(BannerPosition bannerPosition) {
    }

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    /** Answers later on the main looper: the app sets the listener after it calls this. */
    public static void loadBanner(Activity activity, String placementId) {
        boolean filled = StandIn.fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (filled) listener.onUnityBannerLoaded(placementId, new View(activity));
            else listener.onUnityBannerError("No fill for placement " + placementId);
        });
    }
}
