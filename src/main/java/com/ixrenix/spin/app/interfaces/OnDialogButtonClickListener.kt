/*
 * Callback contract letting a dialog report which of its two buttons was pressed.
 */
package com.ixrenix.spin.app.interfaces

interface OnDialogButtonClickListener {
    fun onPositiveButtonClick()
    fun onNegativeButtonClick()
}
