/*
 * Round-trips hearing-aid data through the BLE characteristic encoders and decoders, asserting
 * that each field comes back as written. The program volume state goes through
 * ProgvolCharacteristic, and fitted, personal and TV programs go through
 * ProgramConfigurationCharacteristic. The last test reads the raw bytes ProgvolCharacteristic
 * produces for a personal program, pinning each field's offset.
 */
package com.dornevia.android.sdk.ble.characteristic

import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceData
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.program.defaults.ProgramFactory
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CharacteristicCodingTest {

    /**
     * Twelve bytes running from -6 to 5, so the learning block holds negative values as well as
     * positive ones.
     */
    private val learning = ByteArray(12) { (it - 6).toByte() }

    /**
     * Key 130 needs the full unsigned byte; the fifth volume entry, 5, is what the decoded volume4
     * must equal.
     */
    private fun personalProgram() = HaDeviceProgram(programKey = 130, basedOnProgramKey = 1, programTemplate = 0, mute = 4, ppStack = 2,
        volume = intArrayOf(0, 0, 3, 12, 5), finetuning = intArrayOf(-2, 0, 3), wupsLearning = learning)

    @Test
    fun theProgramVolumeStateIsReadBackAsWritten() {
        // key above 127, negative finetuning and a streaming bit are the cases a signed byte can lose
        val state = HaDeviceData(programKey = 130, volumeLevelValues = intArrayOf(0, 0, 3, 12, 5), mute = 2,
            finetuningValues = intArrayOf(-2, 0, 3), batteryLevel = 40, isTvStreaming = true)

        assertEquals(state, ProgvolCharacteristic.fromData(0, state).toData())
    }

    @Test
    fun eachKindOfProgramConfigurationIsReadBackAsWritten() {
        val fitted = ProgramFactory.defaultPrograms().first { it.programKey == 5 }
        val tv = ProgramFactory.defaultPrograms().first { it.programKey == 100 }
        val personal = personalProgram()

        val readFitted = ProgramConfigurationCharacteristic.fromProgram(fitted).program!!
        // The default program with key 5 decodes with location also 5 and longKey set, given as 1.
        assertEquals(listOf(5, fitted.programTemplate, fitted.smartSpeakA, fitted.progVcMode, 5, 1),
            readFitted.run { listOf(programKey, programTemplate, smartSpeakA, progVcMode, location, if (longKey) 1 else 0) })

        // The personal program is decoded through the constructor, which takes the default program
        // list alongside the raw value.
        val readPersonal = ProgramConfigurationCharacteristic(ProgramConfigurationCharacteristic.fromProgram(personal).value,
            ProgramFactory.defaultPrograms()).program!!
        assertEquals(listOf(130, 1, 2, 5, 4), readPersonal.run { listOf(programKey, basedOnProgramKey, ppStack, volume4, mute) })
        assertArrayEquals(intArrayOf(-2, 0, 3), readPersonal.finetuning)
        assertArrayEquals(learning, readPersonal.wupsLearning)

        val readTv = ProgramConfigurationCharacteristic.fromProgram(tv)
        assertTrue(readTv.isValid())
        assertArrayEquals(tv.tvStreamId, readTv.program!!.tvStreamId)
    }

    @Test
    fun aPersonalProgramIsSentWithItsBaseKeyVolumeAndLearning() {
        val bytes = ProgvolCharacteristic.fromProgram(personalProgram()).value

        // Bytes are masked with 0xFF so 130 reads as unsigned: byte 0 is 7, then key 130 and base
        // key 1, with volume4 5 at offset 7 and mute 4 at offset 8.
        assertEquals(listOf(7, 130, 1, 5, 4), listOf(bytes[0], bytes[1], bytes[2], bytes[7], bytes[8]).map { it.toInt() and 0xFF })
        // Finetuning sits at offsets 10 to 12 as signed bytes, and the twelve learning bytes at 14
        // to 25.
        assertArrayEquals(byteArrayOf(-2, 0, 3), bytes.copyOfRange(10, 13))
        assertArrayEquals(learning, bytes.copyOfRange(14, 26))
    }
}
