/*
 * Shows a non-cancelable DialogFragment whose label fills the loading string with the LOADING_TYPE
 * argument, or with an empty string when that argument is absent. getInstance lazily creates the
 * shared copy that screens show and dismiss; newInstance makes a separate one.
 */
package com.ixrenix.spin.app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ixrenix.spin.app.R
import com.ixrenix.spin.app.objects.Constant

/**
 * A spinner with "Loading <loading_type>..."; the user cannot cancel it.
 */
class LoadingDialog : DialogFragment() {

    companion object {
        @Volatile
        private var instance: LoadingDialog? = null

        fun newInstance() = LoadingDialog()

        // The one instance that the activities and AdHelper show and dismiss.
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: LoadingDialog().also { instance = it }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so that back presses and taps outside the dialog leave it open.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_loading, container, false)
        view.findViewById<TextView>(R.id.lblLoading).text =
            getString(R.string.loading, arguments?.getString(Constant.LOADING_TYPE) ?: "")
        return view
    }
}
