package com.dornevia.android.sdk.prefs

/**
 * Turns a value into the string a preference stores and back. A null string from [serialize]
 * means there is nothing to store.
 */
interface PreferenceConverter<T> {
    fun serialize(value: T): String?

    fun deserialize(raw: String): T
}
