package com.ixrenix.spin.app

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.ixrenix.spin.app.dialogs.ConfirmLeaveAppDialog
import com.ixrenix.spin.app.dialogs.OfferNotForYouDialog
import com.ixrenix.spin.app.interfaces.OnDialogButtonClickListener
import com.ixrenix.spin.app.models.CoinSpin

import java.net.URISyntaxException

import kotlin.random.Random

class TypeMoreDetailActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Null when the extra is missing or has another type; every later use reads it with ?. so the
     * text views get null and the image falls back to the "all" drawable.
     */
    private var coinSpinData: CoinSpin.CoinSpinData? = null
    /**
     * Never attached to the layout; it exists only for claimReward to load links into.
     */
    private var dummyWebView: WebView? = null
    private val errorMessageList = mutableListOf(
        "This offer not available For you.",
        "This offer Is Expired",
        "This offer not for you"
    )
    /**
     * Chosen once per activity instance, so repeated claims without the package show the same
     * message.
     */
    private var errorMessage: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_type_more_detail)
        coinSpinData = intent.getSerializableExtra("selected_type") as? CoinSpin.CoinSpinData
        setListener()
        fillData()
        // This runs after setListener, but clicks cannot arrive until onCreate returns, so the web
        // view exists before any claim.
        initDummyWebView()
    }

    override fun onClick(view: View?) {
        // Each branch looks the view up again and compares it by equality; a click from any other
        // view matches no branch and is ignored.
        when (view) {
            findViewById<ImageView>(R.id.imgBack) -> { finish() }
            findViewById<RelativeLayout>(R.id.relClaimNow) -> { showConfirmLeaveAppDialog() }
            findViewById<RelativeLayout>(R.id.relShare) -> { shareReward() }
        }
    }

    private fun setListener(){
        findViewById<ImageView>(R.id.imgBack).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relClaimNow).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relShare).setOnClickListener(this)
    }

    private fun fillData(){
        val imageId = getImage(coinSpinData?.category ?: "all")
        Glide.with(this).load(imageId).into(findViewById<ImageView>(R.id.imgType))
        findViewById<TextView>(R.id.lblTypeTitle).text = coinSpinData?.title
        findViewById<TextView>(R.id.lblTypeDesc).text = coinSpinData?.description
        // The upper bound of nextInt is exclusive, so the index is 0, 1 or 2, covering all three
        // list entries.
        errorMessage = errorMessageList[Random.nextInt(0, 3)]
    }

    // Hidden web view used only to follow the reward link until it redirects into the app
    private fun initDummyWebView(){
        dummyWebView = WebView(this)
        dummyWebView?.visibility = View.GONE
        dummyWebView?.webChromeClient = customWebChromeClient
        dummyWebView?.webViewClient = customWebViewClient
        // The !! cannot fail here because the property was assigned a few lines above on the same
        // thread.
        val webSettings: WebSettings = dummyWebView!!.settings
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = false
        webSettings.mediaPlaybackRequiresUserGesture = true
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webSettings.userAgentString =
            "Mozilla/5.0 (Linux; Android 10; Pixel Build/QP1A.190711.019; wv) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.132 Mobile Safari/537.36"
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.useWideViewPort = true
    }

    private fun showConfirmLeaveAppDialog(){
        // The install check picks the branch: with the package present nothing loads until the
        // user confirms, and without it nothing loads at all.
        if (isAppInstalled()){
            ConfirmLeaveAppDialog().apply {
                setOnDialogButtonClickListener(object : OnDialogButtonClickListener{
                    override fun onPositiveButtonClick() {
                        claimReward()
                    }
                    override fun onNegativeButtonClick() {}
                })
            }.show(supportFragmentManager, ConfirmLeaveAppDialog::class.java.simpleName)
        } else {
            OfferNotForYouDialog().apply {
                arguments = Bundle().apply {
                    putString("error_message", errorMessage)
                }
            }.show(supportFragmentManager, OfferNotForYouDialog::class.java.simpleName)
        }
    }

    private fun shareReward(){
        // A null entry makes both the title and the link appear as the text "null" in the
        // template.
        val message = "Download this app and get daily spins and coins for \n App link : https://play.google.com/store/apps/details?id=com.spin.coins.reward\n\n" +
                "Rewards : ${coinSpinData?.title} \n" +
                "Rewards Link : ${coinSpinData?.link}"
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, message)
        sendIntent.type = "text/plain"
        // createChooser makes the user pick the target app each time instead of using a default.
        startActivity(Intent.createChooser(sendIntent, "Share reward via"))
    }

    private fun claimReward(){
        try {
            // The bar shown here is hidden later by onPageFinished or openAppLink, not by this
            // method.
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            // With no entry or no link, the empty string is loaded.
            dummyWebView?.loadUrl(coinSpinData?.link ?: "")
        } catch (e: Exception){
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            Toast.makeText(this, "No App can perform this action.", Toast.LENGTH_SHORT).show()
        }
    }

    private fun getImage(cat: String): Int {
        return when {
            // Order matters: "sh" is tested first, so a category such as "Coin Share" gets the
            // shield image rather than the coin one, "Spins" gets the spin image, and anything
            // matching none, including the "all" fallback, gets detail_all.
            cat.contains("sh", ignoreCase = true) -> {
                R.drawable.detail_shield
            }
            cat.contains("coin", ignoreCase = true) -> {
                R.drawable.detail_coin
            }
            cat.contains("spin", ignoreCase = true) -> {
                R.drawable.detail_spin
            }
            else -> {
                R.drawable.detail_all
            }
        }
    }

    private val customWebChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun getDefaultVideoPoster(): Bitmap? {
            // When the base class offers no poster, a blank 50x50 bitmap is returned instead of
            // null.
            return if (super.getDefaultVideoPoster() == null) {
                Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)
            } else super.getDefaultVideoPoster()

        }
    }

    private val customWebViewClient: WebViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
            return when {
                // Only a non-null URL and view are tried as app links; every other load falls
                // through to the default handling, which lets the web view load the page itself.
                url != null && webView != null -> {
                    if (openAppLink(url, webView)) return true
                    super.shouldOverrideUrlLoading(webView, url)
                }
                else -> super.shouldOverrideUrlLoading(webView, url)
            }
        }

        // A page that never redirects into the app ends the claim's progress too.
        override fun onPageFinished(view: WebView?, url: String?) {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        }
    }

    private fun isAppInstalled(): Boolean {
        return try {
            // getApplicationInfo throws when the package is absent, and any exception here, not
            // only that one, counts as not installed.
            packageManager.getApplicationInfo("com.moonactive.coinmaster", 0)
            true
        } catch (e: Exception) {
            false
        }
    }

    // Opens intent:// and coinmaster:// links in the matching app instead of the web view
    private fun openAppLink(url: String, webView: WebView): Boolean {
        // Other schemes return false so the web view keeps loading them normally.
        if (url.startsWith("intent://") || url.startsWith("coinmaster://")) {
            var intent: Intent? = null
            try {
                // A malformed URI leaves intent null, so the method returns false and the web view
                // tries the URL itself.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            } catch (e: URISyntaxException) {
            }
            // The bar is hidden before the parse result is checked, so it goes away for every
            // app-scheme URL, parsed or not.
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            if (intent != null) {
                // Adding BROWSABLE and clearing the component and selector limit the launch to
                // activities that accept browsable links, rather than any explicit target the URL
                // named.
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.setComponent(null)
                intent.setSelector(null)
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
                // This returns true even when no activity took the intent, so the web view never
                // tries to load the app-scheme URL.
                return true
            }
        }
        return false
    }

}
