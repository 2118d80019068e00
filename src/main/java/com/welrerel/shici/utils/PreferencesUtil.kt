/*
 * Reads and writes simple values in the private "config" SharedPreferences. saveValue picks the
 * typed put by the value's runtime type and stores any other type as its toString.
 */
package com.welrerel.shici.utils

import android.content.Context
import com.welrerel.shici.App

object PreferencesUtil {
    /**
     * The getter looks up the preferences on every access, using App.sContent as it is at that
     * call.
     */
    private val sp get() = App.sContent.getSharedPreferences("config", Context.MODE_PRIVATE)

    fun saveValue(key: String, value: Any) {
        val editor = sp.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply writes to disk in the background, but the new value is readable straight away.
        editor.apply()
    }

    fun getBoolean(key: String, def: Boolean = false) = sp.getBoolean(key, def)

    fun getInt(key: String, def: Int) = sp.getInt(key, def)

    fun getLong(key: String, def: Long) = sp.getLong(key, def)
}
