package com.dornevia.android.sdk.engine.listener

import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

/** The program list, from the program-list broadcast. */
interface ProgramListListener {
    fun onProgramListChanged(programs: List<HaDeviceProgram>)
}
