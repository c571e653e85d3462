/*
 * Delegated Int property stored in SharedPreferences under one key. Reads return defaultValue, 0
 * unless given, while the key is absent.
 */
package com.dornevia.android.sdk.prefs

import android.content.SharedPreferences
import kotlin.reflect.KProperty

internal class IntPreference(sharedPreferences: SharedPreferences, private val key: String, private val defaultValue: Int = 0, commitImmediately: Boolean = false) : SharedPreferenceProperty<Int>(sharedPreferences, key, commitImmediately) {

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
        val editor = preferences.edit()
        editor.putInt(key, value)
        // commit() blocks until written to disk; apply() updates memory now and persists in the
        // background.
        if (commitImmediately) editor.commit() else editor.apply()
    }

    override fun getValue(thisRef: Any, property: KProperty<*>): Int {
        return preferences.getInt(key, defaultValue)
    }
}
