/*
 * Publishes the currently selected hearing program as LiveData driven by broadcasts. The receiver
 * is built with this object as its listener, and the ActionProgramChanged filter is handed to
 * BroadcastLiveData. onProgramChanged posts the program and can also feed an optional index
 * holder.
 */
package com.dornevia.android.pa.observable

import android.content.IntentFilter
import com.dornevia.android.pa.observable.base.BroadcastLiveData
import com.dornevia.android.pa.observable.base.SafeMediatorLiveData
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.engine.listener.ProgramListener as ProgramChangedListener
import com.dornevia.android.sdk.engine.observer.receiver.ProgramChangedReceiver
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

open class SelectedProgramLiveData(dorneviaSdk: DorneviaSdk,
                                   val indexHolder : SafeMediatorLiveData<Int>?)
    : BroadcastLiveData<HaDeviceProgram>(dorneviaSdk), ProgramChangedListener {

    //region Receiver and IntentFilter
    private val programChangedReceiver = ProgramChangedReceiver(this)
    /**
     * We listen to ProgramChanged intent
     */
    private val filter = IntentFilter("ActionProgramChanged")

    // endregion

    // region ProgramChangedListener
    override fun onProgramChanged(newSelectedProgram: HaDeviceProgram) {
        postValue(newSelectedProgram)
        // The holder receives the program's volumeSteps. When indexHolder is null, only this
        // LiveData is updated.
        indexHolder?.postValue(newSelectedProgram.volumeSteps)
    }

    override val intentFilter: IntentFilter
        get() = filter

    override val receiver: ProgramChangedReceiver
        get() = programChangedReceiver
    // endregion

}
