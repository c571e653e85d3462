package com.dornevia.android.hearing.util

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * A LiveData whose posted values arrive after a delay, in the order posted; [reset] drops the
 * values still waiting.
 */
class DelayedFlag<T>(private var delay: Long, initialValue: T? = null) : MutableLiveData<T>() {

    private val handler = Handler(Looper.getMainLooper())

    init {
        initialValue?.let { value = it }
    }

    fun setDelay(delay: Long) {
        this.delay = delay
    }

    fun reset() = handler.removeCallbacksAndMessages(null)

    override fun postValue(value: T) {
        handler.postDelayed({ setValue(value) }, delay)
    }
}
