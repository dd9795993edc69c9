// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): only what the app calls.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import com.google.android.gms.ads.MediaContent;

/**
 * This class is concrete here and built through a public constructor, unlike the Google Mobile Ads
 * SDK, where it is abstract and apps get instances only from a load.
 */
public class UnifiedNativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final Image icon;
    private final String price;
    private final String store;
    private final String advertiser;
    private final MediaContent mediaContent = new MediaContent();

    public UnifiedNativeAd(String headline, String body, String callToAction, Drawable icon, String price,
            String store, String advertiser) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon == null ? null : new Image(icon);
        this.price = price;
        this.store = store;
        this.advertiser = advertiser;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Image getIcon() {
        return icon;
    }

    public String getPrice() {
        return price;
    }

    public String getStore() {
        return store;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public static final class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
