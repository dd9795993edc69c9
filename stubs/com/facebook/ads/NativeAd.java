// Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): only what the app calls.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import java.util.List;

/** A native ad: once filled it carries the texts that StandIn held at its load. */
public class NativeAd implements Ad {
    private String advertiserName;
    private String adBodyText;
    private String adSocialContext;
    private String adCallToAction;
    private String sponsoredTranslation;

    public NativeAd(Context context, String placementId) {
    }

    public AdLoadConfig.Builder<NativeAdListener> buildLoadAdConfig() {
        return new AdLoadConfig.Builder<>();
    }

    public void loadAd(AdLoadConfig<NativeAdListener> config) {
        if (StandIn.fill) {
            advertiserName = StandIn.advertiserName;
            adBodyText = StandIn.adBodyText;
            adSocialContext = StandIn.adSocialContext;
            adCallToAction = StandIn.adCallToAction;
            sponsoredTranslation = StandIn.sponsoredTranslation;
        }
        StandIn.answer(this, config.listener);
    }

    public void unregisterView() {
    }

    /**
     * This method is empty here, so the registered views track nothing, unlike the Audience
     * Network SDK, which records impressions and clicks on them.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView, List<View> clickableViews) {
    }

    public String getAdvertiserName() {
        return advertiserName;
    }

    public String getAdBodyText() {
        return adBodyText;
    }

    public String getAdSocialContext() {
        return adSocialContext;
    }

    public boolean hasCallToAction() {
        return adCallToAction != null;
    }

    public String getAdCallToAction() {
        return adCallToAction;
    }

    public String getSponsoredTranslation() {
        return sponsoredTranslation;
    }
}
