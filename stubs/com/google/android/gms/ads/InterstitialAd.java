// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        StandIn.answer(() -> adListener, null);
    }

    /** Shows the ad, which the user at once closes. */
    public void show() {
        if (adListener != null) adListener.onAdClosed();
    }
}
