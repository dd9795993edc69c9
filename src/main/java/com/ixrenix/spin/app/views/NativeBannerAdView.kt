/*
 * Fills this RelativeLayout with a native banner ad as soon as it is constructed. It first
 * requests a Facebook native banner, renders it with the SDK's HEIGHT_100 template and adds it as
 * a child. If that request reports an error, it asks Google's AdLoader for a unified native ad,
 * inflates a small layout, binds the ad's assets into it and replaces any existing children with
 * it. If the Google request also fails, the whole view is set to GONE.
 */
package com.ixrenix.spin.app.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixrenix.spin.app.R
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeBannerAd
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

/**
 * Every constructor starts the Facebook load, so loading begins during inflation and no separate
 * call is needed.
 */
class NativeBannerAdView : RelativeLayout {
    constructor(context: Context) : super(context) {
        loadFBNativeBannerAd()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        loadFBNativeBannerAd()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        loadFBNativeBannerAd()
    }

    private fun loadFBNativeBannerAd() {
        // The placement ID comes from a string resource, so each build flavour or locale can
        // supply its own.
        val nativeBannerAd = NativeBannerAd(context, context.getString(R.string.FACEBOOK_NATIVE_BANNER_AD_ID))
        val nativeAdListener = object : NativeAdListener {
            override fun onAdLoaded(ad: Ad?) {
                // The rendered view is added alongside any existing children; unlike the Google
                // path, nothing is removed first.
                val adView = com.facebook.ads.NativeBannerAdView.render(context, nativeBannerAd, com.facebook.ads.NativeBannerAdView.Type.HEIGHT_100)
                addView(adView)
            }
            override fun onAdClicked(ad: Ad?) = Unit
            override fun onLoggingImpression(ad: Ad?) = Unit
            override fun onMediaDownloaded(ad: Ad?) = Unit
            override fun onError(ad: Ad?, adError: AdError?) {
                // Fall back to a Google native ad when the Facebook ad fails
                loadGoogleNativeBannerAd()
            }
        }
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build())
    }

    private fun loadGoogleNativeBannerAd() {
        val builder = AdLoader.Builder(context, context.getString(R.string.GOOGLE_NATIVE_AD))
        builder.forUnifiedNativeAd { ad ->
            val adView = LayoutInflater.from(context).inflate(R.layout.layout_small_size_google_native, null) as UnifiedNativeAdView
            populateNativeAdView(ad, adView)
            // Clearing first leaves the Google ad as the only child.
            removeAllViews()
            addView(adView)
        }
        // Video assets in the native ad start muted.
        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
        builder.withNativeAdOptions(NativeAdOptions.Builder().setVideoOptions(videoOptions).build())
        builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                // GONE instead of INVISIBLE means the failed ad takes up no space in the parent
                // layout.
                visibility = View.GONE
            }
        }).build().loadAd(AdRequest.Builder().build())
    }

    private fun populateNativeAdView(nativeAd: UnifiedNativeAd?, adView: UnifiedNativeAdView) {
        // Each ID must exist in the inflated layout; findViewById returns null otherwise, and the
        // later casts and visibility calls would fail.
        adView.mediaView = adView.findViewById(R.id.mediaViewAd)
        adView.headlineView = adView.findViewById(R.id.lblAdHeadLine)
        adView.callToActionView = adView.findViewById(R.id.btnCallToAction)
        adView.iconView = adView.findViewById(R.id.imgAdAppIcon)
        adView.priceView = adView.findViewById(R.id.lblAdPrice)
        adView.storeView = adView.findViewById(R.id.lblAdStore)
        adView.advertiserView = adView.findViewById(R.id.lblAdVertiser)
        (adView.headlineView as TextView).text = nativeAd?.headline
        adView.mediaView.setMediaContent(nativeAd?.mediaContent)
        // A missing call to action, price, store or advertiser is hidden with INVISIBLE, which
        // keeps its space, while a missing icon uses GONE and collapses.
        if (nativeAd?.callToAction == null)
            adView.callToActionView.visibility = View.INVISIBLE
        else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }
        if (nativeAd?.icon == null)
            adView.iconView.visibility = View.GONE
        else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon?.drawable)
            adView.iconView.visibility = View.VISIBLE
        }
        if (nativeAd?.price == null)
            adView.priceView.visibility = View.INVISIBLE
        else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.price
        }
        if (nativeAd?.store == null)
            adView.storeView.visibility = View.INVISIBLE
        else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }
        if (nativeAd?.advertiser == null)
            adView.advertiserView.visibility = View.INVISIBLE
        else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }
        // The ad is attached last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAd)
    }
}
