package com.dornevia.android.sdk.engine.listener

import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

/** The selected program, from the program-changed broadcast. */
interface ProgramListener {
    fun onProgramChanged(program: HaDeviceProgram)
}
