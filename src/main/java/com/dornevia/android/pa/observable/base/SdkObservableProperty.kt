/*
 * Observable delegate that holds a value and calls onChange with the old and new values after each
 * assignment.
 */
package com.dornevia.android.pa.observable.base

import com.dornevia.android.sdk.DorneviaSdk
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * dorneviaSdk is internal so that subclasses can read the SDK directly, and onChange does nothing
 * by default.
 */
open class SdkObservableProperty<T>(internal val dorneviaSdk: DorneviaSdk,
                                    initialValue: T,
                                    private val onChange: (oldValue: T, newValue: T) -> Unit = { _, _ -> }) : ObservableProperty<T>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
        onChange(oldValue, newValue)
    }
}
