/*
 * Exposes a Boolean intent extra as a read-only property, re-reading the fragment's activity
 * intent on each access and falling back to defaultValue when the extra is absent or not Boolean.
 */
package com.dornevia.android.pa.ui.inapppairing

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ExtraBooleanDelegate<T>(private val fragment: Fragment, private val key: String, private val defaultValue: T) : ReadOnlyProperty<Fragment, T> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        return (fragment.requireActivity()
            .intent
            .extras
            ?.get(key) as? Boolean
            ?: defaultValue) as T
    }
}
