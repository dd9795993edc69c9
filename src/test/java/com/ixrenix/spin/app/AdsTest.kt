/*
 * Checks AdHelper and the three ad views against the Facebook, Google and Unity StandIn objects,
 * whose fill flags decide which network delivers an ad. AppTestBase clears every flag and sets the
 * counter to 1 before each test. Screens come from a ThankYouActivity built lazily for each test
 * instance. Ad results land on the main looper, so each check drains it first with idle() or
 * waitFor. Login and tracking are read from TestServer's request log and SpinServer's track
 * counts.
 */
package com.ixrenix.spin.app

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.facebook.ads.NativeAdLayout
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.ixrenix.spin.app.dialogs.LoadingDialog
import com.ixrenix.spin.app.helpers.AdHelper
import com.ixrenix.spin.app.helpers.SharedPrefHelper
import com.ixrenix.spin.app.views.BannerAdView
import com.ixrenix.spin.app.views.NativeAdView
import com.ixrenix.spin.app.views.NativeBannerAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.facebook.ads.StandIn as Facebook
import com.google.android.gms.ads.StandIn as Google
import com.unity3d.ads.StandIn as Unity

class AdsTest : AppTestBase() {

    private val activity by lazy { Robolectric.buildActivity(ThankYouActivity::class.java).setup().get() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun showAdWithCountGoesStraightOnUntilTheCounterThenFallsThroughEveryNetwork() {
        // With a counter of 2, the test expects the first call to start the intent at once and the
        // second to show "Loading Ad..." before starting it.
        AdHelper.AD_CLICK_COUNTER = 2
        val intent = Intent(activity, NotificationActivity::class.java)
        AdHelper.getInstance().showAdWithCount(activity, intent)
        assertSame(intent, shadowOf(activity).nextStartedActivity)

        AdHelper.getInstance().showAdWithCount(activity, intent)
        // show() commits its transaction asynchronously, and running the pending transactions
        // creates the dialog's view so the label can be read.
        activity.supportFragmentManager.executePendingTransactions()
        assertEquals("Loading Ad...", LoadingDialog.getInstance().requireView().findViewById<TextView>(R.id.lblLoading).text)
        // Nothing starts while the dialog is up. idle() lets every network fail, since resetApp
        // left all fill flags false, and then the intent starts and the dialog closes. Without a
        // fill, no add_track.php request is made.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        idle()
        assertSame(intent, shadowOf(activity).nextStartedActivity)
        assertFalse(LoadingDialog.getInstance().isAdded)
        assertFalse("add_track.php" in TestServer.requests)
    }

    @Test
    fun theReferrerLogsInAndAFilledAdIsTrackedUnderItsToken() {
        // The ANDROID_ID and the install referrer broadcast trigger the login, and waitFor polls
        // until SharedPrefHelper holds a token.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        activity.sendBroadcast(Intent("com.android.vending.INSTALL_REFERRER").setPackage(activity.packageName)
            .putExtra("referrer", "utm_source=friend"))
        waitFor("the login") { SharedPrefHelper(activity).token != null }
        val token = SharedPrefHelper(activity).token!!

        // Each pass fills exactly one network after resetApp clears the flags. resetApp touches
        // neither SpinServer's counts nor the stored token, so the count for the token climbs:
        // Facebook at index 0 expects 1, Google 2, Unity 3.
        for ((tracked, network) in listOf<() -> Unit>({ Facebook.fill = true }, { Google.fill = true }, { Unity.fill = true })
            .withIndex()) {
            resetApp()
            network()
            val intent = Intent(activity, NotificationActivity::class.java)
            AdHelper.getInstance().showAd(activity, intent)
            assertSame(intent, started(activity))
            waitFor("the track") { TestServer.spin.tracks(token) == tracked + 1 }
            assertFalse(LoadingDialog.getInstance().isAdded)
        }
    }

    @Test
    fun aFailedLoginStoresNoToken() {
        // Tries a status "0" reply, a 500 error body and a closed connection in turn. The sleep
        // gives the reply time to be handled after the request is logged, and clearing the log
        // makes the next pass wait for its own login request.
        for (mode in listOf(TestServer.Mode.STATUS_0, TestServer.Mode.ERROR_BODY, TestServer.Mode.NO_CONNECTION)) {
            TestServer.mode = mode
            activity.sendBroadcast(Intent("com.android.vending.INSTALL_REFERRER").setPackage(activity.packageName)
                .putExtra("referrer", "code"))
            waitFor("the login request") { "login.php" in TestServer.requests }
            Thread.sleep(300)
            assertEquals(null, SharedPrefHelper(activity).token)
            TestServer.requests.clear()
        }
    }

    @Test
    fun nativeAdViewFillsFromFacebookThenGoogleAndStaysEmptyWithoutAds() {
        Facebook.fill = true
        Facebook.advertiserName = "Ad Co"
        Facebook.adCallToAction = null
        // also { idle() } drains the looper right after construction, so the loaded ad is in place
        // before getChildAt(0) is read. A null call to action leaves the Facebook button GONE.
        val facebook = NativeAdView(activity).also { idle() }.getChildAt(0) as NativeAdLayout
        assertEquals("Ad Co", facebook.findViewById<TextView>(R.id.nativeAdTitle).text)
        assertEquals(View.GONE, facebook.findViewById<Button>(R.id.nativeAdCallToAction).visibility)

        Facebook.fill = false
        Google.fill = true
        Google.headline = "Headline"
        Google.body = null
        Google.callToAction = "Install"
        // In the Google layout a null body is INVISIBLE rather than GONE, and the call-to-action
        // text shows on the button.
        val google = NativeAdView(activity).also { idle() }.getChildAt(0) as UnifiedNativeAdView
        assertEquals("Headline", (google.headlineView as TextView).text)
        assertEquals(View.INVISIBLE, google.bodyView.visibility)
        assertEquals("Install", (google.callToActionView as Button).text)

        Google.fill = false
        // With no network filled, NativeAdView adds no child at all.
        assertEquals(0, NativeAdView(activity).also { idle() }.childCount)
    }

    @Test
    fun nativeBannerAdViewFallsBackToGoogleAndHidesWithoutAds() {
        Facebook.fill = true
        Facebook.advertiserName = "Banner Co"
        // A filled Facebook banner puts a TextView holding the advertiser name first.
        assertEquals("Banner Co", (NativeBannerAdView(activity).also { idle() }.getChildAt(0) as TextView).text)

        Facebook.fill = false
        Google.fill = true
        Google.headline = "Small"
        val google = NativeBannerAdView(activity).also { idle() }.getChildAt(0) as UnifiedNativeAdView
        assertEquals("Small", (google.headlineView as TextView).text)

        Google.fill = false
        // With no fill, the banner view hides itself with GONE.
        assertEquals(View.GONE, NativeBannerAdView(activity).also { idle() }.visibility)
    }

    @Test
    fun bannerAdViewFallsBackThroughGoogleAndUnity() {
        // children() builds a fresh BannerAdView and lists each child's class in order. The
        // expected lists show three outcomes. The Facebook AdView stays first when Google fills
        // after it. A Unity fill leaves one plain View. No fill leaves only the Facebook AdView.
        fun children() = BannerAdView(activity).also { idle() }.let { v -> (0 until v.childCount).map { v.getChildAt(it).javaClass } }
        Facebook.fill = true
        assertEquals(listOf(com.facebook.ads.AdView::class.java), children())
        Facebook.fill = false
        Google.fill = true
        assertEquals(listOf(com.facebook.ads.AdView::class.java, com.google.android.gms.ads.AdView::class.java), children())
        Google.fill = false
        Unity.fill = true
        assertEquals(listOf(View::class.java), children())
        Unity.fill = false
        assertEquals(listOf(com.facebook.ads.AdView::class.java), children())
        // TypeMoreDetailActivity's layout puts a BannerAdView under bannerAdView.
        assertTrue(Robolectric.buildActivity(TypeMoreDetailActivity::class.java).setup().get()
            .findViewById<View>(R.id.bannerAdView) is BannerAdView)
    }
}
