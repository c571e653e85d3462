/*
 * Recomputes one mute flag whenever either per-side mute source emits, ignoring the emitted values
 * themselves. Each emission replaces the pending computation with a new coroutine in the given
 * scope on the provider's default context. That coroutine reads the interactor's connection state
 * and its per-side mute queries and posts the answer.
 */
package com.dornevia.android.pa.observable

import androidx.lifecycle.LiveData
import com.dornevia.android.hearing.util.cancelJob
import com.dornevia.android.pa.observable.base.SafeMediatorLiveData
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.coroutines.ScopeProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Combined mute state of the hearing aids, recomputed
 * whenever the left or right mute state changes
 */
internal class CombinedMuteLiveData(
    private val coroutineProvider: ScopeProvider,
    private val coroutineScope: CoroutineScope,
    muteStateLeft: SafeMediatorLiveData<Boolean>,
    muteStateRight: SafeMediatorLiveData<Boolean>,
    private val interactor: DorneviaSdkInteractor,
) : SafeMediatorLiveData<Boolean>(false) {

    /**
     * The job from the latest emission, kept so that the next emission can cancel it.
     */
    private var updateJob: Job? = null

    init {
        addSource(muteStateLeft) { launchUpdate() }
        addSource(muteStateRight) { launchUpdate() }
    }

    private fun launchUpdate(): LiveData<Boolean> {
        // The previous job goes through cancelJob before updateJob is overwritten, so a quick run
        // of left and right emissions is tracked as a single latest computation.
        updateJob?.cancelJob()
        updateJob = coroutineScope.launch(coroutineProvider.defaultContext) {
            postValue(isMuteActive())
        }
        return this
    }

    private fun isMuteActive(): Boolean {
        val state = interactor.connectionState
        return when {
            // When both sides are connected, the result is muted only if both are muted; a
            // one-side state takes that side's flag; any other state gives false. Example:
            // TWO_OF_TWO with left muted and right unmuted gives false.
            state == BinauralConnectionState.TWO_OF_TWO && interactor.isMuteLeft() && interactor.isMuteRight() -> true
            state == BinauralConnectionState.LEFT_OF_TWO || state == BinauralConnectionState.LEFT_OF_ONE -> interactor.isMuteLeft()
            state == BinauralConnectionState.RIGHT_OF_TWO || state == BinauralConnectionState.RIGHT_OF_ONE -> interactor.isMuteRight()
            else -> false
        }
    }
}
