/*
 * Kotlin observable property that copies each assigned value into a MutableLiveData.
 */
package com.dornevia.android.pa.observable.base

import androidx.lifecycle.MutableLiveData
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class LiveDataObservableProperty<T>(initialValue: T, private val liveData: MutableLiveData<T>) : ObservableProperty<T>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
        // postValue lets assignment happen on any thread, and observers receive the value later on
        // the main thread.
        liveData.postValue(newValue)
    }
}
