/*
 * Extensions that push a value into MutableLiveData only when it is non-null and differs from the
 * current value.
 */
package com.dornevia.android.pa.observable.base

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData

@MainThread
fun <T> MutableLiveData<T>.postIfDiffer(o: T?) {
    // Null input is ignored, and a null current value always accepts the new one.
    if (o != null) {
        when {
            value == null -> postValue(o)
            value != o -> postValue(o)
        }
    }
}

@MainThread
fun <T> MutableLiveData<T>.setValueIfDiffer(o: T?) {
    if (o != null) {
        when {
            // Unlike postIfDiffer, this updates value at once, so the next comparison already sees
            // it.
            value == null -> value = o
            value != o -> value = o
        }
    }
}
