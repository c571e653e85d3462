package com.dornevia.android.sdk.connection.programs

import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

/** Whether one of the programs is the TV streamer's. */
fun List<HaDeviceProgram>.hasTvProgram(): Boolean = any { it.isTs3Program }
