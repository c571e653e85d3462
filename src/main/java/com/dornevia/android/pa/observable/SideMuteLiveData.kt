/*
 * Posts each per-side mute change as a (side, muted) pair, listening on the device service only
 * while observed.
 */
package com.dornevia.android.pa.observable

import androidx.lifecycle.MutableLiveData
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.engine.listener.MuteListener

internal open class SideMuteLiveData(private val dorneviaSdk: DorneviaSdk) : MutableLiveData<Pair<Side, Boolean>>(), MuteListener {
    override fun onMuteChanged(side: Side, isMuted: Boolean) {
        // postValue allows the SDK to call this from any thread; if several changes arrive before
        // the main thread runs, observers see only the last pair.
        postValue(Pair(side, isMuted))
    }

    override fun onActive() {
        dorneviaSdk.deviceService.addMuteListener(this)
    }

    override fun onInactive() {
        dorneviaSdk.deviceService.removeMuteListener(this)
    }
}
