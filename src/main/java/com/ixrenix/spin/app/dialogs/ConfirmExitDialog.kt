/*
 * Shows a yes/no dialog with the confirm_exit text and passes each button press to the listener
 * its host sets. With no listener, a press only dismisses the dialog, because MessageDialog
 * dismisses after the hook.
 */
package com.ixrenix.spin.app.dialogs

import com.ixrenix.spin.app.R
import com.ixrenix.spin.app.interfaces.OnDialogButtonClickListener

open class ConfirmExitDialog : MessageDialog() {

    private var onDialogButtonClickListener: OnDialogButtonClickListener? = null

    fun setOnDialogButtonClickListener(listener: OnDialogButtonClickListener) {
        onDialogButtonClickListener = listener
    }

    override fun message() = getString(R.string.confirm_exit)

    override fun onPositive() {
        onDialogButtonClickListener?.onPositiveButtonClick()
    }

    override fun onNegative() {
        onDialogButtonClickListener?.onNegativeButtonClick()
    }
}
