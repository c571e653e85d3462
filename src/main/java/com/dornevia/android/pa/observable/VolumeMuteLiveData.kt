package com.dornevia.android.pa.observable

import android.content.IntentFilter
import androidx.lifecycle.MutableLiveData
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.engine.observer.receiver.MuteVolumeReceiver
import com.dornevia.android.sdk.engine.callback.MuteVolumeListener

/**
 * Volume and mute LiveData.
 */
internal class VolumeMuteLiveData(
    private val dorneviaSdk: DorneviaSdk,
) : MutableLiveData<Triple<Int, Int, Boolean>>(), MuteVolumeListener {
    private val volumeReceiver = MuteVolumeReceiver(this)
    /**
     * One receiver handles both volume and mute broadcasts through this filter.
     */
    private val volumeFilter = IntentFilter("ActionVolumeChanged")
        .apply {
            addAction("ActionMutedStateChanged")
        }

    override fun onVolumeChanged(side: Side, leftVolume: Int, rightVolume: Int) {
        postVolumes(leftVolume = leftVolume, rightVolume = rightVolume, isUpdate = true)
    }

    /**
     * Mute updates post nothing here.
     */
    override fun onMutedStateChanged(side: Side, isMuted: Boolean) {}

    fun refreshVolumes() {
        // Reads both sides from the device and flags the result as not an update, so observers can
        // tell a refresh from a broadcast.
        postVolumes(
            leftVolume = dorneviaSdk.deviceService.getSideRank(Side.LEFT),
            rightVolume = dorneviaSdk.deviceService.getSideRank(Side.RIGHT),
            isUpdate = false
        )
    }

    /**
     * Post volumes, reading the existing data for each side
     * that was not provided
     *
     * @param leftVolume left ear volume
     * @param rightVolume right ear volume
     * @param isUpdate whether the volumes come from an update broadcast
     */
    private fun postVolumes(leftVolume: Int, rightVolume: Int, isUpdate: Boolean) {
        var left = leftVolume
        var right = rightVolume
        if (value != null) {
            if (leftVolume == -1) left = value!!.first
            if (rightVolume == -1) right = value!!.second
        }
        // The triple is left volume, right volume, and whether it came from a broadcast.
        postValue(Triple(left, right, isUpdate))
    }

    override fun onActive() {
        dorneviaSdk.registerReceiver(volumeReceiver, volumeFilter)
        // the volumes as they are now: the broadcasts tell only later changes
        refreshVolumes()
        super.onActive()
    }

    override fun onInactive() {
        dorneviaSdk.unregisterReceiver(volumeReceiver)
        super.onInactive()
    }
}
