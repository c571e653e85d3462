/*
 * Merges the left and right volume mediators into one displayed volume. The value is recomputed on
 * each emission from either source, using the interactor's connection state, its per-side mute
 * flags and the selected program.
 */
package com.dornevia.android.pa.observable

import com.dornevia.android.pa.observable.base.SafeMediatorLiveData
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import kotlin.math.max

/**
 * Right comes before left in the parameter list, so callers must pass them in that order.
 */
internal class VolumeLiveData(
    private val interactor: DorneviaSdkInteractor,
    private val volumeRight: SafeMediatorLiveData<Int>,
    private val volumeLeft: SafeMediatorLiveData<Int>,
) : SafeMediatorLiveData<Int>(0) {

    init {
        addSource(volumeLeft) { publishVolume() }
        addSource(volumeRight) { publishVolume() }
    }

    private fun publishVolume() {
        postValue(getVolume())
    }

    private fun getVolume(): Int {
        val program = interactor.selectedProgram
        val state = interactor.connectionState
        val left = volumeLeft.value
        val right = volumeRight.value
        return when (state) {
            // With both sides connected: if exactly one side is muted and the program unmutes on
            // volume change, the unmuted side is shown; otherwise the larger value is shown.
            // Example: left 5 muted and right 3 unmuted gives 3; neither muted gives 5.
            BinauralConnectionState.TWO_OF_TWO -> when {
                interactor.isMuteLeft() && !interactor.isMuteRight() && program.isUnmuteOnVolumeChange() -> right
                interactor.isMuteRight() && !interactor.isMuteLeft() && program.isUnmuteOnVolumeChange() -> left
                else -> max(left, right)
            }
            BinauralConnectionState.RIGHT_OF_TWO, BinauralConnectionState.RIGHT_OF_ONE -> right
            BinauralConnectionState.LEFT_OF_TWO, BinauralConnectionState.LEFT_OF_ONE -> left
            else -> right
        }
    }
}
