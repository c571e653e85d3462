package com.dornevia.android.sdk.programs.util

import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.volume.ProgramChecks

/** A Zen program on one of the Zen volume-control modes. */
fun isActiveZen(program: HaDeviceProgram): Boolean =
    ProgramChecks.isZenPrimary(program) || ProgramChecks.isZenSecondary(program)
