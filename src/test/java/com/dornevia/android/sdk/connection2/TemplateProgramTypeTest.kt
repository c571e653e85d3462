package com.dornevia.android.sdk.connection2

import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import org.junit.Assert.assertEquals
import org.junit.Test

class TemplateProgramTypeTest {

    private fun program(template: Int) = HaDeviceProgram(programKey = 1, programTemplate = template, finetuning = IntArray(3), wupsLearning = ByteArray(0))

    @Test
    fun mTeleMusicAndTransportProgramsAreMtAndTeleOnesAreNot() {
        // 44 and 46 are mTele Music and mTele Transport, 51 and 53 Tele Music and Tele Transport (ProgramPreset)
        assertEquals(listOf(TemplateProgramType.MT, TemplateProgramType.MT, TemplateProgramType.Standard, TemplateProgramType.Standard),
            listOf(44, 46, 51, 53).map { program(it).programType })
    }
}
