/*
 * Shows a single OK dialog whose text is the ERROR_MESSAGE argument, or empty when it is absent.
 */
package com.ixrenix.spin.app.dialogs

import com.ixrenix.spin.app.R
import com.ixrenix.spin.app.objects.Constant

class OfferNotForYouDialog : MessageDialog() {
    override val positiveText = R.string.ok
    override val negativeText: Int? = null

    override fun message() = arguments?.getString(Constant.ERROR_MESSAGE) ?: ""
}
