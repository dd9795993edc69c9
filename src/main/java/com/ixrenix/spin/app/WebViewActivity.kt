/*
 * Displays one web page whose URL arrives in the "link_to_show" extra, with a back button that
 * closes the screen. The layout's WebView runs with JavaScript off and DOM storage on. Its
 * progress bar is hidden as soon as the first page's content is committed for display.
 */
package com.ixrenix.spin.app

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

class WebViewActivity : AppCompatActivity() {

    private lateinit var linkToShow : String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // A missing extra falls back to a fixed address, so the lateinit field is always set
        // before prepareWebView reads it.
        linkToShow = intent.getStringExtra("link_to_show") ?: "https://www.goggle.com"
        setListener()
        prepareWebView()
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }
    }

    private fun prepareWebView() {
        findViewById<WebView>(R.id.webView).apply {
            webChromeClient = customWebChromeClient
            webViewClient = customWebViewClient
            settings.javaScriptCanOpenWindowsAutomatically = false
            settings.javaScriptEnabled = false
            settings.domStorageEnabled = true
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            // Loading starts only after both clients are set, so the first page's callbacks reach
            // customWebViewClient.
            loadUrl(linkToShow)
        }
    }

    /**
     * This adds nothing to the base class.
     */
    private val customWebChromeClient: WebChromeClient = object : WebChromeClient() {}

    private val customWebViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
            // Nothing shows the bar again, so later navigation inside the page shows no progress.
            findViewById<ProgressBar>(R.id.progressWebViewLoading).visibility = View.GONE
        }
    }

}
