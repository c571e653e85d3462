/*
 * Helpers for the over-the-air update flow. They load an image from assets, cut byte arrays into
 * chunks, and sort GATT events into firmware states or command acknowledgements. getState reads
 * only the device-to-phone control characteristic. getFwCommandAck considers only successful
 * writes to the phone-to-device one.
 */
package com.dornevia.android.sdk.firmware

import android.bluetooth.BluetoothGatt
import android.content.Context
import android.content.res.AssetManager
import com.dornevia.android.sdk.ble.GattEvent
import com.dornevia.android.sdk.hearingaid.connection.GattUuid
import com.dornevia.android.sdk.firmware.update.AckType
import com.dornevia.android.sdk.firmware.update.FirmwareState

fun Context.getFirmwareFileFromAsset(path: String): ByteArray =
    assets.open(path, AssetManager.ACCESS_BUFFER).use { it.readBytes() }


@ExperimentalUnsignedTypes
fun GattEvent.getState(): FirmwareState = when {
    (characteristic != GattUuid.OTA_CONTROL_FROM_DEVICE_CHARACTERISTIC.uuid) -> FirmwareState.Disabled
    else -> when (value?.getOrNull(0)?.toByte()) {
        0x81.toByte() -> FirmwareState.Programming
        // The block number is the second byte, read as unsigned, so 0xFE gives 254. A missing
        // second byte falls back to 255.
        0x82.toByte() -> FirmwareState.BlockRequest(value?.getOrNull(1)?.toInt()?.and(0xFF) ?: 0xFF)
        0x83.toByte() -> FirmwareState.Finished
        0xFF.toByte() -> FirmwareState.Error(value?.getOrNull(1) ?: 0xFF.toByte())
        else -> FirmwareState.Disabled
    }
}

fun GattEvent.isResponseSuccessfulAckForCommandWrite(): Boolean = characteristic == GattUuid.OTA_CONTROL_TO_DEVICE_CHARACTERISTIC.uuid && status == BluetoothGatt.GATT_SUCCESS && method == GattEvent.EventType.WRITE

/**
 * Never throws on a short array: count 10 on a 4-byte array returns all 4 bytes.
 */
fun ByteArray.getData(count: Int) = copyOfRange(0, size.coerceAtMost(count))

/**
 * Returns null when start is at or past the end. An end beyond size is clamped, so start 8 and end
 * 20 on a 12-byte array yield bytes 8 to 11.
 */
fun ByteArray.safelyCopyData(start: Int, end: Int): ByteArray? {
    return if (start >= size) null else {
        copyOfRange(start, size.coerceAtMost(end))
    }
}

fun GattEvent.getFwCommandAck(): AckType {
    if (!isResponseSuccessfulAckForCommandWrite()) return AckType.NO_ACTION_REQUIRED

    return when(value?.getOrNull(0)) {
        0x02.toByte() -> AckType.HEADER_INFO_ACK
        0x03.toByte() -> AckType.BLOCK_COMMAND_ACK
        else -> AckType.NO_ACTION_REQUIRED
    }

}
