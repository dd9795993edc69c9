/*
 * Holds the Gson shape of the game list response. Its Data rows feed GameAdapter, which tells
 * games from ads by isAd and matches rows by isAd together with id.
 */
package com.ixrenix.spin.app.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Game : Serializable {
    @SerializedName("status")
    var status: String? = null

    @SerializedName("data")
    var data: List<Data>? = null

    inner class Data : Serializable {
        @SerializedName("id")
        var id: String? = null

        @SerializedName("name")
        var name: String? = null

        @SerializedName("image")
        var image: String? = null

        /**
         * True only for the ad placeholders that MainActivity puts between the games.
         */
        @SerializedName("is_ad")
        var isAd: Boolean = false
    }
}
