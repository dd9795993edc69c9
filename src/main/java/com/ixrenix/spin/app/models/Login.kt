/*
 * Gson model for the login response: a status string, a message, and nested data holding the token
 * and a sign-up flag.
 */
package com.ixrenix.spin.app.models

import com.google.gson.annotations.SerializedName

class Login {
    @SerializedName("status")
    var status: String? = null

    @SerializedName("data")
    var data: LoginData? = null

    @SerializedName("msg")
    var msg: String? = null

    inner class LoginData {
        @SerializedName("token")
        var token: String? = null

        @SerializedName("is_singup")
        var isSignUp: Int? = null
    }
}
