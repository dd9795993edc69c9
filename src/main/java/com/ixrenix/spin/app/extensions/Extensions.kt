/*
 * Small helpers: one rewrites a "yyyy-MM-dd HH:mm:ss" timestamp as "dd MMM yyyy", the other builds
 * the pipe-separated device string that ad tracking sends.
 */
package com.ixrenix.spin.app.extensions

import android.content.Context
import android.os.Build
import android.provider.Settings

import java.text.SimpleDateFormat
import java.util.Locale

fun String.toDate(): String {
    val inSdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    val outSdf = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
    // Both formats use the default locale, so the month abbreviation follows the device language.
    return outSdf.format(inSdf.parse(this)?.time)
}

fun Context.getDeviceInfo(): String {
    val deviceId = Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
    return "udid=$deviceId||name=${Build.MANUFACTURER}||model=${Build.MODEL}||version=${Build.VERSION.SDK_INT}"
}
