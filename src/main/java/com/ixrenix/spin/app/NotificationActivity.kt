/*
 * Shows the user's notifications in a list. onCreate shows a loading dialog and posts to
 * notification.php with two empty maps. On success it attaches a NotificationAdapter to the
 * recycler on the main dispatcher. The dialog is hidden on both success and failure, and the back
 * image finishes the activity.
 */
package com.ixrenix.spin.app

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixrenix.spin.app.adapters.NotificationAdapter
import com.ixrenix.spin.app.dialogs.LoadingDialog
import com.ixrenix.spin.app.interfaces.OnRecyclerItemClick
import com.ixrenix.spin.app.models.Notification
import com.ixrenix.spin.app.objects.NetworkCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NotificationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        fillData()
        setListener()
    }

    private fun fillData() {
        showLoadingDialog()
        // The success check also passes when t is null and e is null, because t?.status is then
        // null rather than "0". In that case the adapter is built with null notification data.
        NetworkCall.postData(
            "notification.php", LinkedHashMap<String, String>(), LinkedHashMap<String, String>(),
            Notification::class.java
        ) { t: Notification?, e: String? ->
            if (e == null && t?.status != "0") {
                // The adapter is created and attached inside a coroutine on Dispatchers.Main,
                // because view changes have to run on the main thread.
                GlobalScope.launch(Dispatchers.Main) {
                    val notificationAdapter = NotificationAdapter(
                        this@NotificationActivity,
                        t?.notificationData,
                        onRecyclerItemClick
                    )
                    findViewById<RecyclerView>(R.id.recyclerNotification).adapter = notificationAdapter
                    hideLoading()
                }
            } else {
                hideLoading()
            }
        }
    }


    private fun setListener() {
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }
    }

    private val onRecyclerItemClick = object : OnRecyclerItemClick {
        override fun onClick(view: View, position: Int) {

        }

    }


    /**
     * The loading_type argument is put in the Bundle before show is called, so the dialog already
     * has it when it is created.
     */
    private fun showLoadingDialog() {
        LoadingDialog.getInstance().apply {
            arguments = Bundle().also {
                it.putString("loading_type", "data")
            }
            show(supportFragmentManager, javaClass.simpleName)
        }
    }

    /**
     * Called on both the success and failure paths of fillData. dismissAllowingStateLoss avoids
     * the exception that dismissing after the state is saved would throw.
     */
    fun hideLoading() {
        LoadingDialog.getInstance().dismissAllowingStateLoss()
    }

}
