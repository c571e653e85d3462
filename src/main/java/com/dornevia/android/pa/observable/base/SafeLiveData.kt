/*
 * MutableLiveData that receives a value at construction and whose getValue insists the value is
 * non-null.
 */
package com.dornevia.android.pa.observable.base

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

open class SafeLiveData<T : Any>(initialValue: T) : MutableLiveData<T>() {

    init {
        // Off the main thread the initial value is only posted, so getValue throws a
        // NullPointerException until that post runs.
        if (Looper.getMainLooper().isCurrentThread)
            value = initialValue
        else
            postValue(initialValue)
    }

    fun observeNonNull(owner: LifecycleOwner, observer: (T) -> Unit) {
        // If a null is set later, it!! throws inside the observer.
        observe(owner, Observer { observer(it!!) })
    }

    override fun getValue(): T {
        return super.getValue()!!
    }
}
