// Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): only what the app calls.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** Renders a filled native banner ad: a plain text view with its advertiser's name. */
public final class NativeBannerAdView {
    public enum Type {
        HEIGHT_100
    }

    private NativeBannerAdView() {
    }

    public static View render(Context context, NativeBannerAd ad, Type type) {
        TextView view = new TextView(context);
        view.setText(ad.getAdvertiserName());
        return view;
    }
}
