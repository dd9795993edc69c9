/*
 * Holds the Gson shape of the notification response: a status and a list of text entries with
 * their creation time, each null when the JSON omits it.
 */
package com.ixrenix.spin.app.models

import com.google.gson.annotations.SerializedName

class Notification {
    @SerializedName("status")
    var status: String? = null

    @SerializedName("notification_data")
    var notificationData: List<NotificationData>? = null

    inner class NotificationData {
        @SerializedName("text")
        var text: String? = null

        /**
         * "yyyy-MM-dd HH:mm:ss", shown through toDate().
         */
        @SerializedName("created_date")
        var createdDate: String? = null
    }
}
