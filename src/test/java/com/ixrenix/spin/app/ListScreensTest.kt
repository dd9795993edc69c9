/*
 * Robolectric tests of the offer list and notification screens, run against TestServer, whose
 * static mode, delayMillis and requests carry state between the activities of one test. Each check
 * builds an activity and waits until its adapter is set or its load has ended. It then reads row
 * texts, view types and the intent that a tapped row starts, or checks that the back image
 * finishes the screen. The failure test runs three failure modes through the notification, offer
 * and main screens in turn.
 */
package com.ixrenix.spin.app

import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrenix.spin.app.adapters.ItemAdapter
import com.ixrenix.spin.app.dialogs.LoadingDialog
import com.ixrenix.spin.app.models.CoinSpin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class ListScreensTest : AppTestBase() {

    /**
     * Reads the text of each TextView in the row at position, in the order of ids, so
     * texts(recycler, 0, R.id.lblDate, R.id.lblItemTitle) gives the date first.
     */
    private fun texts(recycler: RecyclerView, position: Int, vararg ids: Int) =
        row(recycler, position).let { row -> ids.map { row.findViewById<TextView>(it).text.toString() } }

    @Test
    fun offerListShowsTheTypesOffersWithAdRowsAndOpensATappedOne() {
        val intent = Intent().putExtra("clicked_type", "coin")
        // The delay holds the response back, so the loading dialog is still up when its label is
        // read just after setup.
        TestServer.delayMillis = 500
        val activity = Robolectric.buildActivity(TypeDetailActivity::class.java, intent).setup().get()
        assertEquals("Loading Coin...", LoadingDialog.getInstance().requireView().findViewById<TextView>(R.id.lblLoading).text)
        val recycler = activity.findViewById<RecyclerView>(R.id.recylerTypeItems)
        waitFor("the offers") { recycler.adapter != null && loaded(activity) }
        assertEquals("Coin", activity.findViewById<TextView>(R.id.lblMainTitle).text)
        // Three coin offers give three rows and no ad row, where the eight offers below give ten
        // rows.
        assertEquals(3, recycler.adapter!!.itemCount)
        assertEquals(listOf("16 Dec 2026", "2 Million Coins", "Collect 2M coins."),
            texts(recycler, 0, R.id.lblDate, R.id.lblItemTitle, R.id.lblItemDescription))
        for (i in 0 until 3) assertTrue(texts(recycler, i, R.id.lblItemTitle)[0].contains("Coins"))

        // Row 1 is the second offer, so the started intent must carry that offer's data, titled 5
        // Million Coins.
        row(recycler, 1).performClick()
        val next = started(activity)
        assertEquals(TypeMoreDetailActivity::class.java.name, next.component?.className)
        assertEquals("5 Million Coins", (next.getSerializableExtra("selected_type") as CoinSpin.CoinSpinData).title)

        // With no clicked_type extra the screen lists every type under the title All.
        val all = Robolectric.buildActivity(TypeDetailActivity::class.java).setup().get()
        val allRecycler = all.findViewById<RecyclerView>(R.id.recylerTypeItems)
        waitFor("all offers") { allRecycler.adapter != null }
        assertEquals("All", all.findViewById<TextView>(R.id.lblMainTitle).text)
        // Eight offers plus two ad rows; view type 1 marks the ad row at position 3.
        assertEquals(8 + 2, allRecycler.adapter!!.itemCount)
        assertEquals(1, allRecycler.adapter!!.getItemViewType(3))
        // a recycled ad row is bound again and still holds one ad
        val adRow = row(allRecycler, 3) as ViewGroup
        (allRecycler.adapter as ItemAdapter).onBindViewHolder(allRecycler.getChildViewHolder(adRow), 3)
        assertEquals(1, adRow.childCount)
        assertNotNull(row(allRecycler, 0).findViewById<ImageView>(R.id.imgItem))
    }

    @Test
    fun notificationsListTheServersNewestFirstAndBackCloses() {
        val activity = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recyclerNotification)
        waitFor("the notifications") { recycler.adapter != null && loaded(activity) }
        assertEquals(2, recycler.adapter!!.itemCount)
        assertEquals(listOf("16 Dec 2026", "Welcome! Check back daily for free rewards."),
            texts(recycler, 0, R.id.lblNotificationDate, R.id.lblNotificationText))
        // Row 1 holds the older date, so the server's notifications show newest first.
        assertEquals("15 Dec 2026", texts(recycler, 1, R.id.lblNotificationDate)[0])
        activity.findViewById<ImageView>(R.id.imgBack).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aFailedRequestLeavesTheScreenUsableAndTheLoadingDialogGone() {
        for (mode in listOf(TestServer.Mode.STATUS_0, TestServer.Mode.ERROR_BODY, TestServer.Mode.NO_CONNECTION)) {
            TestServer.mode = mode
            val notifications = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
            waitFor("notifications to fail on $mode") { loaded(notifications) }
            // A failed load leaves the adapter unset rather than set and empty.
            assertEquals(null, notifications.findViewById<RecyclerView>(R.id.recyclerNotification).adapter)
            notifications.findViewById<ImageView>(R.id.imgBack).performClick()
            assertTrue(notifications.isFinishing)

            val offers = Robolectric.buildActivity(TypeDetailActivity::class.java).setup().get()
            waitFor("offers to fail on $mode") { loaded(offers) }
            offers.findViewById<ImageView>(R.id.imgBack).performClick()
            assertTrue(offers.isFinishing)

            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Waiting for a logged settings request makes sure the main screen has tried its load
            // before the check; its game adapter is then set but holds no rows.
            waitFor("the main screen to fail on $mode") { TestServer.requests.count { it == "setting.php" } > 0 && loaded(main) }
            assertEquals(0, main.findViewById<RecyclerView>(R.id.recyclerGame).adapter!!.itemCount)
            // Clearing the log lets the next mode's wait see only that mode's settings request.
            TestServer.requests.clear()
        }
    }
}
