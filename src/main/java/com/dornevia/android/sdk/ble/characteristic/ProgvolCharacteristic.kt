/*
 * Builds and reads program/volume characteristic payloads, where the first byte selects the
 * message kind. The factories use 1 for the program key, 7 for a program, 8 for the personal key,
 * 10 for volume, 11 for TV programs, 12 for fine tuning and 16 for the default, plus a caller code
 * for the 12-byte state layout. An instance reads its first byte unsigned as a status or opcode,
 * treats some lengths as busy, and decodes the state layout that buildValue writes.
 * ProgvolWriteFilter matches writes by the same first byte.
 */
package com.dornevia.android.sdk.ble.characteristic

import com.dornevia.android.sdk.hearingaid.connection.GattUuid
import com.dornevia.android.sdk.protocol.message.DevicePacket
import com.dornevia.android.sdk.programs.model.flag.ProgramFlag
import com.dornevia.android.sdk.prefs.BitUtils
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceData
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.util.byteToUnsignedInt

open class ProgvolCharacteristic(values: ByteArray) : BleCharacteristic(GattUuid.PROGVOL_CHARACTERISTIC.uuid, values)
{

    companion object Factory
    {
        @JvmStatic
        fun fromData(code: Int, data: HaDeviceData): ProgvolCharacteristic
        {
            return ProgvolCharacteristic(buildValue(code, data))
        }

        @JvmStatic
        fun buildValue(code: Int, data: HaDeviceData): ByteArray
        {
            // Layout: 0 is the code, 1 the program key, and 2 the stream flags (bit 2 TV, 1 Wlink,
            // 0 ASHA). Bytes 3–5 are the mic, sound-in and WUPS levels, 6 is zero, 7 is mute, 8–10
            // are low, mid and high fine tuning, and 11 is battery.
            val bytes = ByteArray(12)
            bytes[0] = code.toByte()
            bytes[1] = data.programKey.toByte()
            bytes[2] = BitUtils.withBit(data.isTvStreaming, bytes[2], 2)
            bytes[2] = BitUtils.withBit(data.isWlinkStreaming, bytes[2], 1)
            bytes[2] = BitUtils.withBit(data.isAshaStreaming, bytes[2], 0)
            bytes[3] = data.micLevel2.toByte()
            bytes[4] = data.soundInLevel2.toByte()
            bytes[5] = data.wupsLevel2.toByte()
            bytes[6] = 0
            bytes[7] = data.mute.toByte()
            bytes[8] = data.finetuningLow2.toByte()
            bytes[9] = data.finetuningMid2.toByte()
            bytes[10] = data.finetuningHigh2.toByte()
            bytes[11] = data.batteryLevel.toByte()
            return bytes
        }

        @JvmStatic
        fun fromVolumeByte(volumeByte: Byte): ProgvolCharacteristic
        {
            return ProgvolCharacteristic(byteArrayOf(
                10,
                volumeByte
            ))
        }

        @JvmStatic
        fun fromProgramKey(programByte: Byte): ProgvolCharacteristic
        {
            return ProgvolCharacteristic(byteArrayOf(
                1,
                programByte
            ))
        }

        @JvmStatic
        fun fromPersonalKey(statusByte: Byte): ProgvolCharacteristic
        {
            return ProgvolCharacteristic(byteArrayOf(
                8,
                statusByte
            ))
        }

        @JvmStatic
        fun fromProgram(program: HaDeviceProgram): ProgvolCharacteristic
        {
            // There are always 14 bytes of program fields. Twelve more for WUPS learning data,
            // bytes 14–25, are added when ByteArrayChecks.isNonEmpty accepts it, and that data
            // must fit those 12 bytes.
            val data = ByteArrayChecks.isNonEmpty(program.wupsLearning).let { hasWups ->
                ByteArray(if (hasWups) 26 else 14)
            }
            var index = 0
            data[index++] = 7
            data[index++] = program.programKey.toByte()
            // A personal program names the program it is based on, while any other program repeats
            // its own key here.
            if (program.isPersonalProgram) {
                data[index++] = program.basedOnProgramKey.toByte()
            } else {
                data[index++] = program.programKey.toByte()
            }
            data[index++] = ProgramFlag.FAVORITE.index.toByte()
            data[index++] = 0
            data[index++] = program.volume2.toByte()
            data[index++] = program.volume3.toByte()
            // Mode 1 takes the volume at index 1, while any other mode, such as 0 or 2, takes the
            // volume at index 4.
            data[index++] = program.progVcMode.let { progVcMode ->
                if (progVcMode != 1) program.getVolumeAt(4).toByte()
                else program.getVolumeAt(progVcMode).toByte()
            }
            data[index++] = program.mute.toByte()
            data[index++] = 0
            // Fine tuning values are written from byte 10 onward, so three values fill bytes
            // 10–12.
            program.finetuning.forEach {
                data[index++] = it.toByte()
            }
            // fixed layout: byte 13 is zero, WUPS learning data starts at byte 14
            data[13] = 0
            index = 14
            if (ByteArrayChecks.isNonEmpty(program.wupsLearning))
            {
                for (byte in program.wupsLearning)
                {
                    data[index++] = byte
                }
            }
            return ProgvolCharacteristic(data)
        }

        @JvmStatic
        fun fromTs3Programs(programs: List<HaDeviceProgram>): ProgvolCharacteristic
        {
            // The payload is one opcode byte plus a 5-byte slot per program: the key, then a TV
            // stream id of at most 4 bytes. A shorter id leaves the rest of its slot zero. Two
            // programs give 11 bytes with keys at 1 and 6.
            val bytes = ByteArray(programs.size * 5 + 1)
            bytes[0] = 11
            var i = 1
            // each program takes a fixed slot of 5 bytes
            for (program in programs) {
                bytes[i] = program.programKey.toByte()
                var offset = 1
                for (b in program.tvStreamId) {
                    bytes[i + offset++] = b
                }
                i += 5
            }
            return ProgvolCharacteristic(bytes)
        }

        @JvmStatic
        fun create(
            highByte: Byte,
            midByte: Byte,
            lowByte: Byte,
            flagsByte: Byte,
            fineTuning: IntArray,
            directionByte: Byte,
            modeByte: Byte
        ): DevicePacket {
            // Returns a DevicePacket, not a characteristic. It holds opcode 12, the high, mid and
            // low bytes, flags, the first three fine tuning values, then direction and mode, 10
            // bytes in all, so fineTuning needs at least three entries.
            return DevicePacket(
                byteArrayOf(
                    12,
                    highByte, midByte, lowByte, flagsByte,
                    fineTuning[0].toByte(),
                    fineTuning[1].toByte(),
                    fineTuning[2].toByte(),
                    directionByte,
                    modeByte
                )
            )
        }

        @JvmStatic
        fun createDefault(): ProgvolCharacteristic
        {
            return ProgvolCharacteristic(byteArrayOf(16))
        }

        @JvmStatic
        fun describeStatus(status: Int): String
        {
            // Codes are matched as unsigned values, as volumeIndex supplies them, so a first byte
            // of 0xFF gives 255 and BLUETOOTH_OFF. Any unlisted code, for example 200, gives
            // UNKNOWN(200).
            return when (status) {
                0 -> "STATUS_OUTSIDE_CHANGE"
                1 -> "STATUS_ERROR_I2C_TIMEOUT"
                2 -> "STATUS_ERROR_PARAMETER_WRONG_SIZE_OR_CONTENT"
                16 -> "STATUS_PROGRAM_CHANGE"
                48 -> "STATUS_VOLUME_CHANGE"
                32 -> "STATUS_INPUT_VOLUME_CHANGE"
                64 -> "STATUS_MUTE"
                80 -> "STATUS_FINE_TUNING"
                112 -> "STATUS_CREATE_EDIT_PERS_PROG"
                96 -> "STATUS_PERSONAL_PROGRAM"
                128 -> "STATUS_REMOVE_PERS_PROG"
                160 -> "STATUS_TV_UNPAIR"
                144 -> "STATUS_E2E_SYNC"
                176 -> "STATUS_TV_PAIR_INITIALIZED_FROM_APP"
                184 -> "STATUS_TV_PAIR_INITIALIZED_FROM_BOX"
                113 -> "STATUS_ERROR_LENGTH_PARAMETER"
                114 -> "STATUS_ERROR_NO_ROOM_IN_STACK"
                115 -> "STATUS_ERROR_STACK_NOT_MACTH"
                255 -> "STATUS_BLUETOOTH_OFF"
                else -> "UNKNOWN($status)"
            }
        }
    }

    /**
     * An empty value gives 0 instead of throwing, so it is reported as status 0.
     */
    val volumeIndex: Int = if (value.size == 0) 0 else byteToUnsignedInt(value[0])

    init
    {
        // status name of the first byte; the result is not kept
        describeStatus(volumeIndex)
    }

    /**
     * This is signed, unlike volumeIndex: a first byte of 0xFF is -1 here but 255 there. An empty
     * value throws instead of giving 0.
     */
    val firstByte: Int get() = value[0].toInt()

    /** The opcode a write filter matches: the first byte, unsigned. */
    val level: Int get() = volumeIndex

    /**
     * Busy is judged by length alone, so a 12-byte value, such as one from fromData, counts as
     * busy, as does a 17-byte one.
     */
    private val writeBusy: Boolean = value.size == 17 || value.size == 12
    open val isWriteBusy: Boolean get() = writeBusy

    fun toData(): HaDeviceData
    {
        // The value needs at least 12 bytes in the buildValue layout. Only the program key is read
        // unsigned, so any other byte of 0x80 or more comes back negative; a battery byte of 200
        // gives -56.
        return HaDeviceData().apply {
            programKey = byteToUnsignedInt(value[1])
            micLevel = value[3].toInt()
            soundInLevel = value[4].toInt()
            wupsLevel = value[5].toInt()
            mute = value[7].toInt()
            finetuningValues =
                intArrayOf(
                    value[8].toInt(),
                    value[9].toInt(),
                    value[10].toInt()
                )
            batteryLevel = value[11].toInt()
            isTvStreaming = BitUtils.isBitSet(value[2], 2)
            isWlinkStreaming = BitUtils.isBitSet(value[2], 1)
            isAshaStreaming = BitUtils.isBitSet(value[2], 0)
        }
    }
}
