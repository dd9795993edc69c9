/*
 * Wraps the private "coin_spin" preferences file, storing the player token under "code" and the
 * Game as Gson JSON under "game". Writes use apply and are saved asynchronously.
 */
package com.ixrenix.spin.app.helpers

import android.content.Context
import android.content.SharedPreferences

import com.ixrenix.spin.app.models.Game
import com.google.gson.Gson

class SharedPrefHelper(private var context: Context) {

    private val sharedPref: SharedPreferences by lazy {
        context.getSharedPreferences("coin_spin", Context.MODE_PRIVATE)
    }

    var token: String?
        get() {
            return sharedPref.getString("code", null)
        }
        set(value) {
            sharedPref.edit().putString("code", value).apply()
        }

    var game: Game
        get() {
            // The "{}" default makes an empty store still parse to a Game rather than null.
            val json = sharedPref.getString("game", "{}")
            return Gson().fromJson(json, Game::class.java)
        }
        set(value) {
            val json = Gson().toJson(value)
            sharedPref.edit().putString("game", json).apply()
        }
}
