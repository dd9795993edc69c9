/*
 * Shows notifications in a RecyclerView, one row layout per entry holding its date and text.
 * Clicks go to OnRecyclerItemClick with the row position, and a null list shows as empty.
 */
package com.ixrenix.spin.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrenix.spin.app.R
import com.ixrenix.spin.app.extensions.toDate
import com.ixrenix.spin.app.interfaces.OnRecyclerItemClick
import com.ixrenix.spin.app.models.Notification

class NotificationAdapter(
    private var context: Context,
    private var notificationList: List<Notification.NotificationData>?,
    private var onRecyclerItemClick: OnRecyclerItemClick
) : RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false)
        return NotificationViewHolder(view, onRecyclerItemClick)
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        // The !! is only reached with a non-null list, since getItemCount returns 0 for null and
        // no row is bound then.
        holder.bind(notificationList!![position])
    }

    override fun getItemCount(): Int {
        return notificationList?.size ?: 0
    }

    inner class NotificationViewHolder(
        private var view: View,
        private var onRecyclerItemClick: OnRecyclerItemClick
    ) : RecyclerView.ViewHolder(view) {

        init {
            // Registered once in init; adapterPosition is read at click time, so the reported
            // position matches the row's current place in the list.
            view.setOnClickListener {
                onRecyclerItemClick.onClick(it, adapterPosition)
            }
        }

        fun bind(notificationData: Notification.NotificationData?) {
            val lblNotificationDate = view.findViewById<TextView>(R.id.lblNotificationDate)
            // A null date leaves the label with null text, not a placeholder.
            lblNotificationDate.text = notificationData?.createdDate?.toDate()

            val lblNotificationText = view.findViewById<TextView>(R.id.lblNotificationText)
            lblNotificationText.text = notificationData?.text
        }
    }

}
