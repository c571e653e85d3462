/*
 * Predicate over hearing-aid programs. It passes every program when includeAll is set, and
 * otherwise rejects programs whose smartSpeakA equals the PURE_SOUND flag index.
 */
package com.dornevia.android.pa.ui.home

import androidx.core.util.Predicate
import com.dornevia.android.sdk.programs.model.flag.ProgramFlag
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

open class ProgramFilter(open val includeAll: Boolean) : Predicate<HaDeviceProgram> {

    override fun test(program: HaDeviceProgram): Boolean {
        return includeAll || program.smartSpeakA != ProgramFlag.PURE_SOUND.index
    }
}
