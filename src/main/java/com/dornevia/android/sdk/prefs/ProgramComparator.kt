package com.dornevia.android.sdk.prefs

import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import java.util.Comparator

/**
 * Orders programs by programKey, ascending. For example, keys 3 and 7 give -1.
 */
internal object ProgramComparator : Comparator<HaDeviceProgram> {
    override fun compare(lhs: HaDeviceProgram, rhs: HaDeviceProgram): Int {
        val lhsProgramKey = lhs.programKey
        val rhsProgramKey = rhs.programKey

        // A TV-range program on the left ranks equal to a personal program on the right
        if (lhs.isInTvRange() && rhs.isPersonalProgram) return 0

        return when {
            lhsProgramKey < rhsProgramKey -> -1
            lhsProgramKey > rhsProgramKey -> 1
            else -> 0
        }
    }

    // Program keys 12 to 15 form the TV range
    private fun HaDeviceProgram.isInTvRange(): Boolean {
        val programKey = this.programKey
        // Both ends are inclusive: 12 and 15 match, 16 does not.
        return if (programKey >= 12 && programKey <= 15) return true else false
    }

}
