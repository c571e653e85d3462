/*
 * Turns SDK StateListener callbacks into LiveData. While it has observers, it is added to the
 * device service's queue, and mute state changes are posted as its own value. Connected and
 * working changes are forwarded to the optional secondary and primary mediators. When a mediator
 * is null, that callback is dropped.
 */
package com.dornevia.android.pa.observable

import androidx.lifecycle.MutableLiveData
import com.dornevia.android.pa.observable.base.SafeMediatorLiveData
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.engine.listener.StateListener

internal open class MuteStateLiveData(
    private val dorneviaSdk: DorneviaSdk,
    private val primaryMuteState: SafeMediatorLiveData<Boolean>? = null,
    private val secondaryMuteState: SafeMediatorLiveData<Boolean>? = null,
) : MutableLiveData<Boolean>(), StateListener {

    override fun onConnectedChanged(connected: Boolean) {
        secondaryMuteState?.postValue(connected)
    }

    override fun onWorkingChanged(working: Boolean) {
        primaryMuteState?.postValue(working)
    }

    override fun onStateChanged(isMuted: Boolean) {
        postValue(isMuted)
    }

    override fun onActive() {
        dorneviaSdk.deviceService.addQueueItem(this)
        super.onActive()
    }

    override fun onInactive() {
        dorneviaSdk.deviceService.removeQueueItem(this)
        super.onInactive()
    }
}
