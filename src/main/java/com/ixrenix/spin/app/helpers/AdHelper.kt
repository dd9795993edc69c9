/*
 * Runs a chain of interstitial ads before starting an activity. A Facebook ad is tried first, its
 * error falls back to Google, a Google load failure falls back to Unity, and a Unity error or
 * unready placement just opens the target. The one shared instance keeps the caller's context and
 * intent in fields, so each public call overwrites them, and the ad callbacks finish in
 * gotoNextActivity. A loading dialog covers the wait, and each ad that is shown is reported to the
 * server through trackAd.
 */
package com.ixrenix.spin.app.helpers

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.ixrenix.spin.app.R
import com.ixrenix.spin.app.dialogs.LoadingDialog
import com.ixrenix.spin.app.extensions.getDeviceInfo
import com.ixrenix.spin.app.models.Login
import com.ixrenix.spin.app.objects.NetworkCall
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds

class AdHelper private constructor(){

    /**
     * Counts calls to showAdWithCount since the last ad and goes back to 0 once it reaches
     * AD_CLICK_COUNTER.
     */
    private var clickCount = 0
    /**
     * Set by each public call and read by the ad callbacks; gotoNextActivity clears it after
     * starting the intent.
     */
    private var context: Context? = null
    private var intent: Intent? = null

    companion object {
        /**
         * Global threshold for showAdWithCount; with the default 1, every call shows an ad.
         */
        var AD_CLICK_COUNTER = 1

        @Volatile
        private var instance: AdHelper? = null

        fun getInstance() = instance ?: synchronized(this) {
            instance ?: AdHelper().also { instance = it }
        }
    }

    // Shows an ad once every AD_CLICK_COUNTER calls, otherwise goes straight to the next activity
    fun showAdWithCount(context: Context, intent: Intent) {
        this.context = context
        this.intent = intent
        // The pre-increment compares the new count. For example, with AD_CLICK_COUNTER = 3, calls
        // one and two open the intent directly and call three shows an ad.
        if (++clickCount == AD_CLICK_COUNTER) {

            showLoadingDialog()
            loadFBInterstitialAd()

            // Reset as soon as the load starts, so the count restarts whatever the ad outcome.
            clickCount = 0
        } else {
            gotoNextActivity()
        }
    }

    // Ad will be shown immediately while requesting
    fun showAd(context: Context, intent: Intent) {
        this.context = context
        this.intent = intent

        showLoadingDialog()
        loadFBInterstitialAd()
    }

    private fun gotoNextActivity() {
        context?.startActivity(intent)
        // Releases the activity, which this process-wide instance would otherwise keep.
        context = null
    }

    private fun showLoadingDialog() {
        val loadingDialog = LoadingDialog.getInstance()
        val bundle = Bundle().apply {
            putString("loading_type", "Ad")
        }
        loadingDialog.arguments = bundle
        // The cast requires the passed context to be an AppCompatActivity, whose fragment manager
        // hosts the dialog.
        loadingDialog.show(
            (context as AppCompatActivity).supportFragmentManager,
            loadingDialog::class.java.simpleName
        )
    }

    private fun hideLoadingDialog() {
        LoadingDialog.getInstance().dismissAllowingStateLoss()
    }

    private fun loadFBInterstitialAd() {
        val interstitialAd =
            InterstitialAd(context, context?.getString(R.string.FACEBOOK_INTERSTITAL_AD_ID))
        val adLoadConfig =
            interstitialAd.buildLoadAdConfig()
                .withAdListener(object : InterstitialAdListener {
                    override fun onInterstitialDismissed(ad: Ad?) {
                        gotoNextActivity()
                    }

                    // A Facebook error passes control to the Google ad instead of opening the
                    // intent.
                    override fun onError(ad: Ad?, adError: AdError?) {
                        loadGoogleInterstitialAd()
                    }

                    // The dialog is hidden and the ad reported before it is shown; the intent
                    // opens only when the ad is dismissed.
                    override fun onAdLoaded(ad: Ad?) {
                        hideLoadingDialog()
                        trackAd()
                        interstitialAd.show()
                    }

                    override fun onAdClicked(ad: Ad?) {

                    }

                    override fun onInterstitialDisplayed(ad: Ad?) {

                    }

                    override fun onLoggingImpression(ad: Ad?) {

                    }
                })
                .build()
        interstitialAd.loadAd(adLoadConfig)
    }

    private fun loadGoogleInterstitialAd() {
        val interstitialAd = com.google.android.gms.ads.InterstitialAd(context)
        interstitialAd.adUnitId = context?.getString(R.string.GOOGLE_INTERSTITAL_AD)
        interstitialAd.loadAd(AdRequest.Builder().build())
        interstitialAd.adListener = object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                // Falls through to Unity while the loading dialog stays up.
                loadUnityInterstitialAd()
            }

            override fun onAdClosed() {
                super.onAdClosed()
                gotoNextActivity()
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                hideLoadingDialog()
                trackAd()
                interstitialAd.show()
            }
        }
    }

    private fun loadUnityInterstitialAd() {
        UnityAds.setListener(object : IUnityAdsListener {
            override fun onUnityAdsReady(placementId: String?) {

            }

            override fun onUnityAdsStart(placementId: String?) {

            }

            override fun onUnityAdsFinish(placementId: String?, result: UnityAds.FinishState?) {
                LoadingDialog.getInstance().dismissAllowingStateLoss()
                gotoNextActivity()
            }

            override fun onUnityAdsError(error: UnityAds.UnityAdsError?, message: String?) {
                hideLoadingDialog()
                gotoNextActivity()
            }

        })

        // Unity is shown only if the placement is already ready; otherwise the chain ends here
        // without waiting.
        if (UnityAds.isReady(context?.getString(R.string.UNITY_FULL_SCREEN))) {
            trackAd()
            UnityAds.show((context as AppCompatActivity), context?.getString(R.string.UNITY_FULL_SCREEN))
        } else {
            hideLoadingDialog()
            gotoNextActivity()
        }
    }

    private fun trackAd() {

        context?.let {
            val sharePref = SharedPrefHelper(it)
            // Call api in here
            val playerCode = sharePref.token ?: ""
            val params: MutableMap<String, String> = mutableMapOf("d_info" to it.getDeviceInfo())
            val headers: MutableMap<String, String> = mutableMapOf("token" to playerCode)

            // The response is parsed as Login and ignored, so tracking never delays navigation.
            NetworkCall.postData("add_track.php", params, headers, Login::class.java) { _, _ -> }
        }
    }
}
