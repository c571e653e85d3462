/*
 * Supplies a shared placeholder program and merges a newly received program with the one already
 * known.
 */
package com.dornevia.android.sdk.program.defaults

import com.dornevia.android.sdk.connection2.TemplateProgramType
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

object DefaultProgram {

    private val DEFAULT_PROGRAM = HaDeviceProgram(
        programTemplate = -100,
        programKey = -100,
        programType = TemplateProgramType.Standard,
        finetuning = intArrayOf(0, 0, 0),
        wupsLearning = byteArrayOf(),
    )

    /**
     * With no existing program the new one is returned unchanged. Otherwise the result comes from
     * program.deepCopy: it keeps the new program's fields but takes volume, neutral step and step
     * count from the existing one, and sets unmuteOnVolumeChange from
     * program.isSyncRequired(existingProgram).
     */
    @JvmStatic
    fun mergeProgram(
        existingProgram: HaDeviceProgram?,
        program: HaDeviceProgram,
    ): HaDeviceProgram {

        if (null == existingProgram) {
            return program
        }

        return program.deepCopy(
            volume = existingProgram.volume,
            volumeNeutralStep = existingProgram.volumeNeutralStep,
            volumeSteps = existingProgram.volumeSteps,
            unmuteOnVolumeChange = program.isSyncRequired(existingProgram),
        )
    }

    /**
     * Returns the same DEFAULT_PROGRAM instance on every call rather than building a new one.
     */
    fun getDefaultProgram(): HaDeviceProgram {
        return DEFAULT_PROGRAM
    }
}
