/*
 * Describes GATT writes for firmware update on the HA service. The constructor fixes the service
 * UUID and passes nulls for the slots it does not expose. The Factory companion builds each
 * concrete request. Each factory method chooses the characteristic, the payload, and, where
 * needed, a descriptor, timeout or retry policy. Control commands go to the control-to-device
 * characteristic, image bytes go to the data characteristic, and indications are enabled through
 * the client configuration descriptor.
 */
package com.dornevia.android.sdk.ota.request

import android.bluetooth.BluetoothGattDescriptor
import com.dornevia.android.sdk.ble.GattRequest
import com.dornevia.android.sdk.ble.GattRequest.Operation
import com.dornevia.android.sdk.ble.TimestampedCounter
import com.dornevia.android.sdk.ble.gatt.RetryPolicyImpl
import com.dornevia.android.sdk.hearingaid.connection.GattUuid
import java.util.UUID
import kotlin.jvm.JvmStatic

/**
 * Omitted arguments mean a plain write with no descriptor, a timeout of 0, and a fresh
 * RetryPolicyImpl.
 */
open class OtaWriteRequest(
    deviceId: String,
    method: Operation = Operation.WRITE,
    characteristic: GattUuid,
    descriptor: UUID? = null,
    value: ByteArray? = null,
    timeoutMillis: Long = 0,
    retryPolicy: TimestampedCounter = RetryPolicyImpl()
) : GattRequest(deviceId, method, GattUuid.HA_SERVICE.uuid, characteristic.uuid, descriptor, null, retryPolicy, null, value, timeoutMillis) {

    companion object Factory {

        @JvmStatic
        fun controlWrite(deviceId: String, data: ByteArray): GattRequest {
            // The caller's bytes are sent unchanged, so the caller must supply the full control
            // payload.
            return OtaWriteRequest(deviceId, Operation.WRITE, GattUuid.OTA_CONTROL_TO_DEVICE_CHARACTERISTIC, value = data)
        }

        @JvmStatic
        fun startTransfer(deviceId: String): GattRequest {
            // Control commands here are three bytes long, with the command byte first.
            val value = byteArrayOf(0x01, 0x00, 0x00)
            return OtaWriteRequest(deviceId, Operation.WRITE, GattUuid.OTA_CONTROL_TO_DEVICE_CHARACTERISTIC, value = value)
        }

        @JvmStatic
        fun enableIndication(deviceId: String): GattRequest {
            // A descriptor write on the from-device characteristic's client configuration
            // descriptor, with a 500 ms timeout.
            return OtaWriteRequest(
                deviceId,
                Operation.DESCRIPTOR_WRITE,
                GattUuid.OTA_CONTROL_FROM_DEVICE_CHARACTERISTIC,
                GattUuid.CLIENT_CONFIGURATION_DESCRIPTOR.uuid,
                value = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE,
                timeoutMillis = 500L
            )
        }

        @JvmStatic
        fun abort(deviceId: String): GattRequest {
            return OtaWriteRequest(
                deviceId,
                Operation.WRITE,
                GattUuid.OTA_CONTROL_TO_DEVICE_CHARACTERISTIC,
                value = byteArrayOf(0xF0.toByte(), 0x00, 0x00)
            )
        }

        @JvmStatic
        fun blockCommand(deviceId: String, block: Byte): GattRequest {
            // For example, block 5 gives the bytes 03 05 00.
            val value = byteArrayOf(0x03, block, 0x00)
            return OtaWriteRequest(deviceId, Operation.WRITE, GattUuid.OTA_CONTROL_TO_DEVICE_CHARACTERISTIC, value = value)
        }

        @JvmStatic
        fun writeData(deviceId: String, data: ByteArray): GattRequest {
            // Data chunks get a 30 ms timeout and their own RetryPolicyImpl(30, 30L), unlike the
            // default policy used by control writes.
            return OtaWriteRequest(
                deviceId = deviceId,
                method = Operation.WRITE,
                characteristic = GattUuid.OTA_DATA_CHARACTERISTIC,
                value = data,
                timeoutMillis = 30L,
                retryPolicy = RetryPolicyImpl(30, 30L)
            )
        }

        @JvmStatic
        fun requestLogDump(deviceId: String): GattRequest {
            // The log-dump request is a single byte written to the log-dump characteristic.
            return OtaWriteRequest(deviceId, Operation.WRITE, GattUuid.LOGDUMP_CHARACTERISTIC, value = byteArrayOf(0x44))
        }
    }
}
