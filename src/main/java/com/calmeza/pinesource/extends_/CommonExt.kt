package com.calmeza.pinesource.extends_

import android.content.Context
import android.graphics.Paint
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Sets one click action on all the views; a second click on the same view within
 * globalClickDelay ms is dropped.
 */
fun setOnClickNoRepeat(vararg views: View?, globalClickDelay: Long = 1000L, action: (view: View) -> Unit) {
    val lastClick = HashMap<View, Long>()
    views.forEach { view ->
        view?.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            val last = lastClick[it]
            if (last == null || now - last >= globalClickDelay) {
                lastClick[it] = now
                action(it)
            }
        }
    }
}

fun Context.showToast(msg: String?) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

@JvmName("showToastWith")
fun showToast(context: Context, msg: String?) = context.showToast(msg)

/**
 * Stores a value under key; other objects than strings and numbers are stored as JSON.
 */
fun setToMMKV(value: Any?, key: String) {
    val mmkv = MMKV.defaultMMKV() ?: return
    when (value) {
        null -> mmkv.removeValueForKey(key)
        is String -> mmkv.encode(key, value)
        is Boolean -> mmkv.encode(key, value)
        is Int -> mmkv.encode(key, value)
        is Long -> mmkv.encode(key, value)
        is Float -> mmkv.encode(key, value)
        else -> mmkv.encode(key, Gson().toJson(value))
    }
}

inline fun <reified T> getFromMMKV(key: String): T? {
    val mmkv = MMKV.defaultMMKV() ?: return null
    if (!mmkv.containsKey(key)) return null
    return when (T::class) {
        String::class -> mmkv.decodeString(key) as T?
        Boolean::class -> mmkv.decodeBool(key) as T
        Int::class -> mmkv.decodeInt(key) as T
        Long::class -> mmkv.decodeLong(key) as T
        Float::class -> mmkv.decodeFloat(key) as T
        else -> Gson().fromJson(mmkv.decodeString(key), T::class.java)
    }
}

fun removeFromMMKV(key: String) {
    MMKV.defaultMMKV()?.removeValueForKey(key)
}

fun TextView.setUnderLine() {
    paint.flags = paint.flags or Paint.UNDERLINE_TEXT_FLAG
    paint.isAntiAlias = true
}

/**
 * Cuts a number to two decimals ("0.00" for none): 12.349 gives "12.34".
 */
fun subTwoDot(number: Double?): String =
    BigDecimal.valueOf(number ?: 0.0).setScale(2, RoundingMode.DOWN).toPlainString()

/**
 * Whether url is on page's site: same scheme, host and port. A null page matches nothing.
 */
fun sameSite(url: String, page: String?): Boolean {
    val base = Uri.parse(page ?: return false)
    val target = Uri.parse(url)
    return target.host != null && target.scheme.equals(base.scheme, ignoreCase = true) &&
            target.host.equals(base.host, ignoreCase = true) && target.port == base.port
}
