/*
 * Wraps the program configuration characteristic, decoding its bytes into a HaDeviceProgram and
 * encoding a program back into bytes. The first byte is the program key, and it picks one of three
 * layouts: a TS3 form of key plus stream id, a 24-byte personal form built on top of a base
 * program, and an 8- or 9-byte standard form. program parses the current bytes on every read, and
 * isValid checks the length and VC mode for the layout the key selects. fromProgram chooses an
 * encoder from the program's own flags. Personal programs look up their base through createForKey
 * first, then through the optional programList.
 */
package com.dornevia.android.sdk.ble.characteristic

import com.dornevia.android.sdk.hearingaid.connection.GattUuid
import com.dornevia.android.sdk.prefs.BitUtils
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.util.booleanToInt
import com.dornevia.android.sdk.util.byteToUnsignedInt

class ProgramConfigurationCharacteristic @JvmOverloads constructor(
    values: ByteArray,
    private val programList: List<HaDeviceProgram>? = null,
) : BleCharacteristic(GattUuid.PROGRAM_CONFIGURATION_CHARACTERISTIC.uuid, values) {
    /**
     * Recomputed from the bytes on every access, so each read builds a new object; an empty value
     * gives null.
     */
    val program: HaDeviceProgram?
        get() {
            return when {
                value.isEmpty() -> {
                    null
                }
                else -> {
                    parseProgram(value)
                }
            }
        }

    private fun parseProgram(source: ByteArray): HaDeviceProgram? {
        if (source.isEmpty()) return null

        // Branches are tried in order, so a key that passes the TS3 test never reaches the
        // personal or standard tests. The three standard checks all lead to the same parser, and a
        // key that none of the tests accepts yields null.
        return when {
            HaDeviceProgram.isTs3Key(byteToUnsignedInt(source.first())) -> parseRawProgram()
            HaDeviceProgram.isPersonalKey(byteToUnsignedInt(source.first())) -> parseExtendedProgram()
            HaDeviceProgram.isLowKeyRange(byteToUnsignedInt(source.first())) -> parseStandardProgram()
            HaDeviceProgram.isDirectionalFocusKey(byteToUnsignedInt(source.first())) -> parseStandardProgram()
            HaDeviceProgram.isValidProgramKey(byteToUnsignedInt(source.first())) -> parseStandardProgram()
            else -> null
        }
    }

    /**
     * Standard layout: byte 0 is the key, 1 the template, 2 the flag bits, 3 smart speak A, 4
     * smart speak B, 5 the VC mode and 7 the mic. Byte 6 is not read. Byte 8 exists only in the
     * 9-byte form and holds the location, which is otherwise 0. At least 8 bytes are needed.
     */
    private fun parseStandardProgram(): HaDeviceProgram {
        return HaDeviceProgram(
            location = if (value.size > 8) value[8].toInt() else 0,
            programKey = byteToUnsignedInt(value[0]),
            programTemplate = value[1].toInt(),
            finetuning = intArrayOf(0, 0, 0),
            wupsLearning = byteArrayOf(),
        ).apply {
            longKey = BitUtils.getBit(value[2], 0)
            streamingProgram = BitUtils.getBit(value[2], 1)
            smartSpeakA = value[3].toInt()
            smartSpeakB = value[4].toInt()
            progVcMode = value[5].toInt()
            micOn = value[7].toInt()
            // Icon reads the same byte as smartSpeakA, so after parsing the two always hold the
            // same value.
            icon = value[3].toInt()
        }
    }

    /**
     * Personal layout: byte 0 is the key, 1 the base key, 2-3 smart speak, 4-6 the volumes (set
     * through withVolume2 to withVolume4 on the final copy), 7 mute, 8 ppStack, 9-11 fine-tuning
     * and 12-23 WUPS learning. Fields outside this layout come from the base program. A found base
     * gets location 0. Without a base, the location takes the key value and the template is 0.
     */
    private fun parseExtendedProgram(): HaDeviceProgram {
        val programKey = byteToUnsignedInt(value.first())
        val basedOnProgramKey = value[1].toInt()
        val baseProgram = findProgram(basedOnProgramKey)

        // Start from the known base program if there is one, otherwise from an empty program.
        return (
            baseProgram?.deepCopy(
                programKey = programKey,
                location = 0,
                programTemplate = baseProgram.programTemplate,
            ) ?: HaDeviceProgram(
                programKey = programKey,
                location = programKey,
                programTemplate = 0,
                finetuning = intArrayOf(0, 0, 0),
                wupsLearning = byteArrayOf(),
            )
        ).deepCopy(
            basedOnProgramKey = basedOnProgramKey,
            smartSpeakA = value[2].toInt(),
            smartSpeakB = value[3].toInt(),
            mute = value[7].toInt(),
            ppStack = value[8].toInt(),
            finetuning = intArrayOf(value[9].toInt(), value[10].toInt(), value[11].toInt()),
            wupsLearning = if (value.size == 24) value.copyOfRange(12, 24) else byteArrayOf(),
        ).also { newProgram ->
            newProgram.withVolume2(value[4].toInt())
            newProgram.withVolume3(value[5].toInt())
            newProgram.withVolume4(value[6].toInt())
        }
    }

    private fun parseRawProgram(): HaDeviceProgram? {
        // TS3 layout: the stream id is every byte after the key. Since isValid expects 5 bytes in
        // all, this gives a 4-byte id. If createForKey returns null, the result is null.
        return HaDeviceProgram.createForKey(value[0].toInt())?.apply {
            tvStreamId = value.copyOfRange(1, value.size)
        }
    }

    /**
     * Reads the first byte, so the value must not be empty. For example, a 9-byte standard value
     * with byte 5 equal to 3 is valid, the same value with 1 is not, and a personal key with 23
     * bytes is not.
     */
    fun isValid(): Boolean {
        return when {
            HaDeviceProgram.isTs3Key(byteToUnsignedInt(value[0])) -> {
                value.size == 5
            }
            HaDeviceProgram.isPersonalKey(byteToUnsignedInt(value[0])) -> {
                value.size == 24
            }
            else -> {
                (value.size == 8 || value.size == 9) && value[5].toInt().isSupported()
            }
        }
    }

    /**
     * A key that createForKey knows takes priority over an entry in programList with the same key.
     */
    private fun findProgram(basedOnProgramKey: Int): HaDeviceProgram? {
        return HaDeviceProgram.createForKey(basedOnProgramKey)
            ?: programList?.firstOrNull { it.programKey == basedOnProgramKey }
    }


    companion object {

        // Accepted values of the program VC mode byte in a standard program.
        private fun Int.isSupported() = when (this) {
            2,
            3,
            4 -> true
            else -> false
        }

        /**
         * Holds only the key byte and has no programList, so a personal base can come only from
         * createForKey.
         */
        fun fromCode(programCode: Byte) = ProgramConfigurationCharacteristic(
            byteArrayOf(programCode),
        )

        /**
         * Selects the 5-, 24- or 9-byte layout, matching the lengths isValid accepts for each kind
         * of key.
         */
        fun fromProgram(p: HaDeviceProgram) = ProgramConfigurationCharacteristic(
            when {
                p.isTs3ProgramKey -> encodeMinimalProgram(p)
                p.isPersonalProgram -> encodeFullProgram(p)
                else -> encodeCompactProgram(p)
            },
        )

        /**
         * Bytes that are not set stay zero. wupsLearning is copied from offset 12, so it must fit
         * in the 12 bytes left, and a shorter array leaves the tail zero. toByte keeps only the
         * low 8 bits, so 300 becomes 44.
         */
        private fun encodeFullProgram(program: HaDeviceProgram) = ByteArray(24).also { bytes ->
            bytes[0] = program.programKey.toByte()
            bytes[1] = program.basedOnProgramKey.toByte()
            bytes[2] = program.smartSpeakA.toByte()
            bytes[3] = program.smartSpeakB.toByte()
            bytes[4] = program.volume2.toByte()
            bytes[5] = program.volume3.toByte()
            bytes[6] = program.volume4.toByte()
            bytes[7] = program.mute.toByte()
            bytes[8] = program.ppStack.toByte()
            bytes[9] = program.finetuning0.toByte()
            bytes[10] = program.finetuning1.toByte()
            bytes[11] = program.finetuning2.toByte()
            program.wupsLearning.copyInto(bytes, 12)
        }

        private fun encodeCompactProgram(program: HaDeviceProgram) = ByteArray(9).also { bytes ->
            val flag0 = booleanToInt(program.isLongKey())
            val flag1 = booleanToInt(program.isStreamingProgram())
            bytes[0] = program.programKey.toByte()
            bytes[1] = program.programTemplate.toByte()
            // Bit 0: long key, bit 1: streaming program.
            bytes[2] = (flag0 shl 0 or (flag1 shl 1)).toByte()
            bytes[3] = program.smartSpeakA.toByte()
            bytes[4] = program.smartSpeakB.toByte()
            bytes[5] = program.progVcMode.toByte()
            bytes[7] = program.micOn.toByte()
            bytes[8] = program.location.toByte()
        }

        /**
         * Only the first four bytes of tvStreamId are sent, and it must hold at least four.
         */
        private fun encodeMinimalProgram(program: HaDeviceProgram): ByteArray {
            val tvId = program.tvStreamId
            return byteArrayOf(
                program.programKey.toUByte().toByte(),
                tvId[0],
                tvId[1],
                tvId[2],
                tvId[3],
            )
        }
    }
}
