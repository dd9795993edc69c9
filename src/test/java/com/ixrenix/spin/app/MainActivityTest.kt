package com.ixrenix.spin.app

import androidx.recyclerview.widget.RecyclerView
import com.ixrenix.spin.app.dialogs.LoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class MainActivityTest : AppTestBase() {

    @Test
    fun listsGamesWithAdRows() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recyclerGame)
        waitFor("games") { (recycler.adapter?.itemCount ?: 0) == 9 && !LoadingDialog.getInstance().isAdded }
        assertEquals(listOf("get_game_list.php", "setting.php"), TestServer.requests.sorted())
    }
}
