// Stand-in for MMKV (served only as native code, which cannot load on the JVM): the members the
// app uses, keeping each value for real in one private SharedPreferences file.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val prefs: SharedPreferences) {
    fun encode(key: String, value: String?) = prefs.edit().putString(key, value).commit()
    fun encode(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).commit()
    fun encode(key: String, value: Int) = prefs.edit().putInt(key, value).commit()
    fun encode(key: String, value: Long) = prefs.edit().putLong(key, value).commit()
    fun encode(key: String, value: Float) = prefs.edit().putFloat(key, value).commit()

    fun decodeString(key: String): String? = prefs.getString(key, null)
    fun decodeBool(key: String) = prefs.getBoolean(key, false)
    fun decodeInt(key: String) = prefs.getInt(key, 0)
    fun decodeLong(key: String) = prefs.getLong(key, 0)
    fun decodeFloat(key: String) = prefs.getFloat(key, 0f)

    fun getString(key: String, defValue: String?): String? = prefs.getString(key, defValue)
    fun containsKey(key: String) = prefs.contains(key)
    fun removeValueForKey(key: String) {
        prefs.edit().remove(key).commit()
    }

    companion object {
        private var instance: MMKV? = null

        @JvmStatic
        fun initialize(context: Context): String {
            instance = MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE))
            return context.filesDir.absolutePath + "/mmkv"
        }

        /**
         * Before initialize this stub gives null, unlike MMKV, which throws IllegalStateException.
         */
        @JvmStatic
        fun defaultMMKV(): MMKV? = instance
    }
}
