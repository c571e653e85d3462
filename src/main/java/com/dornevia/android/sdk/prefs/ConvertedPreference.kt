/*
 * Delegated property that stores any value as a string, converted by a PreferenceConverter. It
 * keeps that string through an inner StringPreference on the same key.
 */
package com.dornevia.android.sdk.prefs

import android.content.SharedPreferences
import kotlin.reflect.KProperty

internal class ConvertedPreference<T : Any>(sharedPreferences: SharedPreferences, key: String, private val converter: PreferenceConverter<T>, private val defaultValue: T? = null) : SharedPreferenceProperty<T>(sharedPreferences, key, false) {

    /**
     * The inner StringPreference uses "" as its default and apply() for writes, so an absent key
     * reads as "".
     */
    private var backingStringSharedPreferenceProperty by StringPreference(sharedPreferences, key)

    private fun writeStoredValue(value: String) {
        backingStringSharedPreferenceProperty = value
    }

    private fun readStoredValue(): String {
        return backingStringSharedPreferenceProperty
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        // If serialize returns null, nothing is written and the previous string stays.
        converter.serialize(value)?.let { writeStoredValue(it) }
    }

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        // The default is returned only when the stored string is empty and a default exists.
        // Otherwise even "" is handed to deserialize.
        return if (readStoredValue().isEmpty() && defaultValue != null) defaultValue else converter.deserialize(readStoredValue())
    }

}
