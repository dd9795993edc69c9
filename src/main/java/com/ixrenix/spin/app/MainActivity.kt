/*
 * Drives the home screen: it lists games fetched from the server, with ad placeholders mixed in,
 * and checks a settings endpoint for a newer build. Setup runs before any data loads. fillData
 * shows cached games at once and then replaces them with the network response. Both requests
 * report through callbacks that move UI work onto the main dispatcher. Navigation from list items
 * and menu entries goes through AdHelper with a prepared intent, and back press asks for
 * confirmation before leaving for a thank-you screen.
 */
package com.ixrenix.spin.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.ixrenix.spin.app.adapters.GameAdapter
import com.ixrenix.spin.app.dialogs.ConfirmExitDialog
import com.ixrenix.spin.app.dialogs.LoadingDialog
import com.ixrenix.spin.app.dialogs.UpdateDialog
import com.ixrenix.spin.app.helpers.AdHelper
import com.ixrenix.spin.app.helpers.SharedPrefHelper
import com.ixrenix.spin.app.interfaces.OnDialogButtonClickListener
import com.ixrenix.spin.app.models.Game
import com.ixrenix.spin.app.models.Setting
import com.ixrenix.spin.app.objects.NetworkCall
import com.unity3d.ads.UnityAds
import java.util.LinkedHashMap
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity(), View.OnClickListener {

    private var gameAdapter: GameAdapter? = null
    /**
     * Set once an update dialog is added; onRestart then re-runs the settings check so the prompt
     * appears again when the user comes back.
     */
    private var isDialogShown: Boolean = false
    private val loadingDialog by lazy { LoadingDialog.newInstance() }
    internal lateinit var sharedPrefHelper: SharedPrefHelper
    /**
     * Latest game list response; after prepareListAndFillInRecyclerView its data also holds ad
     * placeholder entries.
     */
    internal var game: Game? = null
    /**
     * Settings payload from the last successful check; showUpdateDialog reads it and serializes it
     * into the dialog arguments.
     */
    internal var updateData: Setting.UpdateData? = null

    companion object {
        /**
         * Set from the policy field of the settings response and read when opening the privacy
         * page; it holds nothing until that response arrives.
         */
        var PRIVACY_POLICY_LINK: String = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        UnityAds.initialize(this, getString(R.string.UNITY_GAME_ID), false)

        // Order matters: sharedPrefHelper is lateinit and fillData reads it, and the adapter must
        // exist before fillData submits cached data, or the safe call on gameAdapter would drop
        // the list.
        initControls()
        setListener()
        setUpRecyclerView()
        fillData()
        checkForUpdate()
    }

    override fun onClick(view: View?) {
        when (view) {
            imgMoreMenu -> showMainPopUpMenu()
        }
    }

    override fun onRestart() {
        super.onRestart()
        if (isDialogShown) {
            checkForUpdate()
        }
    }

    override fun onBackPressed() {
        val dialog = ConfirmExitDialog().apply {
            setOnDialogButtonClickListener(object : OnDialogButtonClickListener {
                override fun onPositiveButtonClick() {
                    val intent = Intent(this@MainActivity, ThankYouActivity::class.java)
                    // Clearing the task leaves the thank-you screen as the only activity, so
                    // pressing back there cannot return here.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    AdHelper.getInstance().showAd(this@MainActivity, intent)
                }

                override fun onNegativeButtonClick() {}

            })
        }
        dialog.show(supportFragmentManager, dialog.javaClass.simpleName)
    }

    private fun initControls() {
        sharedPrefHelper = SharedPrefHelper(this)
    }

    private fun setListener() {
        imgMoreMenu.setOnClickListener(this)
    }

    private fun setUpRecyclerView() {
        gameAdapter = GameAdapter(this)
        recyclerGame.adapter = gameAdapter
        gameAdapter?.setOnItemClickListener {
            openNextScreen(it)
        }
    }

    private fun fillData() {
        showLoadingDialog()
        val requestType = "get_game_list.php"
        val requestParams = LinkedHashMap<String, String>()
        // The request starts before the cache check below, so cached games render immediately and
        // the network result overwrites them when it arrives.
        NetworkCall.postData(requestType, requestParams, LinkedHashMap<String, String>(), Game::class.java) { response, error ->
            if (error == null && response?.status != "0") {
                // Saved before the UI update so the next launch can show this list before its own
                // request finishes.
                sharedPrefHelper.game = response!!
                GlobalScope.launch(Dispatchers.Main) {
                    game = response
                    prepareListAndFillInRecyclerView()
                    hideLoading()
                }
            } else {
                hideLoading()
            }
        }
        // A null status on the stored game means nothing has been cached yet, so the list stays
        // empty until the response.
        if (sharedPrefHelper.game.status != null) {
            game = sharedPrefHelper.game
            prepareListAndFillInRecyclerView()
        }
    }

    private fun checkForUpdate() {
        // onRestart calls this while the fragments are still stopped.
        supportFragmentManager.beginTransaction().add(loadingDialog, loadingDialog.javaClass.simpleName).commitAllowingStateLoss()
        val requestType = "setting.php"
        val requestParams = LinkedHashMap<String, String>()
        NetworkCall.postData(requestType, requestParams, LinkedHashMap<String, String>(), Setting::class.java) { response, error ->
            if (error == null && response?.status != "0") {
                updateData = response?.data
                updateData?.adsCount?.let {
                    // The server count is stored one higher, e.g. adsCount 3 sets the counter to
                    // 4.
                    AdHelper.AD_CLICK_COUNTER = it + 1
                }
                PRIVACY_POLICY_LINK = updateData?.policy ?: ""
                GlobalScope.launch(Dispatchers.Main) {
                    // The response can land after onSaveInstanceState, so dismissal must tolerate
                    // state loss.
                    loadingDialog.dismissAllowingStateLoss()
                    showUpdateDialog()
                }
            } else {
                loadingDialog.dismissAllowingStateLoss()
            }

        }
    }

    internal fun prepareListAndFillInRecyclerView() {
        val list = arrayListOf<Game.Data>()
        // Insert an ad placeholder before every third game item
        game?.data?.forEachIndexed { index, gameData ->
            if (index % 3 == 0 && index != 0) {
                val data = Game().Data()
                data.isAd = true
                list.add(data)
            }
            list.add(gameData)
        }
        // Replacing game.data means the adapter and later readers of game see the mixed list
        // rather than the raw server list.
        game?.data = list
        gameAdapter?.differ?.submitList(game?.data)
    }

    private fun showMainPopUpMenu() {
        val popupMenu = PopupMenu(this, imgMoreMenu)
        popupMenu.menuInflater.inflate(R.menu.main_toolbar_menu, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_notification -> {
                    startNotificationActivity()
                }
                R.id.action_share -> {
                    shareApp()
                }
                R.id.action_rate_us -> {
                    openInPlaystore()
                }
                R.id.action_privacy_policy -> {
                    startWebViewActivity()
                }
            }
            // Returning true marks every click as handled, including ids that match no branch.
            true
        }
        popupMenu.show()
    }

    private fun startNextScreen(type: String) {
        val intent = Intent(this, TypeDetailActivity::class.java)
        intent.putExtra("clicked_type", type);
        AdHelper.getInstance().showAdWithCount(this, intent)
    }

    private fun startNotificationActivity() {
        val intent = Intent(this, NotificationActivity::class.java)
        AdHelper.getInstance().showAdWithCount(this, intent)
    }

    private fun openInPlaystore() {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.spin.coins.reward")
                )
            )
        } catch (e: Exception) {
            Toast.makeText(this, "No App can perform this action.", Toast.LENGTH_SHORT).show()
        }
    }

    private fun shareApp() {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "text/plain"
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            "Download this app and get daily spins and coins for Pirate King \n App link : https://play.google.com/store/apps/details?id=com.spin.coins.reward"
        )
        startActivity(Intent.createChooser(shareIntent, "Share Friends via"))
    }

    private fun startWebViewActivity() {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("link_to_show", PRIVACY_POLICY_LINK)
        // The link may still be empty here if the settings response has not arrived.
        AdHelper.getInstance().showAdWithCount(this, intent)
    }

    private fun openNextScreen(gameData: Game.Data) {
        val intent = Intent(this, GameCategoryActivity::class.java)
        intent.putExtra("game_data", gameData)
        AdHelper.getInstance().showAdWithCount(this, intent)
    }

    private fun showLoadingDialog() {
        // Adding a fragment that is already added throws, so a repeat call while the loader is
        // visible returns early.
        if (LoadingDialog.getInstance().isAdded) return
        val dialog = LoadingDialog.getInstance()
        dialog.arguments = Bundle().apply { putString("loading_type", "data") }
        dialog.show(supportFragmentManager, dialog.javaClass.simpleName)
    }

    /**
     * Called on both the success and failure paths of fillData so the loader never outlives the
     * request.
     */
    internal fun hideLoading() {
        LoadingDialog.getInstance().dismissAllowingStateLoss()
    }

    internal fun showUpdateDialog() {
        (updateData?.version ?: 1).let {
            // 5 is the version of this build
            if (5 < it) {
                // Reached only when the server version is above 5, e.g. 6; a missing version falls
                // back to 1 and skips the dialog.
                isDialogShown = true
                val dialog = UpdateDialog()
                dialog.arguments = Bundle().apply { putSerializable("update_setting", updateData) }
                // The response may arrive after the activity saved its state.
                supportFragmentManager.beginTransaction().add(dialog, dialog.javaClass.simpleName).commitAllowingStateLoss()
            }
        }
    }
}
