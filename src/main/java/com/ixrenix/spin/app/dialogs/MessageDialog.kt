/*
 * Serves as the base of the app's message dialogs. Subclasses supply message(), may override the
 * label resources and the onPositive and onNegative hooks, and onCreateView inflates
 * dialog_message and wires all of them.
 */
package com.ixrenix.spin.app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ixrenix.spin.app.R

/**
 * A message with a positive and an optional negative button; either button dismisses the dialog.
 */
abstract class MessageDialog : DialogFragment() {

    abstract fun message(): String
    protected open val positiveText = R.string.yes
    /**
     * A null value hides the negative button, so a subclass that sets null never gets onNegative.
     */
    protected open val negativeText: Int? = R.string.no

    protected open fun onPositive() {}
    protected open fun onNegative() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_message, container, false)
        view.findViewById<TextView>(R.id.lblDialogMessage).text = message()
        view.findViewById<Button>(R.id.btnPositive).apply {
            setText(positiveText)
            // The hook runs before dismiss() while the fragment is still attached, so it can use
            // its context and arguments.
            setOnClickListener { onPositive(); dismiss() }
        }
        view.findViewById<Button>(R.id.btnNegative).apply {
            // Copying the value to a local lets the null check smart-cast it, which is not
            // possible on an open property that could return a new value on each read.
            val text = negativeText
            if (text == null) visibility = View.GONE else setText(text)
            setOnClickListener { onNegative(); dismiss() }
        }
        return view
    }
}
