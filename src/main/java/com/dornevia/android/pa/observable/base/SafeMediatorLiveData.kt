/*
 * MediatorLiveData version of SafeLiveData, with an optional initial value and a refresh that
 * sends out the current value again.
 */
package com.dornevia.android.pa.observable.base

import android.os.Looper
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

open class SafeMediatorLiveData<T : Any>(initialValue: T?) : MediatorLiveData<T>() {

    init {
        // A null initialValue leaves the value unset, so getValue throws until a value is set or
        // posted.
        initialValue?.let {
            if (Looper.getMainLooper().isCurrentThread)
                value = it
            else
                postValue(it)
        }
    }

    fun observeNonNull(owner: LifecycleOwner, observer: (T) -> Any) {
        observe(owner, Observer { observer(it!!) })
    }

    override fun getValue(): T {
        return super.getValue()!!
    }

    @MainThread
    fun refresh() {
        // Reading super.getValue avoids the throwing override, so refresh does nothing when no
        // value is set. Otherwise it reassigns the value, and active observers are notified again
        // with it.
        super.getValue()?.let {
            value = it
        }
    }
}
