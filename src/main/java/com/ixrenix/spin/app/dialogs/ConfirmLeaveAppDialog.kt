package com.ixrenix.spin.app.dialogs

import com.ixrenix.spin.app.R

/**
 * Asks before the reward opens in the game's app.
 */
class ConfirmLeaveAppDialog : ConfirmExitDialog() {
    override fun message() = getString(R.string.confirm_leave_app)
}
