/*
 * Builds the GATT requests sent to the HA service. Every instance passes GattUuid.HA_SERVICE as
 * the service and the UUID of the given GattUuid as the characteristic to GattRequest, so callers
 * choose only the operation, the characteristic and the payload. The companion's factory methods
 * are the entry points. Each one encodes its payload through ProgvolCharacteristic,
 * ProgramConfigurationCharacteristic or DevicePacket, or builds it by hand for the log dump. Of
 * the PROGVOL writes, every one except writeDefaultProgram attaches a ProgvolWriteFilter, keyed on
 * the first byte of the written value or on the packet's level. toString renders the request for
 * logging and names the opcode of PROGVOL writes.
 */
package com.dornevia.android.sdk.ble.request

import android.bluetooth.BluetoothGattDescriptor
import com.dornevia.android.sdk.ble.GattEventFilter
import com.dornevia.android.sdk.ble.GattRequest
import com.dornevia.android.sdk.ble.GattRequest.Operation
import com.dornevia.android.sdk.ble.TimestampedCounter
import com.dornevia.android.sdk.ble.gatt.RetryPolicyImpl
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.hearingaid.connection.GattUuid
import com.dornevia.android.sdk.ble.characteristic.ProgramConfigurationCharacteristic
import com.dornevia.android.sdk.ble.characteristic.ProgvolCharacteristic
import com.dornevia.android.sdk.protocol.message.DevicePacket
import com.dornevia.android.sdk.ble.filter.ProgvolWriteFilter
import java.util.UUID
import java.util.function.Predicate
import kotlin.math.floor

/**
 * Non generic request types for HA service.
 */
open class HaServiceRequest(
    deviceId: String,
    method: Operation = Operation.READ,
    characteristic: GattUuid,
    descriptor: UUID? = null,
    value: ByteArray? = null,
    acceptancePredicate: Predicate<ByteArray>? = null,
    delay: Long = 0,
    retryPolicy: TimestampedCounter = RetryPolicyImpl(),
    filter: GattEventFilter? = null
) : GattRequest(
    deviceId,
    method,
    GattUuid.HA_SERVICE.uuid,
    characteristic.uuid,
    descriptor,
    acceptancePredicate,
    retryPolicy,
    filter,
    value,
    delay
) {
    /**
     * Maps a PROGVOL opcode byte to a readable name, used only for logging. Byte.toInt() is
     * signed, so any byte at or above 0x80 falls to the else branch; for example, 0xFF prints as
     * "UNKNOWN_(-1)".
     */
    private fun opcodeName(value: Byte): String = when (value.toInt()) {
        0x01 -> "PROGRAM_CHANGE"
        0x02 -> "SOUND_MIXER"
        0x03 -> "VOLUME_CHANGE"
        0x04 -> "MUTE"
        0x05 -> "FINETUNING"
        0x0A -> "TV_UNPAIR"
        0x0B -> "TV_PAIR"
        0x07 -> "PERSONAL_PROGRAM_CHANGE"
        0x0C -> "SET_VOLUME"
        0x08 -> "PERSONAL_PROGRAM_REMOVE"
        0x10 -> "BLUETOOTH_OFF"
        else -> "UNKNOWN_($value)"
    }

    /**
     * Adds an opcode segment only for WRITE requests on the PROGVOL characteristic and returns an
     * empty string for anything else. It reads value[0], so such a request needs a non-empty
     * value; a null value prints "opcode=null, ".
     */
    private fun opcodeDescription(): String {
        return if (GattUuid.PROGVOL_CHARACTERISTIC.uuid == characteristic && method == Operation.WRITE) {
            "opcode=${value?.let { opcodeName(it[0]) }}, "
        } else {
            ""
        }
    }

    /**
     * Service and characteristic are turned back into GattUuid entries through fromUUID so the log
     * shows names rather than raw UUIDs. The opcode segment sits between characteristic and values
     * and carries its own trailing separator.
     */
    override fun toString(): String =
        "HaServiceRequest(" +
            "deviceId='$deviceId', " +
            "method=$method, " +
            "service=${GattUuid.fromUUID(service).toString(false)}, " +
            "characteristic=${GattUuid.fromUUID(characteristic).toString(false)}, " +
            "${opcodeDescription()}" +
            "values=${value?.contentToString()}, " +
            "retryPolicy=$retryPolicy, " +
            "delay=$timeoutMillis" +
            ")"

    /**
     * Factory methods, exposed to Java as statics, that each return one configured request.
     * RequestFactory delegates to them.
     */
    companion object {
        /**
         * This is the standard Bluetooth Client Characteristic Configuration descriptor.
         * enableNotifications writes ENABLE_NOTIFICATION_VALUE to it.
         */
        val characteristicDescriptorUuid: UUID =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        @JvmStatic
        fun readProgramVolume(deviceId: String): GattRequest =
            HaServiceRequest(deviceId, Operation.READ, GattUuid.PROGVOL_CHARACTERISTIC)

        @JvmStatic
        fun readProgramConfiguration(deviceId: String): GattRequest =
            HaServiceRequest(
                deviceId,
                Operation.READ,
                GattUuid.PROGRAM_CONFIGURATION_CHARACTERISTIC
            )

        @JvmStatic
        fun readUserId(deviceId: String): GattRequest =
            HaServiceRequest(deviceId, Operation.READ, GattUuid.USERID_CHARACTERISTIC)

        /**
         * Writes the value of ProgvolCharacteristic.createDefault(). Unlike the other PROGVOL
         * writes, it attaches no acceptance predicate and no filter.
         */
        @JvmStatic
        fun writeDefaultProgram(deviceId: String): GattRequest {
            val emptyProgramVolumeCharacteristic = ProgvolCharacteristic.createDefault()
            return HaServiceRequest(
                deviceId,
                Operation.WRITE,
                GattUuid.PROGVOL_CHARACTERISTIC,
                value = emptyProgramVolumeCharacteristic.value
            )
        }

        /**
         * A DESCRIPTOR_WRITE on the PROGVOL characteristic's configuration descriptor, so
         * notification is enabled only for PROGVOL.
         */
        @JvmStatic
        fun enableNotifications(deviceId: String): GattRequest {
            return HaServiceRequest(
                deviceId,
                Operation.DESCRIPTOR_WRITE,
                GattUuid.PROGVOL_CHARACTERISTIC,
                descriptor = characteristicDescriptorUuid,
                value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            )
        }

        @JvmStatic
        fun writeProgram(
            deviceId: String,
            program: HaDeviceProgram,
            acceptancePredicate: Predicate<ByteArray>
        ): GattRequest {
            // Personal programs are written with a longer delay
            val (delay, byteArray) = if (program.isPersonalProgram) {
                // Personal programs are encoded from the whole program object and wait 400 ms
                // before sending.
                Pair(400, ProgvolCharacteristic.fromProgram(program))
            } else {
                // Other programs are sent as their programKey alone, cut to one byte, and carry no
                // extra delay.
                Pair(0, ProgvolCharacteristic.fromProgramKey(program.programKey.toByte()))
            }

            // The filter is keyed on the first byte of the encoded value, the same byte that
            // opcodeName reads when logging.
            return HaServiceRequest(
                deviceId,
                Operation.WRITE,
                GattUuid.PROGVOL_CHARACTERISTIC,
                value = byteArray.value,
                acceptancePredicate = acceptancePredicate,
                filter = ProgvolWriteFilter(deviceId, byteArray.firstByte.toInt()),
                delay = delay.toLong()
            )
        }

        /**
         * The only request here that overrides the retry policy. It passes 5 and 200 to
         * RetryPolicyImpl instead of using the default, and it adds a 200 ms delay.
         */
        @JvmStatic
        fun writeProgramConfiguration(deviceId: String, index: Byte): GattRequest {
            val byteArray = ProgramConfigurationCharacteristic.fromCode(index)
            return HaServiceRequest(
                deviceId,
                Operation.WRITE,
                GattUuid.PROGRAM_CONFIGURATION_CHARACTERISTIC,
                value = byteArray.value,
                delay = 200,
                retryPolicy = RetryPolicyImpl(5, 200)
            )
        }

        @JvmStatic
        fun readHaConfig(deviceId: String): GattRequest {
            return HaServiceRequest(
                deviceId = deviceId,
                method = Operation.READ,
                characteristic = GattUuid.HA_CONFIG_CHARACTERISTIC
            )
        }
        /**
         * The payload is two offset bytes followed by data. For byteOffset 1032 there are 258
         * four-byte units, so logsUnderflow is 258 % 256 = 2, logsOverflow is 258 / 256 = 1, and
         * the request starts with [1, 2]. Offsets that are not a multiple of 4 round down; 1035
         * also gives 258 units.
         */
        @JvmStatic
        fun writeLogDump(deviceId: String, byteOffset: Int, data: ByteArray): GattRequest {
            // The offset is sent in 4-byte units, high byte first, followed by the data
            val logsUnderflow: Int = byteOffset.div(4).rem(0x100)
            // toByte keeps only the low 8 bits. From 65536 units (a byteOffset of 262144) the high
            // part no longer fits in request[0].
            val logsOverflow: Int = floor((byteOffset.div(4) / 0x100).toDouble()).toInt()
            val request = ByteArray(data.size + 2)
            request[0] = logsOverflow.toByte()
            request[1] = logsUnderflow.toByte()
            // Copies the whole of data after the two offset bytes. The array was sized data.size +
            // 2 for exactly this.
            System.arraycopy(data, 0, request, 2, data.size)
            return HaServiceRequest(
                deviceId,
                Operation.WRITE,
                GattUuid.LOGDUMP_CHARACTERISTIC,
                value = request
            )
        }

        @JvmStatic
        fun writeFineTuning(
            deviceId: String,
            volume: Int,
            voice: Int,
            bClean: Int,
            bWind: Int,
            fineTuning: IntArray,
            bASP: Byte,
            tvPaired: Boolean,
            acceptancePredicate: Predicate<ByteArray>
        ): GattRequest {
            // Each Int setting is cut to a byte by toByte, which keeps the low 8 bits; for
            // example, 300 becomes 44. tvPaired is sent as 1 or 0.
            val data = ProgvolCharacteristic.create(
                volume.toByte(),
                voice.toByte(),
                bClean.toByte(),
                bWind.toByte(),
                fineTuning,
                bASP,
                (if (tvPaired) 1 else 0).toByte()
            )
            // The filter uses the first byte of the created value.
            return HaServiceRequest(
                deviceId,
                Operation.WRITE,
                GattUuid.PROGVOL_CHARACTERISTIC,
                value = data.value,
                acceptancePredicate = acceptancePredicate,
                filter = ProgvolWriteFilter(deviceId, data.value[0].toInt())
            )
        }

        @JvmStatic
        fun writeTs3Programs(deviceId: String, ts3Programs: List<HaDeviceProgram>): GattRequest {
            val data: ProgvolCharacteristic = ProgvolCharacteristic.fromTs3Programs(ts3Programs)
            // acceptancePredicate is passed explicitly as null, so the filter alone handles the
            // response to this write.
            return HaServiceRequest(
                deviceId,
                Operation.WRITE,
                GattUuid.PROGVOL_CHARACTERISTIC,
                value = data.value,
                acceptancePredicate = null,
                filter = ProgvolWriteFilter(deviceId, data.firstByte.toInt())
            )
        }

        @JvmStatic
        fun writeProgramVolume(
            device: HaDevice,
            index: Int,
            volume: Int,
            accessory: Byte,
            streaming: Boolean,
            unmute: Boolean,
            acceptancePredicate: Predicate<ByteArray>?
        ): GattRequest {
            // streaming is encoded as 1 or 0 and passed to DevicePacket.createFull together with
            // the mute state.
            val streamByte: Byte = (if (streaming) 1 else 0).toByte()
            // When unmuting, state 0 is sent instead of the device's current state
            val mute = if (unmute) 0 else device.state.mute
            val packet = DevicePacket().createFull(device, index.toByte(), volume.toByte(), accessory, streamByte, mute.toByte())
            // This filter is keyed on packet.level, not on the first value byte as in
            // writeProgramVolumeFlags.
            return HaServiceRequest(
                device.id,
                Operation.WRITE,
                GattUuid.PROGVOL_CHARACTERISTIC,
                value = packet.value,
                acceptancePredicate = acceptancePredicate,
                filter = ProgvolWriteFilter(device.id, packet.level)
            )
        }

        @JvmStatic
        fun writeProgramVolumeFlags(
            device: HaDevice,
            index: Int,
            volume: Int,
            streaming: Boolean,
            acceptancePredicate: Predicate<ByteArray>
        ): GattRequest {
            // Unlike writeProgramVolume, this passes no accessory or mute byte; createWithValues
            // gets only the index, the volume and the stream flag.
            val streamByte = if (streaming) 1 else 0
            val packet = DevicePacket().createWithValues(device, index.toByte(), volume.toByte(), streamByte.toByte())
            val value = packet.value
            return HaServiceRequest(
                device.id,
                Operation.WRITE,
                GattUuid.PROGVOL_CHARACTERISTIC,
                value = value,
                acceptancePredicate = acceptancePredicate,
                filter = ProgvolWriteFilter(device.id, value[0].toInt())
            )
        }

        /**
         * Takes no volume argument; the packet is built from the device and the index alone
         * through createWithMode.
         */
        @JvmStatic
        fun writeVolume(
            device: HaDevice,
            index: Int,
            acceptancePredicate: Predicate<ByteArray>
        ): GattRequest {
            val packet = DevicePacket().createWithMode(device, index.toByte())
            val value = packet.value
            return HaServiceRequest(
                device.id,
                Operation.WRITE,
                GattUuid.PROGVOL_CHARACTERISTIC,
                value = value,
                acceptancePredicate = acceptancePredicate,
                filter = ProgvolWriteFilter(device.id, packet.level)
            )
        }

        @JvmStatic
        fun writeProgramByIndex(
            deviceId: String,
            index: Int,
            acceptancePredicate: Predicate<ByteArray>
        ): GattRequest {
            // isPersonalKey picks the encoding. Personal keys go through fromPersonalKey and
            // others through fromProgramKey, both cut to one byte. Unlike writeProgram, neither
            // branch adds a delay.
            val data = if (HaDeviceProgram.isPersonalKey(index)) {
                ProgvolCharacteristic.fromPersonalKey(index.toByte())
            } else {
                ProgvolCharacteristic.fromProgramKey(index.toByte())
            }
            return HaServiceRequest(
                deviceId,
                Operation.WRITE,
                GattUuid.PROGVOL_CHARACTERISTIC,
                value = data.value,
                acceptancePredicate = acceptancePredicate,
                filter = ProgvolWriteFilter(deviceId, data.firstByte.toInt())
            )
        }

        @JvmStatic
        fun writeFineTuningForDevice(
            device: HaDevice,
            finetuning: IntArray,
            acceptancePredicate: Predicate<ByteArray>
        ): GattRequest {
            // The finetuning array goes to DevicePacket.createFinetuned, and the filter is keyed
            // on the resulting packet's level.
            val packet = DevicePacket().createFinetuned(device, finetuning)
            return HaServiceRequest(
                device.id,
                Operation.WRITE,
                GattUuid.PROGVOL_CHARACTERISTIC,
                value = packet.value,
                acceptancePredicate = acceptancePredicate,
                filter = ProgvolWriteFilter(device.id, packet.level)
            )
        }
    }
}
