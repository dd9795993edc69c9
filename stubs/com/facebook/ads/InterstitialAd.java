// Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): only what the app calls.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public AdLoadConfig.Builder<InterstitialAdListener> buildLoadAdConfig() {
        return new AdLoadConfig.Builder<>();
    }

    public void loadAd(AdLoadConfig<InterstitialAdListener> config) {
        listener = config.listener;
        StandIn.answer(this, listener);
    }

    /** Shows the ad, which the user at once dismisses. */
    public boolean show() {
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
        return true;
    }
}
