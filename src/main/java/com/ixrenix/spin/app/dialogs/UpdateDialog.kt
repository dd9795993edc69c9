/*
 * Builds its text from the version in the UPDATE_SETTING argument, shown as 0 when either the
 * argument or the version is missing. Update starts an ACTION_VIEW intent for the store page;
 * Later only dismisses.
 */
package com.ixrenix.spin.app.dialogs

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.ixrenix.spin.app.R
import com.ixrenix.spin.app.models.Setting
import com.ixrenix.spin.app.objects.Constant

/**
 * Says that a newer version is out; Update opens the app's store page.
 */
class UpdateDialog : MessageDialog() {
    override val positiveText = R.string.update
    override val negativeText: Int? = R.string.later

    override fun message(): String {
        val updateData = arguments?.getSerializable(Constant.UPDATE_SETTING) as? Setting.UpdateData
        return getString(R.string.update_available, updateData?.version ?: 0)
    }

    override fun onPositive() {
        // startActivity throws when no app handles the intent, and the catch turns any such
        // exception into a short toast.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.spin.coins.reward")))
        } catch (e: Exception) {
            Toast.makeText(requireContext(), "No App can perform this action.", Toast.LENGTH_SHORT).show()
        }
    }
}
