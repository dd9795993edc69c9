/*
 * Callback for a list item tap, passing the tapped view and its position.
 */
package com.ixrenix.spin.app.interfaces

import android.view.View

interface OnRecyclerItemClick  {
    fun onClick(view: View, position: Int)
}
