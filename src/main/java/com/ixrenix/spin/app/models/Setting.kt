/*
 * Holds the Gson shape of the settings response. UpdateData carries version, ads count and policy,
 * and is Serializable so UpdateDialog can read it from its arguments.
 */
package com.ixrenix.spin.app.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Setting : Serializable {
    @SerializedName("status")
    var status: String? = null

    @SerializedName("data")
    var data: UpdateData? = null

    inner class UpdateData : Serializable {
        @SerializedName("version")
        var version: Int? = null

        @SerializedName("ads_count")
        var adsCount: Int? = null

        @SerializedName("policy")
        var policy: String? = null
    }
}
