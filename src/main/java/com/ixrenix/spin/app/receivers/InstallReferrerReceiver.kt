/*
 * Sends the referrer string from an install-referrer broadcast, together with device info, to
 * login.php as a login request, and stores the returned token through SharedPrefHelper. Nothing
 * happens when the intent has no referrer or the context is null.
 */
package com.ixrenix.spin.app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ixrenix.spin.app.extensions.getDeviceInfo
import com.ixrenix.spin.app.helpers.SharedPrefHelper
import com.ixrenix.spin.app.models.Login
import com.ixrenix.spin.app.objects.NetworkCall

class InstallReferrerReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.getStringExtra("referrer")?.let { referrer ->
            if (context != null) {
                val map = mutableMapOf<String, String>().apply {
                    put("d_info", context.getDeviceInfo())
                    put("code", referrer)
                }
                // Keeps the broadcast open until the login answers.
                val pendingResult = goAsync()
                NetworkCall.postData("login.php", map, mutableMapOf(), Login::class.java) { data, error ->
                    if (error == null) {
                        // Any status other than "0" stores the token, so a null reply writes a
                        // null token.
                        if (data?.status != "0") {
                            SharedPrefHelper(context).token = data?.data?.token
                        }
                    }
                    // Runs on error as well, so the broadcast held open by goAsync is always
                    // ended.
                    pendingResult.finish()
                }
            }
        }
    }
}
