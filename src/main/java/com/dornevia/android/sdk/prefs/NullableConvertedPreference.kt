/*
 * Delegated nullable property that stores a converted string through an inner StringPreference on
 * the same key. Assigning null removes the key.
 */
package com.dornevia.android.sdk.prefs

import android.content.SharedPreferences
import kotlin.reflect.KProperty

internal class NullableConvertedPreference<T>(sharedPreferences: SharedPreferences, private val key: String, private val converter: PreferenceConverter<T?>, private val defaultValue: T? = null) : SharedPreferenceProperty<T?>(sharedPreferences, key, false) {

    /**
     * Uses the base class's preferences, which is the same instance as the sharedPreferences
     * argument.
     */
    private var backingStringSharedPreferenceProperty by StringPreference(preferences, key)

    private fun writeStoredValue(value: String) {
        backingStringSharedPreferenceProperty = value
    }

    private fun readStoredValue(): String {
        return backingStringSharedPreferenceProperty
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T?) {
        // Null removes the key via apply(). Later reads then see "", giving the default if set,
        // otherwise deserialize("").
        if (value == null) {
            val editor = preferences.edit()
            editor.remove(key)
            editor.apply()
        } else converter.serialize(value)?.let { writeStoredValue(it) }
    }

    override fun getValue(thisRef: Any, property: KProperty<*>): T? {
        // An empty stored string returns the default only when one exists; otherwise deserialize
        // receives the string as is.
        return if (readStoredValue().isEmpty() && defaultValue != null) defaultValue else converter.deserialize(readStoredValue())
    }

}
