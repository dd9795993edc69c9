// Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): only what the app calls.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner: a plain view. */
public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public AdLoadConfig.Builder<AdListener> buildLoadAdConfig() {
        return new AdLoadConfig.Builder<>();
    }

    public void loadAd(AdLoadConfig<AdListener> config) {
        StandIn.answer(this, config.listener);
    }
}
