/*
 * Covers GameCategoryActivity and its adapter. It checks the settings request that sets AdHelper's
 * counter and the privacy link, and an update raised while the screen is stopped. It also checks
 * the three type tiles, the exit confirmation and a rebound ad row. Each screen is checked only
 * once no LoadingDialog remains on it.
 */
package com.ixrenix.spin.app

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.ixrenix.spin.app.adapters.GameCategoryAdapter
import com.ixrenix.spin.app.dialogs.ConfirmExitDialog
import com.ixrenix.spin.app.helpers.AdHelper
import com.ixrenix.spin.app.models.GameCategory
import com.ixrenix.spin.app.models.Setting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class GameCategoryActivityTest : AppTestBase() {

    @Test
    fun tilesOpenTheirTypeAndSettingsSetTheAdCounter() {
        val controller = Robolectric.buildActivity(GameCategoryActivity::class.java).setup()
        val activity = controller.get()
        // loaded() alone could hold before any request has gone out, so the log must be non-empty
        // too. The settings served give a counter of 3.
        waitFor("the settings") { TestServer.requests.isNotEmpty() && loaded(activity) }
        assertEquals(3, AdHelper.AD_CLICK_COUNTER)
        assertEquals("https://rewards.example/privacy-policy", MainActivity.PRIVACY_POLICY_LINK)
        assertEquals("Coin Master Rewards", activity.findViewById<TextView>(R.id.lblMainTitle).text)

        // a newer version answers after the screen went to the background
        controller.pause().stop().saveInstanceState(Bundle())
        activity.updateData = Setting().UpdateData().apply { version = 6 }
        activity.showUpdateDialog()
        controller.restart().start().resume()
        waitFor("the settings again") { loaded(activity) }
        assertNotNull(dialog(activity, "UpdateDialog"))

        AdHelper.AD_CLICK_COUNTER = 10
        // Each tile starts TypeDetailActivity with its own type under clicked_type; started()
        // waits in case an ad comes first.
        for ((tile, type) in listOf(R.id.relAll to "all", R.id.relSpin to "spin", R.id.relCoin to "coin")) {
            activity.findViewById<android.view.View>(tile).performClick()
            val next = started(activity)
            assertEquals(TypeDetailActivity::class.java.name, next.component?.className)
            assertEquals(type, next.getStringExtra("clicked_type"))
        }
    }

    @Test
    fun yesOnExitEndsOnThankYouAlone() {
        val activity = Robolectric.buildActivity(GameCategoryActivity::class.java).setup().get()
        waitFor("the settings") { loaded(activity) }
        @Suppress("DEPRECATION")
        activity.onBackPressed()
        shadowOf(activity.mainLooper).idle()
        (dialog(activity, "ConfirmExitDialog") as ConfirmExitDialog).requireView().findViewById<Button>(R.id.btnPositive).performClick()
        val next = started(activity)
        assertEquals(ThankYouActivity::class.java.name, next.component?.className)
        // NEW_TASK with CLEAR_TASK leaves ThankYouActivity as the only activity in a new task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
    }

    @Test
    fun aRecycledAdRowHoldsOneAd() {
        val activity = Robolectric.buildActivity(GameCategoryActivity::class.java).setup().get()
        val adapter = GameCategoryAdapter(activity, listOf(GameCategory().Data().apply { viewType = 1 }))
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), 1)
        // Binding the same holder at position 0 twice, as recycling would, must still leave
        // exactly one child in the row.
        repeat(2) { adapter.onBindViewHolder(holder, 0) }
        assertEquals(1, (holder.itemView as ViewGroup).childCount)
    }
}
