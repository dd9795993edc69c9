/*
 * Lists coin and spin entries of one type, chosen by the caller's clicked_type extra. onCreate
 * reads the type and wires the back button, then fillData shows a titled loading dialog and posts
 * the lowercased type to the list endpoint. On success the returned entries are merged with ad
 * placeholders into coinSpinList and shown through ItemAdapter. Tapping an entry builds an Intent
 * for TypeMoreDetailActivity carrying that entry, and the Intent is handed to AdHelper.
 */
package com.ixrenix.spin.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixrenix.spin.app.adapters.ItemAdapter
import com.ixrenix.spin.app.dialogs.LoadingDialog
import com.ixrenix.spin.app.helpers.AdHelper
import com.ixrenix.spin.app.interfaces.OnRecyclerItemClick
import com.ixrenix.spin.app.models.CoinSpin
import com.ixrenix.spin.app.models.CoinSpin.CoinSpinData
import com.ixrenix.spin.app.objects.NetworkCall
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TypeDetailActivity : AppCompatActivity() {

    private var itemAdapter: ItemAdapter? = null
    private var coinSpinList: MutableList<CoinSpinData> = arrayListOf()
    private lateinit var type: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_type_detail)
        // A missing extra falls back to "all". The type must be set before fillData runs, because
        // both showLoading and the request body read it.
        type = intent.getStringExtra("clicked_type") ?: "all"
        setListener()
        fillData()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            onBackPressed()
        }
    }

    private fun fillData() {
        showLoading()
        NetworkCall.postData2(
            "get_coin_and_spin_list_ios.php", LinkedHashMap<String, String>().also {
                // The type is lowercased with the default locale before it is sent, so a value
                // such as "Coin" is posted as "coin".
                it["type"] = type.lowercase(Locale.getDefault())
            }, LinkedHashMap<String, String>(), CoinSpin::class.java
        ) { t: CoinSpin?, e: String? ->
            if (e == null && t?.status != "0") {
                GlobalScope.launch(Dispatchers.Main) {
                    prepareListAndFillInRecyclerView(t?.data)
                    hideLoading()
                }
            } else {
                hideLoading()
            }
        }
    }

    private fun showLoading() {
        // Only the exact lowercase values get their own title, and any other value shows "All".
        // The same title is also passed to the loading dialog as its loading_type argument.
        val title = when (type) {
            "all" -> "All"
            "coin" -> "Coin"
            "spin" -> "Spin"
            else -> "All"
        }
        findViewById<TextView>(R.id.lblMainTitle).text = title
        LoadingDialog.getInstance().apply {
            arguments = Bundle().also {
                it.putString("loading_type", title)
            }
            show(supportFragmentManager, javaClass.simpleName)
        }
    }

    fun hideLoading() {
        LoadingDialog.getInstance().dismissAllowingStateLoss()
    }

    fun prepareListAndFillInRecyclerView(data: List<CoinSpinData>?) {
        // Entries are appended without clearing coinSpinList first. For example, seven items
        // become d0 d1 d2 ad d3 d4 d5 ad d6, nine entries in all, because indices 3 and 6 each get
        // a placeholder. A null list adds nothing, but an adapter is still set.
        data?.forEachIndexed { index, coinSpinData ->
            // an ad placeholder goes before every third item
            if (index % 3 == 0 && index != 0) {
                coinSpinList.add(CoinSpin().CoinSpinData().also { it.isAd = true })
            }
            coinSpinList.add(coinSpinData)
        }
        // The adapter is given coinSpinList, so the positions reported in click callbacks are
        // looked up in that same list.
        itemAdapter = ItemAdapter(this, onRecyclerItemClick, coinSpinList).apply {
            findViewById<RecyclerView>(R.id.recylerTypeItems).adapter = this
        }
    }

    private val onRecyclerItemClick: OnRecyclerItemClick = object : OnRecyclerItemClick {
        override fun onClick(view: View, position: Int) {

            Intent(
                this@TypeDetailActivity,
                TypeMoreDetailActivity::class.java
            ).apply {
                // position indexes coinSpinList including ad entries.
                this.putExtra("selected_type", coinSpinList[position])
                // The built Intent is not started here. It is passed, together with the activity,
                // to showAdWithCount.
                AdHelper.getInstance()
                    .showAdWithCount(this@TypeDetailActivity,this)
            }
        }
    }
}
