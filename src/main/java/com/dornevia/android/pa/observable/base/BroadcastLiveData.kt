/*
 * Base LiveData that listens for SDK broadcasts only while it has active observers. It registers
 * the receiver in onActive and unregisters it in onInactive.
 */
package com.dornevia.android.pa.observable.base

import android.content.BroadcastReceiver
import android.content.IntentFilter
import androidx.annotation.CallSuper
import androidx.lifecycle.MutableLiveData
import com.dornevia.android.sdk.DorneviaSdk

abstract class BroadcastLiveData<T>(private val dorneviaSdk: DorneviaSdk) : MutableLiveData<T>() {

    @CallSuper
    override fun onActive() {
        dorneviaSdk.registerReceiver(receiver, intentFilter)
        super.onActive()
    }

    @CallSuper
    override fun onInactive() {
        dorneviaSdk.unregisterReceiver(receiver)
        super.onInactive()
    }

    /**
     * onActive reads both receiver and intentFilter, so a subclass must have them ready before the
     * first observer becomes active.
     */
    abstract val receiver: BroadcastReceiver
    abstract val intentFilter: IntentFilter
}
