/*
 * Robolectric tests of the main screen against TestServer: the game list with ad rows and the
 * cached copy shown when the server can't be reached, and the settings that set
 * AdHelper.AD_CLICK_COUNTER, the policy link and the update dialog. They also cover the overflow
 * menu actions, the exit dialog and the rule that places ad rows. The start helper waits until at
 * least two requests are logged, loading has ended and the list has rows; tests then read started
 * intents and dialogs through Robolectric shadows.
 */
package com.ixrenix.spin.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrenix.spin.app.adapters.GameAdapter
import com.ixrenix.spin.app.dialogs.ConfirmExitDialog
import com.ixrenix.spin.app.dialogs.UpdateDialog
import com.ixrenix.spin.app.helpers.AdHelper
import com.ixrenix.spin.app.models.Game
import com.ixrenix.spin.app.models.Setting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

class MainActivityTest : AppTestBase() {

    /**
     * Takes a controller so that a test can keep it and drive the lifecycle after the first load.
     */
    private fun start(controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()): MainActivity {
        val activity = controller.get()
        waitFor("the main screen to load") {
            TestServer.requests.size >= 2 && loaded(activity) && adapter(activity).itemCount > 0
        }
        return activity
    }

    private fun adapter(activity: MainActivity) =
        activity.findViewById<RecyclerView>(R.id.recyclerGame).adapter as GameAdapter

    /**
     * The store link that the update dialog, the share text and the rate action are expected to
     * carry.
     */
    private val store = "https://play.google.com/store/apps/details?id=com.spin.coins.reward"

    @Test
    fun listsTheServersGamesWithAdRowsCachesThemAndOpensATappedGame() {
        val activity = start()
        val rows = adapter(activity).differ.currentList
        // Nine rows: seven games, with ad placeholders inserted before the fourth and seventh
        // games, so they land at positions 3 and 7.
        assertEquals(listOf(3, 7), rows.indices.filter { rows[it].isAd })
        assertEquals("Coin Master", rows[0].name)
        val recycler = activity.findViewById<RecyclerView>(R.id.recyclerGame)
        assertEquals("Spin Voyage", row(recycler, 4).findViewById<TextView>(R.id.lblGame).text)

        row(recycler, 4).performClick()
        val next = started(activity)
        assertEquals(GameCategoryActivity::class.java.name, next.component?.className)
        // assertSame requires the very row object from the list, not an equal copy.
        assertSame(rows[4], next.getSerializableExtra("game_data"))

        // the next start shows the cached list while the server can't be reached
        TestServer.mode = TestServer.Mode.NO_CONNECTION
        // Right after setup, before the failed requests end, the list already holds the nine
        // cached rows, and it still holds them after the failures.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(9, adapter(again).itemCount)
        waitFor("the failed requests") { loaded(again) }
        assertEquals(9, adapter(again).itemCount)
    }

    @Test
    fun settingsSetTheAdCounterAndPolicyAndANewerVersionAsksToUpdate() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = start(controller)
        assertEquals(3, AdHelper.AD_CLICK_COUNTER)
        assertEquals("https://rewards.example/privacy-policy", MainActivity.PRIVACY_POLICY_LINK)
        assertNull(dialog(activity, "UpdateDialog"))

        // the newer version arrives after the user left the screen, and the check repeats on return
        controller.pause().stop().saveInstanceState(Bundle())
        activity.updateData = Setting().UpdateData().apply { version = 6 }
        activity.showUpdateDialog()
        controller.restart().start().resume()
        waitFor("the settings again") { loaded(activity) }
        val update = dialog(activity, "UpdateDialog") as UpdateDialog
        assertTrue(update.requireView().findViewById<TextView>(R.id.lblDialogMessage).text.contains("6"))
        update.requireView().findViewById<Button>(R.id.btnPositive).performClick()
        assertEquals(Uri.parse(store), shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun overflowMenuOpensNotificationsSharesRatesAndShowsThePolicy() {
        val activity = start()
        // Opens the popup through the overflow image, then calls the popup's item listener with
        // the menu item, as a tap on that item would.
        fun choose(id: Int) {
            activity.findViewById<android.view.View>(R.id.imgMoreMenu).performClick()
            val menu = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(id))
        }
        choose(R.id.action_notification)
        assertEquals(NotificationActivity::class.java.name, started(activity).component?.className)

        choose(R.id.action_share)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Sharing goes through a chooser, so the shared intent is the chooser's EXTRA_INTENT.
        @Suppress("DEPRECATION")
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains(store))

        choose(R.id.action_rate_us)
        assertEquals(Uri.parse(store), shadowOf(activity).nextStartedActivity.data)
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves, so the second rate attempt must end in the app's toast;
        // checking is turned off again afterwards.
        shadowOf(activity.application).checkActivities(true)
        choose(R.id.action_rate_us)
        assertEquals("No App can perform this action.", ShadowToast.getTextOfLatestToast())
        shadowOf(activity.application).checkActivities(false)

        choose(R.id.action_privacy_policy)
        val policy = started(activity)
        assertEquals(WebViewActivity::class.java.name, policy.component?.className)
        assertEquals("https://rewards.example/privacy-policy", policy.getStringExtra("link_to_show"))
    }

    @Test
    fun backAsksToExitAndYesEndsOnThankYouAlone() {
        val activity = start()
        @Suppress("DEPRECATION")
        activity.onBackPressed()
        // Idling the main looper lets the dialog show before it is looked up.
        shadowOf(activity.mainLooper).idle()
        (dialog(activity, "ConfirmExitDialog") as ConfirmExitDialog).requireView()
            .findViewById<Button>(R.id.btnNegative).performClick()
        shadowOf(activity.mainLooper).idle()
        assertNull(dialog(activity, "ConfirmExitDialog"))
        // No closes the dialog without starting any screen.
        assertNull(shadowOf(activity).nextStartedActivity)

        @Suppress("DEPRECATION")
        activity.onBackPressed()
        shadowOf(activity.mainLooper).idle()
        (dialog(activity, "ConfirmExitDialog") as ConfirmExitDialog).requireView()
            .findViewById<Button>(R.id.btnPositive).performClick()
        val next = started(activity)
        assertEquals(ThankYouActivity::class.java.name, next.component?.className)
        // Exactly these two flags, so the thank-you screen starts in a new task with the old one
        // cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
    }

    @Test
    fun anAdPlaceholderGoesBeforeEveryThirdItem() {
        val activity = start()
        // Pairs of game count and expected ad positions: 0 and 3 games get no ad, and 7 games get
        // ads at 3 and 7, nine rows in all.
        for ((count, ads) in listOf(0 to emptyList(), 3 to emptyList(), 7 to listOf(3, 7))) {
            activity.game = Game().apply { data = List(count) { Game().Data().apply { name = "G$it" } } }
            activity.prepareListAndFillInRecyclerView()
            // The rows are read back from activity.game after the call, which is where the
            // placeholders show up.
            val rows = activity.game!!.data!!
            assertEquals(count + ads.size, rows.size)
            assertEquals(ads, rows.indices.filter { rows[it].isAd })
        }
    }
}
