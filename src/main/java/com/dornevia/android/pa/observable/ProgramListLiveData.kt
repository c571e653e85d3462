package com.dornevia.android.pa.observable

import android.content.IntentFilter
import com.dornevia.android.pa.observable.base.BroadcastLiveData
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.engine.listener.ProgramListListener
import com.dornevia.android.sdk.engine.observer.receiver.ProgramListReceiver
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.prefs.ProgramComparator

open class ProgramListLiveData(private val dorneviaSdk: DorneviaSdk) : BroadcastLiveData<List<HaDeviceProgram>>(dorneviaSdk), ProgramListListener {
    //region Receiver and IntentFilter
    private val programListReceiver = ProgramListReceiver(this)
    /**
     * We listen to ProgramChanged intent
     */
    private val filter = IntentFilter("ActionProgramChanged")

    // endregion

    // region ProgramListListener
    /**
     * Called if the list of programs has changed
     *
     * @param programs the updated list of programs
     */
    override fun onProgramListChanged(programs: List<HaDeviceProgram>) {
        // Lists from broadcasts are posted as received, without the ProgramComparator ordering
        // applied on activation.
        postValue(programs)
    }

    override val intentFilter: IntentFilter
        get() = filter

    override val receiver: ProgramListReceiver
        get() = programListReceiver
    // endregion

    override fun onActive() {
        // The list is reread and sorted on every activation, so observers catch up on changes made
        // while inactive.
        super.onActive()

        val list = dorneviaSdk.deviceService.programs
        list.sortWith(ProgramComparator)
        postValue(list)
    }
}
