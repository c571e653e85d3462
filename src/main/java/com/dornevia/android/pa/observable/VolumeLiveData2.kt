package com.dornevia.android.pa.observable

import android.content.IntentFilter
import androidx.lifecycle.MutableLiveData
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.engine.callback.MuteVolumeListener
import com.dornevia.android.sdk.engine.observer.receiver.MuteVolumeReceiver

/**
 * Emits (side, muted) pairs, so filterPerSide can split it into left and right streams.
 */
open class VolumeLiveData2(private val dorneviaSdk: DorneviaSdk) : MutableLiveData<Pair<Side, Boolean>>(),
        MuteVolumeListener {

    private val receiver = MuteVolumeReceiver(this)
    private val filter = IntentFilter("ActionVolumeChanged")

    init {
        // to handle muted state change, use the same receiver
        filter.addAction("ActionMutedStateChanged")
    }

    // Mute change
    override fun onMutedStateChanged(side: Side, muted: Boolean) {
        postValue(Pair(side, muted))
    }

    /**
     * Reads the flag straight from the device service, so the value is current even if no
     * broadcast arrived.
     */
    fun refreshLeft() {
        postValue(Pair(Side.LEFT, dorneviaSdk.deviceService.isSideEnabled(Side.LEFT)))
    }

    fun refreshRight() {
        postValue(Pair(Side.RIGHT, dorneviaSdk.deviceService.isSideEnabled(Side.RIGHT)))
    }

    override fun onVolumeChanged(side: Side, oldValue: Int, newValue: Int) {
        // nothing here
        // "interface pollution": we use same listener implementation to handle multiple filters
        //  but do not use some of the methods of the listener
    }

    override fun onActive() {
        // The receiver is registered only while observed, so broadcasts sent while inactive never
        // reach onMuteChanged.
        dorneviaSdk.registerReceiver(receiver, filter)
        super.onActive()
    }

    override fun onInactive() {
        dorneviaSdk.unregisterReceiver(receiver)
        super.onInactive()
    }

}
