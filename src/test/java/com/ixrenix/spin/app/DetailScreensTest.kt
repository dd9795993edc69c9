/*
 * Exercises the offer detail screen and the privacy web page. detail() builds
 * TypeMoreDetailActivity with a CoinSpinData under selected_type. tap() clicks a view, drains the
 * main looper and returns the newest DialogFragment, and text() reads a label from a dialog's
 * view. The offer test walks through the claim button, the leave-app confirmation, the hidden
 * WebView's redirects into the game's app, and sharing. The privacy test opens the page with and
 * without a link.
 */
package com.ixrenix.spin.app

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ixrenix.spin.app.models.CoinSpin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class DetailScreensTest : AppTestBase() {

    /**
     * CoinSpinData is an inner class, so it is built through a CoinSpin instance.
     */
    private val offer = CoinSpin().CoinSpinData().apply {
        title = "Shield and Spins"
        description = "A shield with 5 spins."
        link = "https://rewards.example/r/8"
        category = "shield spin"
    }

    private fun detail() = Robolectric.buildActivity(
        TypeMoreDetailActivity::class.java, Intent().putExtra("selected_type", offer)
    ).setup().get()

    private fun TypeMoreDetailActivity.tap(id: Int): DialogFragment? {
        findViewById<View>(id).performClick()
        shadowOf(mainLooper).idle()
        // Relies on the dialog just shown being the last fragment; a non-dialog fragment in that
        // place gives null.
        return supportFragmentManager.fragments.lastOrNull() as? DialogFragment
    }

    private fun DialogFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun offerDetailShowsTheOfferAndClaimsOnlyWithTheGamesApp() {
        val activity = detail()
        assertEquals("Shield and Spins", activity.findViewById<TextView>(R.id.lblTypeTitle).text)
        assertEquals("A shield with 5 spins.", activity.findViewById<TextView>(R.id.lblTypeDesc).text)

        val notForYou = activity.tap(R.id.relClaimNow)!!
        assertEquals("OfferNotForYouDialog", notForYou.tag)
        // Before the game's package is installed, claiming opens OfferNotForYouDialog, and any of
        // three texts is accepted.
        assertTrue(notForYou.text(R.id.lblDialogMessage) in
            listOf("This offer not available For you.", "This offer Is Expired", "This offer not for you"))
        notForYou.requireView().findViewById<Button>(R.id.btnPositive).performClick()

        // Registering a package under the game's name sends the next claim down the leave-app
        // path.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.moonactive.coinmaster"
            applicationInfo = ApplicationInfo().apply { packageName = "com.moonactive.coinmaster" }
        })
        val leave = activity.tap(R.id.relClaimNow)!!
        assertEquals("ConfirmLeaveAppDialog", leave.tag)
        // Yes loads the offer link in the private dummyWebView, read here by reflection, and shows
        // the progress bar.
        leave.requireView().findViewById<Button>(R.id.btnPositive).performClick()
        val progress = activity.findViewById<ProgressBar>(R.id.progressBar)
        assertEquals(View.VISIBLE, progress.visibility)
        val web = TypeMoreDetailActivity::class.java.getDeclaredField("dummyWebView")
            .apply { isAccessible = true }.get(activity) as WebView
        assertEquals("https://rewards.example/r/8", shadowOf(web).lastLoadedUrl)

        val client = shadowOf(web).webViewClient
        @Suppress("DEPRECATION")
        assertFalse(client.shouldOverrideUrlLoading(web, "https://rewards.example/next"))
        assertNull(shadowOf(activity).nextStartedActivity)
        for ((url, opened) in listOf(
            "coinmaster://reward/8" to "coinmaster://reward/8",
            "intent://reward/8#Intent;scheme=coinmaster;package=com.moonactive.coinmaster;end" to "coinmaster://reward/8"
        )) {
            progress.visibility = View.VISIBLE
            @Suppress("DEPRECATION")
            assertTrue(client.shouldOverrideUrlLoading(web, url))
            val app = shadowOf(activity).nextStartedActivity
            assertEquals(Uri.parse(opened), app.data)
            assertTrue(app.hasCategory(Intent.CATEGORY_BROWSABLE))
            assertEquals(View.GONE, progress.visibility)
        }

        // The started intent carries the share intent under EXTRA_INTENT, and its EXTRA_TEXT holds
        // the title and link.
        activity.findViewById<View>(R.id.relShare).performClick()
        @Suppress("DEPRECATION")
        val text = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            .getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.contains("Rewards : Shield and Spins") && text.contains("Rewards Link : https://rewards.example/r/8"))
    }

    @Test
    fun privacyPageLoadsTheGivenLinkOrTheFallbackAndBackCloses() {
        // With no link_to_show extra, the page loads a fixed fallback URL; in both cases the back
        // image finishes the activity.
        for ((link, loaded) in listOf("https://rewards.example/privacy-policy" to "https://rewards.example/privacy-policy",
            null to "https://www.goggle.com")) {
            val intent = Intent().apply { if (link != null) putExtra("link_to_show", link) }
            val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
            assertEquals(loaded, shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
            activity.findViewById<ImageView>(R.id.imgBack).performClick()
            assertTrue(activity.isFinishing)
        }
    }
}
