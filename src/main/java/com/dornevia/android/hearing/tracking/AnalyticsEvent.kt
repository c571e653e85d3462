package com.dornevia.android.hearing.tracking

import com.dornevia.android.hearing.util.joinStrings
import com.dornevia.android.pa.personalprograms.ProgramResource
import com.dornevia.android.pa.personalprograms.ProgramResourceFactory
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

/**
 * One analytics event: a name and its properties, as the trackers send it.
 */
class AnalyticsEvent(val name: String, val properties: Map<String, String> = emptyMap()) {

    constructor(name: String, property: Pair<String, String>) : this(name, mapOf(property))

    /**
     * How programs are named in events: by their English name, so the values do not depend on the
     * phone's language.
     */
    object ProgramText {
        @JvmStatic
        fun getDexMode(program: HaDeviceProgram): String = program.isSpecialProgramKey().toString()

        /** A personal program is named after the program it is based on. */
        @JvmStatic
        fun getProgramText(factory: ProgramResourceFactory, program: HaDeviceProgram, resource: ProgramResource): String =
            describeResource(if (program.isPersonalProgram) factory.getResourceForProgram(program) else resource).orEmpty()

        /** The icon style's name without its "Wads.ProgramIcon" prefix, e.g. "music". */
        @JvmStatic
        fun getIconName(icon: String?): String = icon
            ?.joinStrings("Wads.ProgramIcon.PP.", "Wads.ProgramIcon.SSL.", "Wads.ProgramIcon.TV.", "Wads.ProgramIcon.")
            ?.lowercase()
            ?: "unknown program"
    }

    companion object {
        @JvmStatic
        fun describeResource(resource: ProgramResource): String? = resource.defaultName

        /** The sound mixer position of [program] as events report it. */
        @JvmStatic
        fun soundMixerValue(program: HaDeviceProgram, position: Int): String = position.toString()

        @JvmStatic
        fun volumeType(isMixer: Boolean): String = if (isMixer) "mixer" else "volume"

        /** Volume steps count from 1 in events, from 0 on the hearing aids. */
        @JvmStatic
        fun volumeValues(left: Int, right: Int): Map<String, String> =
            mapOf("left_level" to (left + 1).toString(), "right_level" to (right + 1).toString())
    }
}
