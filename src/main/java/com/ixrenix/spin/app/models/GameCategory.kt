package com.ixrenix.spin.app.models

import com.google.gson.annotations.SerializedName

class GameCategory {
    inner class Data {
        @SerializedName("name")
        var name: String? = null

        @SerializedName("image")
        var image: String? = null

        /**
         * 0 for a category tile, 1 for an ad row.
         */
        @SerializedName("view_type")
        var viewType: Int = 0
    }
}
