package com.dornevia.android.sdk.volume

import com.dornevia.android.sdk.connection2.TemplateProgramType
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

/** Zen programs are primary on volume-control mode 3 and secondary on mode 4. */
object ProgramChecks {
    @JvmStatic
    fun isZenPrimary(program: HaDeviceProgram): Boolean =
        program.programType == TemplateProgramType.Zen && program.progVcMode == 3

    @JvmStatic
    fun isZenSecondary(program: HaDeviceProgram): Boolean =
        program.programType == TemplateProgramType.Zen && program.progVcMode == 4
}
