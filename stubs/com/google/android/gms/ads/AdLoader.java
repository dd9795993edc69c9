// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Loads native ads: a filled load hands a UnifiedNativeAd of StandIn's assets to the app. */
public class AdLoader {
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onLoaded;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        onLoaded = builder.onLoaded;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        StandIn.answer(() -> adListener, () -> {
            if (onLoaded != null) {
                onLoaded.onUnifiedNativeAdLoaded(new UnifiedNativeAd(StandIn.headline, StandIn.body,
                        StandIn.callToAction, StandIn.icon, StandIn.price, StandIn.store, StandIn.advertiser));
            }
        });
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onLoaded;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            onLoaded = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
