/*
 * Shared keys and codes: the preferences file name, the key under which the token is stored, two
 * item type codes, and string keys for loading, selection, game, click, setting, error and link
 * values.
 */
package com.ixrenix.spin.app.objects

object Constant {
    const val SHARED_PREF = "coin_spin"
    const val ITEM_MAIN_CONTENT = 0
    const val TOKEN = "code"

    const val ITEM_AD = 1
    const val LOADING_TYPE = "loading_type"
    const val SELECTED_TYPE = "selected_type"
    const val GAME_ID = "game_id"
    const val GAME = "game"
    const val GAME_DATA = "game_data"
    const val CLICKED_TYPE = "clicked_type"
    const val UPDATE_SETTING = "update_setting"
    const val ERROR_MESSAGE = "error_message"
    const val LINK_TO_SHOW = "link_to_show"
}
