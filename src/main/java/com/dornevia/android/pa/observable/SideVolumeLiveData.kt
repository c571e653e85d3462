/*
 * Posts per-side volume changes as (side, volume) pairs. Becoming active sets this as the device
 * service's retained callback. Becoming inactive stops the service's polling rather than removing
 * the callback.
 */
package com.dornevia.android.pa.observable

import androidx.lifecycle.MutableLiveData
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.engine.listener.VolumeListener

internal class SideVolumeLiveData(private val dorneviaSdk: DorneviaSdk) : MutableLiveData<Pair<Side, Int>>(), VolumeListener {
    override fun onVolumeChanged(side: Side, volume: Int) {
        postValue(Pair(side, volume))
    }

    override fun onActive() {
        dorneviaSdk.deviceService.setRetainCallback(this)
    }

    override fun onInactive() {
        dorneviaSdk.deviceService.stopPolling()
    }
}
