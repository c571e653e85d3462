/*
 * Delegated String property stored in SharedPreferences under one key. Reads return the default,
 * "" unless given, while the key is absent.
 */
package com.dornevia.android.sdk.prefs

import android.content.SharedPreferences
import kotlin.reflect.KProperty

internal open class StringPreference(sharedPreferences: SharedPreferences, private val key: String, private val default: String = "", commitImmediately: Boolean = false) : SharedPreferenceProperty<String>(sharedPreferences, key, commitImmediately) {

    override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
        val editor = preferences.edit()
        editor.putString(key, value)
        // commit() blocks until written; apply() updates memory now and persists in the
        // background.
        if (commitImmediately) editor.commit() else editor.apply()
    }

    override fun getValue(thisRef: Any, property: KProperty<*>): String {
        // With a non-null default and only non-null writes through setValue, getString yields the
        // stored string or the default.
        return preferences.getString(key, default)!!
    }
}
