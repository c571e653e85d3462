/*
 * Wraps the user id characteristic. toUserId takes at most the first 16 bytes. It returns a valid
 * HaUserId holding their lowercase hex only when there are exactly 16 and none of the first 15 is
 * zero; otherwise it returns an invalid id of 32 zeros.
 */
package com.dornevia.android.sdk.ble.characteristic

import com.dornevia.android.sdk.hearingaid.connection.GattUuid
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaUserId
import java.util.Locale
import kotlin.math.min

/**
 * isValid is always true; the user id is checked in toUserId instead.
 */
class ValidatedCharacteristic(values: ByteArray) :
    BleCharacteristic(GattUuid.USERID_CHARACTERISTIC.uuid, values) {
    private val valid = true

    @ExperimentalUnsignedTypes
    fun ByteArray.toHexString(): String {
        // Bytes are read unsigned and padded to two digits, so -1 gives "ff" and 10 gives "0a".
        return asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }
    }

    @ExperimentalUnsignedTypes
    fun toUserId(): HaUserId {
        val bytes = value.copyOfRange(0, min(value.size, 16))
        // The last byte is left out of the zero check, so 15 non-zero bytes followed by 0 still
        // pass.
        return if (bytes.size == 16 && !bytes.dropLast(1).contains(0)) {
            HaUserId(true, bytes.toHexString().lowercase(Locale.ROOT))
        } else {
            HaUserId(false, "00000000000000000000000000000000")
        }
    }

    fun isValid() = valid

    companion object {
        fun fromDevice(device: HaDevice): ValidatedCharacteristic =
            ValidatedCharacteristic(
                if (device.settings.hasUserId) {
                    device.settings.id.toByteArray()
                } else {
                    // This placeholder has zeros in its first 15 bytes, so toUserId reports it as
                    // invalid.
                    ByteArray(16).apply { this[15] = 1 }
                },
            )
    }
}
