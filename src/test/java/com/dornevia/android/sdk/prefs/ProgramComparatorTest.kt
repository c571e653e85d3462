/*
 * Checks ProgramComparator on programs that differ only in key. Sorting 130, 3, 100 and 0 gives
 * ascending order, 0, 3, 100, 130. Comparing 13 with 130 gives 0, while comparing 130 with 13
 * gives 1, so the result depends on argument order.
 */
package com.dornevia.android.sdk.prefs

import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import org.junit.Assert.assertEquals
import org.junit.Test

class ProgramComparatorTest {

    private fun program(key: Int) = HaDeviceProgram(programKey = key, programTemplate = 0, finetuning = IntArray(3), wupsLearning = ByteArray(0))

    @Test
    fun programsOrderByKeyButAFocusProgramDoesNotGoBeforeAPersonalOne() {
        assertEquals(listOf(0, 3, 100, 130), listOf(130, 3, 100, 0).map(::program).sortedWith(ProgramComparator).map { it.programKey })
        assertEquals(0, ProgramComparator.compare(program(13), program(130)))
        assertEquals(1, ProgramComparator.compare(program(130), program(13)))
    }
}
