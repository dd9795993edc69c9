/*
 * Holds the Gson shape of an offers response: a status string and a nullable list of offers.
 */
package com.ixrenix.spin.app.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CoinSpin : Serializable {
    @SerializedName("status")
    var status: String? = null

    @SerializedName("data")
    var data: List<CoinSpinData>? = null

    /**
     * Being inner, an instance is created through an outer object, as CoinSpin().CoinSpinData().
     * Serializable lets it travel in an Intent extra such as selected_type.
     */
    inner class CoinSpinData : Serializable {
        @SerializedName("title")
        var title: String? = null

        @SerializedName("description")
        var description: String? = null

        @SerializedName("link")
        var link: String? = null

        @SerializedName("category")
        var category: String? = null

        @SerializedName("created_date")
        var createdDate: String? = null

        @SerializedName("is_ad")
        var isAd: Boolean = false
    }
}
