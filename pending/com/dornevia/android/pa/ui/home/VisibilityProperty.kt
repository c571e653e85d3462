/*
 * Observable Int property that tells the home fragment to update its TV visibility with false when
 * the value changes to 0 and fadeVsGone is set.
 */
package com.dornevia.android.pa.ui.home

import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlin.jvm.internal.Ref

private class VisibilityProperty(
    owner: Any?,
    initValue: Int,
    rv: RecyclerView,
    private val fadeVsGone: Boolean,
    prevValue: Ref.ObjectRef<*>,
    private val fragment: HomeFragment
) : ObservableProperty<Int>(initValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {

        // Example: 8 to 0 calls updateTvVisibility(false); 0 to 0, or any change while fadeVsGone
        // is false, does nothing.
        if (
            newValue != -1
            && oldValue != newValue
            && fadeVsGone
            && newValue == 0
        ) {
            // Only reacts when the value changes to 0
            fragment.updateTvVisibility(false)
        }
    }
}
