package com.dornevia.android.pa.ui.inapppairing

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** Reads an Int from the hosting activity's intent extras, falling back to [defaultValue] when missing or not an Int. */
class ExtraIntProperty<in T : Fragment>(val fragment: Fragment, private val key: String, private val defaultValue: Int) :
    ReadOnlyProperty<T, Int> {
    /**
     * Evaluated on each read, so requireActivity throws if the fragment is detached. A null extras
     * bundle gives the default.
     */
    override fun getValue(thisRef: T, property: KProperty<*>): Int =
        fragment.requireActivity().intent.extras?.get(key) as? Int ?: defaultValue
}
