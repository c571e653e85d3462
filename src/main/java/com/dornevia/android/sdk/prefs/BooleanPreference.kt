/*
 * Delegated Boolean property stored in SharedPreferences under one key. Reads return defaultValue
 * while the key is absent.
 */
package com.dornevia.android.sdk.prefs

import android.content.SharedPreferences
import kotlin.reflect.KProperty

internal class BooleanPreference(sharedPreferences: SharedPreferences, private val key: String, private val defaultValue: Boolean = false, commitImmediately: Boolean = false) : SharedPreferenceProperty<Boolean>(sharedPreferences, key, commitImmediately) {

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean(key, value)
        // commit() writes synchronously before returning, while apply() updates memory at once and
        // writes to disk in the background.
        if (commitImmediately) editor.commit() else editor.apply()
    }

    override fun getValue(thisRef: Any, property: KProperty<*>): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }
}
