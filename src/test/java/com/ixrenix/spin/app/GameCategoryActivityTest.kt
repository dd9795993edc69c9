package com.ixrenix.spin.app

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import com.ixrenix.spin.app.dialogs.ConfirmExitDialog
import com.ixrenix.spin.app.helpers.AdHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class GameCategoryActivityTest : AppTestBase() {

    @Test
    fun tilesOpenTheirTypeAndSettingsSetTheAdCounter() {
        val activity = Robolectric.buildActivity(GameCategoryActivity::class.java).setup().get()
        waitFor("the settings") { TestServer.requests.isNotEmpty() && loaded(activity) }
        assertEquals(3, AdHelper.AD_CLICK_COUNTER)
        assertEquals("https://rewards.example/privacy-policy", MainActivity.PRIVACY_POLICY_LINK)
        assertEquals("Coin Master Rewards", activity.findViewById<TextView>(R.id.lblMainTitle).text)

        AdHelper.AD_CLICK_COUNTER = 10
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
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
    }
}
