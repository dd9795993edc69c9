/*
 * Runs the home screen that sends users to category, notification and web views, passing most of
 * these navigations through AdHelper's ad step before the target activity starts. On creation it
 * initializes Unity Ads, wires click listeners, sets the title and then asks the server for
 * settings. The settings response feeds shared state: it sets the ad click counter, the privacy
 * policy link held on MainActivity, and updateData, which showUpdateDialog reads to decide whether
 * to offer an update. The isDialogShown flag links that dialog to onRestart, so a user who left
 * with the update prompt open gets the check again on return.
 */
package com.ixrenix.spin.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.ixrenix.spin.app.dialogs.ConfirmExitDialog
import com.ixrenix.spin.app.dialogs.LoadingDialog
import com.ixrenix.spin.app.dialogs.UpdateDialog
import com.ixrenix.spin.app.helpers.AdHelper
import com.ixrenix.spin.app.interfaces.OnDialogButtonClickListener
import com.ixrenix.spin.app.models.Setting
import com.ixrenix.spin.app.objects.NetworkCall
import com.unity3d.ads.UnityAds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GameCategoryActivity : AppCompatActivity() {

    /**
     * Becomes true once the update dialog has been added and is never reset here, so every later
     * restart repeats the update check.
     */
    private var isDialogShown = false
    /**
     * Holds the data part of the last successful settings response and stays null until one
     * arrives.
     */
    internal var updateData: Setting.UpdateData? = null
    internal val loadingDialog: LoadingDialog by lazy { LoadingDialog.newInstance() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_category)
        UnityAds.initialize(this, getString(R.string.UNITY_GAME_ID), false)

        initControls()
        setListener()
        fillData()
        checkForUpdate()

    }

    /**
     * Repeats the check only when an update prompt was shown earlier, so users without a pending
     * update do not see the loading dialog each time they return.
     */
    override fun onRestart() {
        super.onRestart()
        if(isDialogShown) {
            checkForUpdate()
        }
    }

    /**
     * Replaces the default back action with a confirmation, and the negative button leaves the
     * user on this screen.
     */
    override fun onBackPressed() {
        val dialog = ConfirmExitDialog()
        dialog.setOnDialogButtonClickListener(object : OnDialogButtonClickListener {
            override fun onPositiveButtonClick() {
                AdHelper.getInstance().showAd(this@GameCategoryActivity, Intent(this@GameCategoryActivity, ThankYouActivity::class.java).apply {
                    // Clearing the task and starting a new one removes this activity from the back
                    // stack, so back from the thank-you screen cannot return here.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                })
            }

            override fun onNegativeButtonClick() {

            }
        })
        dialog.show(supportFragmentManager, dialog.javaClass.simpleName)
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.imgMoreMenu).setOnClickListener {
            showMainPopUpMenu()
        }
        // The three category rows differ only in the clicked_type extra that TypeDetailActivity
        // receives.
        findViewById<RelativeLayout>(R.id.relAll).setOnClickListener {
            val intent = Intent(this, TypeDetailActivity::class.java)
            intent.putExtra("clicked_type", "all")
            AdHelper.getInstance().showAdWithCount(this, intent)
        }
        findViewById<RelativeLayout>(R.id.relSpin).setOnClickListener {
            val intent = Intent(this, TypeDetailActivity::class.java)
            intent.putExtra("clicked_type", "spin")
            AdHelper.getInstance().showAdWithCount(this, intent)
        }
        findViewById<RelativeLayout>(R.id.relCoin).setOnClickListener {
            val intent = Intent(this, TypeDetailActivity::class.java)
            intent.putExtra("clicked_type", "coin")
            AdHelper.getInstance().showAdWithCount(this, intent)
        }
    }

    private fun checkForUpdate() {

        // This dialog is dismissed on both the failure and the success path of the callback. It is
        // added allowing state loss, since onRestart calls this while the fragments are stopped.
        supportFragmentManager.beginTransaction().add(loadingDialog, loadingDialog.javaClass.simpleName).commitAllowingStateLoss()

        NetworkCall.postData("setting.php", mutableMapOf(), mutableMapOf(), Setting::class.java) { result: Setting?, error: String? ->
            if (error != null || result?.status == "0") {
                loadingDialog.dismissAllowingStateLoss()
                return@postData
            }
            updateData = result?.data

            // The counter is set one above the server's count, so an adsCount of 3 stores 4, and a
            // missing adsCount leaves the counter unchanged.
            updateData?.adsCount?.let { AdHelper.AD_CLICK_COUNTER = it+1 }

            // A missing policy overwrites any earlier link with an empty string.
            MainActivity.PRIVACY_POLICY_LINK = updateData?.policy ?: ""

            // Dismissal and the update dialog run on the main dispatcher because they touch
            // fragments and views.
            GlobalScope.launch(Dispatchers.Main) {
                loadingDialog.dismissAllowingStateLoss()
                showUpdateDialog()
            }
        }
    }

    private fun fillData() {
        findViewById<TextView>(R.id.lblMainTitle).apply {
            text = "Coin Master Rewards"
        }
    }

    private fun showMainPopUpMenu() {
        val menu = PopupMenu(this, findViewById(R.id.imgMoreMenu))

        val inflater = menu.menuInflater
        inflater.inflate(R.menu.main_toolbar_menu, menu.menu)

        // Returns true for every item, so the click counts as handled even for an id that no
        // branch matches.
        menu.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.action_notification -> startNotificationActivity()
                R.id.action_share -> shareApp()
                R.id.action_rate_us -> openInPlaystore()
                R.id.action_privacy_policy -> startWebViewActivity()
            }

            true
        }

        menu.show()
    }

    private fun startNotificationActivity() {
        val intent = Intent(this, NotificationActivity::class.java)
        AdHelper.getInstance().showAdWithCount(this, intent)
    }

    private fun openInPlaystore() {
        // Without an app that can view the store page, startActivity throws, and the user sees a
        // toast instead of a crash.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.spin.coins.reward")))
        } catch (e: Exception) {
            Toast.makeText(this, "No App can perform this action.", Toast.LENGTH_SHORT).show()
        }
    }

    private fun shareApp() {
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Download this app and get daily spins and coins for Pirate King \n App link : https://play.google.com/store/apps/details?id=com.spin.coins.reward")
        // The chooser lets the user pick a target on each share rather than reuse a default app.
        startActivity(Intent.createChooser(sendIntent, "Share Friends via"))
    }

    internal fun showUpdateDialog(){
        // With no settings data the code falls back to 1, which is below 5, so no dialog appears,
        // while a server version of 6 shows it.
        val code = updateData?.version ?: 1
        // 5 is the version code of this build
        if(5 < code){

            isDialogShown = true

            val dialog = UpdateDialog()
            Bundle().apply {
                // The dialog gets the whole settings object, not only the version, as a
                // serializable argument.
                putSerializable("update_setting", updateData)
                dialog.arguments = this
            }
            // The response may arrive after the activity went to the background.
            supportFragmentManager.beginTransaction().add(dialog, dialog.javaClass.simpleName).commitAllowingStateLoss()
        }
    }

    private fun startWebViewActivity() {
        val intent = Intent(this, WebViewActivity::class.java)
        // The link is read from MainActivity at click time, so it reflects the latest settings
        // response that reached checkForUpdate.
        intent.putExtra("link_to_show", MainActivity.PRIVACY_POLICY_LINK)
        AdHelper.getInstance().showAdWithCount(this, intent)
    }

    private fun initControls() {
    }
}
