/*
 * Tests two display rules: the date text format, and the category-to-image choice that the detail
 * screen and the offer list's row holder each make in a private getImage.
 */
package com.ixrenix.spin.app

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.ixrenix.spin.app.extensions.toDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class RulesTest : AppTestBase() {

    @Test
    fun datesShowAsDayMonthYear() {
        // The time is dropped and the day keeps its leading zero.
        assertEquals("05 Jan 2020", "2020-01-05 10:00:00".toDate())
    }

    @Test
    fun aCategoryGetsTheShieldThenCoinThenSpinImage() {
        // Shield wins over spin, coin wins over spin, case is ignored, and any other category gets
        // the all image.
        val expected = mapOf("Shield Spin" to R.drawable.detail_shield, "coin spin" to R.drawable.detail_coin,
            "SPIN" to R.drawable.detail_spin, "gems" to R.drawable.detail_all)
        val detail = Robolectric.buildActivity(TypeMoreDetailActivity::class.java, Intent()).setup().get()
        val list = Robolectric.buildActivity(TypeDetailActivity::class.java).setup().get()
        val recycler = list.findViewById<RecyclerView>(R.id.recylerTypeItems)
        waitFor("the offers") { recycler.adapter != null }
        val holder = recycler.getChildViewHolder(row(recycler, 0))
        for ((owner, target) in listOf(TypeMoreDetailActivity::class.java to detail, holder.javaClass to holder)) {
            // getDeclaredMethod finds only methods declared on that exact class, so each class
            // must declare getImage itself.
            val getImage = owner.getDeclaredMethod("getImage", String::class.java).apply { isAccessible = true }
            for ((category, image) in expected) assertEquals(category, image, getImage.invoke(target, category))
        }
    }
}
