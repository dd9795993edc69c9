/*
 * Shows one native ad, trying a Facebook native ad first and requesting a Google unified native ad
 * when Facebook reports an error. Every constructor starts the Facebook load. Its success callback
 * inflates a Facebook layout, fills it from the ad's metadata and registers the views that take
 * clicks. The Google path inflates its own layout, binds each asset view, fills or hides it, and
 * then replaces all current children with that layout. When the Google load also fails, no view is
 * added.
 */
package com.ixrenix.spin.app.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixrenix.spin.app.R
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

class NativeAdView : RelativeLayout {

    constructor(context: Context) : super(context) {
        loadFBNativeAd()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        loadFBNativeAd()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        loadFBNativeAd()
    }

    private fun loadFBNativeAd() {
        val nativeAd = NativeAd(context, context.getString(R.string.FACEBOOK_NATIVE_AD_ID))

        val adListener = object : NativeAdListener {
            override fun onError(ad: Ad?, error: AdError?) {
                loadGoogleNativeAd()
            }

            override fun onAdClicked(ad: Ad?) {

            }

            override fun onLoggingImpression(ad: Ad?) {
            }

            override fun onMediaDownloaded(ad: Ad?) {

            }

            override fun onAdLoaded(ad: Ad?) {
                // Only the ad created above is populated; a callback carrying any other Ad is
                // ignored.
                if (nativeAd == ad) {
                    populateFBNativeAd(nativeAd)
                }
            }

        }
        // Loading is asynchronous; the listener then either populates the layout or falls back to
        // Google.
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(adListener).build())
    }

    private fun loadGoogleNativeAd() {
        val builder = AdLoader.Builder(context, context.getString(R.string.GOOGLE_NATIVE_AD))
        builder.forUnifiedNativeAd { ad: UnifiedNativeAd ->
            val adView = LayoutInflater.from(context).inflate(R.layout.layout_google_native, null) as UnifiedNativeAdView
            populateNativeAdView(ad, adView)
            // Removes anything shown before, leaving the Google ad as the only child.
            removeAllViews()
            addView(adView)
        }
        // Video assets in the Google ad start muted.
        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
        builder.withNativeAdOptions(adOptions)
        val adLoader = builder.withAdListener(
                object : AdListener() {
                    // A Google failure is swallowed and no further network is tried.
                    override fun onAdFailedToLoad(errorCode: Int) {
                    }
                }
        ).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    private fun populateFBNativeAd(nativeAd: NativeAd) {
        // Unregister last ad
        nativeAd.unregisterView()
        // Add the Ad view into the ad container.
        val nativeAdLayout = LayoutInflater.from(context).inflate(R.layout.layout_fb_native_ad, this, false) as NativeAdLayout
        // The layout was inflated against this view for its layout params but with attachToRoot
        // false, so it has to be added here explicitly.
        addView(nativeAdLayout)

        // Create native UI using the ad metadata.
        val adChoicesView = AdOptionsView(context, nativeAd, nativeAdLayout)
        // Clears whatever the layout puts in this container, leaving the AdChoices view at index 0
        // as its only child.
        nativeAdLayout.findViewById<LinearLayout>(R.id.linearAdChoicesContainer).removeAllViews()
        nativeAdLayout.findViewById<LinearLayout>(R.id.linearAdChoicesContainer).addView(adChoicesView, 0)

        // Set the Text.
        nativeAdLayout.findViewById<TextView>(R.id.nativeAdTitle).text = nativeAd.advertiserName
        nativeAdLayout.findViewById<TextView>(R.id.nativeAdBody).text = nativeAd.adBodyText
        nativeAdLayout.findViewById<TextView>(R.id.nativeAdSocialContext).text = nativeAd.adSocialContext
        // A missing call to action hides the button with GONE; its text is still set from
        // adCallToAction on the next line.
        nativeAdLayout.findViewById<Button>(R.id.nativeAdCallToAction).visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.GONE
        nativeAdLayout.findViewById<Button>(R.id.nativeAdCallToAction).text = nativeAd.adCallToAction
        nativeAdLayout.findViewById<TextView>(R.id.nativeAdSponser).text = nativeAd.sponsoredTranslation

        // Register the Title and CTA button to listen for clicks.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdLayout.findViewById<TextView>(R.id.nativeAdTitle))
        clickableViews.add(nativeAdLayout.findViewById<Button>(R.id.nativeAdCallToAction))
        // Links the whole layout, the main media view and the icon media view to the ad. Only the
        // title and the call-to-action button are passed as clickable, so the body and social text
        // do not take clicks.
        nativeAd.registerViewForInteraction(
                nativeAdLayout,
                nativeAdLayout.findViewById<MediaView>(R.id.nativeAdMainMediaView),
                nativeAdLayout.findViewById<MediaView>(R.id.nativeAdIcon),
                clickableViews
        )
    }

    /**
     * Each optional field is checked for null to choose between filling its view and hiding it.
     * Because nativeAd is nullable, a null ad leaves the headline text null and hides every
     * optional asset.
     */
    private fun populateNativeAdView(nativeAd: UnifiedNativeAd?, adView: UnifiedNativeAdView) {

        // Each asset view is registered on the UnifiedNativeAdView before setNativeAd, so the SDK
        // knows which view shows each asset.
        adView.mediaView = adView.findViewById(R.id.mediaViewAd)
        adView.headlineView = adView.findViewById(R.id.lblAdHeadLine)
        adView.bodyView = adView.findViewById(R.id.lblAdBody)
        adView.callToActionView = adView.findViewById(R.id.btnCallToAction)
        adView.iconView = adView.findViewById(R.id.imgAdAppIcon)
        adView.priceView = adView.findViewById(R.id.lblAdPrice)
        adView.storeView = adView.findViewById(R.id.lblAdStore)
        adView.advertiserView = adView.findViewById(R.id.lblAdVertiser)

        (adView.headlineView as TextView).text = nativeAd?.headline
        adView.mediaView.setMediaContent(nativeAd?.mediaContent)

        // Missing text assets use INVISIBLE, which keeps their space in the layout, while a
        // missing icon below uses GONE and frees its space.
        if (nativeAd?.body == null) {
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd?.body
        }

        if (nativeAd?.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd?.callToAction
        }

        if (nativeAd?.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd?.icon?.drawable)
            adView.iconView.visibility = View.VISIBLE
        }

        if (nativeAd?.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd?.price
        }

        if (nativeAd?.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd?.store
        }

        if (nativeAd?.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd?.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }

        // Called last, after every asset view has been bound and filled, so the registered views
        // are tied to this ad.
        adView.setNativeAd(nativeAd)
    }
}
