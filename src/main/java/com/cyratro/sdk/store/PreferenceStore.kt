/*
 * Wraps the default SharedPreferences, always opened through the application context. Writes use
 * apply, so they are saved asynchronously. Reads choose the typed getter from the runtime type of
 * the default value.
 */
package com.cyratro.sdk.store

import android.content.Context
import android.preference.PreferenceManager

object PreferenceStore {

    @JvmStatic
    fun removePreference(context: Context, key: String) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context.applicationContext).edit()
        editor.remove(key)
        editor.apply()
    }

    @JvmStatic
    fun <T> putPreference(context: Context, key: String, value: T) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context.applicationContext).edit()
        // Values of other types, or null, match no branch, so apply saves nothing for the key.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is String -> editor.putString(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            is Int -> editor.putInt(key, value)
        }
        editor.apply()
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> getPreference(context: Context, key: String, defaultValue: T): T {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        // The getter follows defaultValue, not the stored type: a key stored as an Int and read
        // with default 0L makes getLong throw ClassCastException.
        val result: Any? = when (defaultValue) {
            is Boolean -> prefs.getBoolean(key, defaultValue)
            is String -> prefs.getString(key, defaultValue)
            is Float -> prefs.getFloat(key, defaultValue)
            is Long -> prefs.getLong(key, defaultValue)
            is Int -> prefs.getInt(key, defaultValue)
            else -> defaultValue
        }
        // Erased cast that cannot fail here; with a null default it returns null.
        return result as T
    }
}
