/*
 * Shows one banner ad by trying ad networks in turn: a Facebook banner first, a Google banner when
 * Facebook reports an error, and a Unity banner when Google fails to load. Every constructor
 * starts this chain, so loading begins as soon as the view is built. The Facebook view is added at
 * once. The Google view is added only after it loads, and the Unity view only after it loads,
 * replacing all children.
 */
package com.ixrenix.spin.app.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.ixrenix.spin.app.R
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.google.android.gms.ads.AdRequest
import com.unity3d.services.banners.IUnityBannerListener
import com.unity3d.services.banners.UnityBanners
import com.unity3d.services.banners.view.BannerPosition

class BannerAdView : RelativeLayout {
    constructor(context: Context) : super(context) {
        loadFBBannerAd()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        loadFBBannerAd()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        loadFBBannerAd()
    }

    private fun loadFBBannerAd() {
        // AdSize.BANNER_HEIGHT_50 fixes the Facebook banner at 50dp tall.
        val adView = AdView(context, context.getString(R.string.FACEBOOK_BANNER_AD_ID), AdSize.BANNER_HEIGHT_50)
        val listener = object : AdListener {
            override fun onError(ad: Ad?, error: AdError?) {
                loadGoogleBannerAd()
            }

            override fun onAdClicked(ad: Ad?) {

            }

            override fun onAdLoaded(ad: Ad?) {

            }

            override fun onLoggingImpression(ad: Ad?) {
            }
        }

        adView.loadAd(adView.buildLoadAdConfig().withAdListener(listener).build())
        // Added before any load result arrives, so the Facebook view stays a child even when it
        // errors and Google takes over.
        addView(adView)
    }

    private fun loadGoogleBannerAd() {
        val adView = com.google.android.gms.ads.AdView(context)
        adView.adUnitId = context.getString(R.string.GOOGLE_BANNER_ID)
        adView.adSize = com.google.android.gms.ads.AdSize.BANNER
        adView.loadAd(AdRequest.Builder().build())

        adView.adListener = object : com.google.android.gms.ads.AdListener() {

            override fun onAdLoaded() {
                super.onAdLoaded()
                addView(adView)
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                loadUnityBannerAd()
            }
        }
    }

    private fun loadUnityBannerAd() {
        // Position and listener are set through UnityBanners' static methods, so they are shared
        // by every BannerAdView in the process.
        UnityBanners.setBannerPosition(BannerPosition.CENTER)
        // The cast requires this view's context to be an AppCompatActivity; any other context
        // throws ClassCastException here.
        UnityBanners.loadBanner(context as AppCompatActivity, context.getString(R.string.UNITY_BANNER_ID))
        UnityBanners.setBannerListener(object : IUnityBannerListener {
            override fun onUnityBannerError(message: String?) {
            }

            override fun onUnityBannerUnloaded(placementId: String?) {
            }

            override fun onUnityBannerClick(placementId: String?) {
            }

            override fun onUnityBannerHide(placementId: String?) {
            }

            override fun onUnityBannerLoaded(placementId: String?, view: View?) {
                // Clears the Facebook view and any Google view before showing the Unity banner.
                removeAllViews()
                addView(view)
            }

            override fun onUnityBannerShow(placementId: String?) {
            }

        })
    }
}
