package com.dornevia.android.hearing.tracking

import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

/**
 * Names shared by several events.
 */
object TrackingEvents {

    /**
     * The mode a program puts the hearing aids in, as the "mode" property and the entered_<mode>
     * events name it. The label of the program last described is the current one.
     */
    object ModeLabels {
        private var current = "standard"

        @JvmStatic
        fun forProgram(program: HaDeviceProgram): String = when {
            program.isTs3Program -> tvMode()
            program.isAshaProgramKey() -> ashaMode()
            program.isDirectionalFocus() -> "directional_focus"
            program.isSpecialProgramKey() -> dexMode()
            program.isPersonalProgram -> "personal"
            else -> normalMode()
        }.also { current = it }

        @JvmStatic
        fun tvMode(): String = "tv"

        @JvmStatic
        fun ashaMode(): String = "streaming"

        @JvmStatic
        fun dexMode(): String = "dex"

        @JvmStatic
        fun normalMode(): String = "standard"

        @JvmStatic
        fun current(): String = current
    }
}
