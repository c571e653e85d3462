/*
 * Reads a fragment argument by key as a property delegate. It returns the value when it is an Int,
 * otherwise the given default.
 */
package com.dornevia.android.pa.ui.connectionguide

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class VideoIdArgumentProperty<T, V>(
    private val key:String,
    private val default: Any?):ReadOnlyProperty<Fragment, T>{

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val arg = thisRef.requireArguments().get(key)
        // The cast to T is unchecked, so T must match Int or the default's type.
        return ((arg as? Int) ?: default) as T
    }
}
