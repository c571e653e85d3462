/*
 * Delegated enum property that stores the constant's name as a string through an inner
 * StringPreference on the same key.
 */
package com.dornevia.android.sdk.prefs

import android.content.SharedPreferences
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

internal open class EnumPreference<E : Enum<E>>(sharedPreferences: SharedPreferences, key: String, private val klass: KClass<E>, private val defaultValue: E? = null) : SharedPreferenceProperty<E?>(sharedPreferences, key, false) {

    private var backingStringSharedPreferenceProperty by StringPreference(sharedPreferences, key)

    private fun writeStoredName(value: String) {
        backingStringSharedPreferenceProperty = value
    }

    private fun readStoredName(): String {
        return backingStringSharedPreferenceProperty
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: E?) {
        // Assigning null writes nothing, so the last stored name remains.
        if (value != null) writeStoredName(value.name)
    }

    override fun getValue(thisRef: Any, property: KProperty<*>): E? {
        val storedName = readStoredName()
        // Lookup is by name. With constants {RED, GREEN}, a stored "RED" gives RED, while "BLUE"
        // or an absent key ("") gives defaultValue.
        return klass.java.enumConstants?.firstOrNull { it.name == storedName } ?: defaultValue
    }
}
