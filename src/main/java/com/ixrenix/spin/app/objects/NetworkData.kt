/*
 * Server base URLs, endpoint paths and request type values used with NetworkCall.
 */
package com.ixrenix.spin.app.objects

object NetworkData {
    val BASE_URL = System.getProperty("spin.api", "https://spin-api.example/") + "pk_daily_spin_coins/api_v2/"
    const val ENDPOINT_NOTIFICATION = "notification.php"
    const val ENDPOINT_LOGIN = "login.php"
    const val ENDPOINT_SETTING = "setting.php"
    const val ENDPOINT_TRACK = "add_track.php"
    const val END_POINT_OFFER = "get_coin_and_spin_list.php"
    const val END_POINT_GAMES = "get_game_list.php"
    const val END_POINT_GAME_CATEGORY_LIST = "get_game_category_list.php"
    const val END_POINT_COIN_SPIN = "get_coin_and_spin_list_ios.php"
    val BASE_URL2 = System.getProperty("spin.api", "https://spin-api.example/") + "spin_and_coins_2019/api/"

    const val TYPE_ALL = "all"
    const val TYPE_COINS = "coins"
    const val TYPE_SPINS = "spins"
    /**
     * Second set of type values: all matches TYPE_ALL, while coin and spin are singular.
     */
    const val TYPE_ALL2 = "all"
    const val TYPE_COIN2 = "coin"
    const val TYPE_SPIN2 = "spin"
    const val TYPE_SHIELDS = "shilds"
}
