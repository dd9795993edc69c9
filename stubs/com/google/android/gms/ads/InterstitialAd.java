// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    // read when the load answers: the app sets the listener after it calls loadAd
    private final AdListener[] adListener = new AdListener[1];

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener[0];
    }

    public void setAdListener(AdListener listener) {
        adListener[0] = listener;
    }

    public void loadAd(AdRequest request) {
        StandIn.answer(adListener, null);
    }

    /** Shows the ad, which the user at once closes. */
    public void show() {
        if (adListener[0] != null) adListener[0].onAdClosed();
    }
}
