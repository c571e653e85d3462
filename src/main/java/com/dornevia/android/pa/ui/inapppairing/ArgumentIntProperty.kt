package com.dornevia.android.pa.ui.inapppairing

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** Reads an Int from the fragment's arguments, falling back to [defaultValue] when missing or not an Int. */
class ArgumentIntProperty<in T : Fragment>(private val key: String, private val defaultValue: Int) :
    ReadOnlyProperty<T, Int> {
    /**
     * requireArguments throws when the fragment has no arguments bundle; only a missing key or a
     * non-Int value gives the default.
     */
    override fun getValue(thisRef: T, property: KProperty<*>): Int = thisRef.requireArguments().get(key) as? Int ?: defaultValue
}
