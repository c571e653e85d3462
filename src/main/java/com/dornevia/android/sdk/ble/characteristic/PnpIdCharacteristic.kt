/*
 * Converts a device's side, fitting mode and model fields to and from a 7-byte PnP ID payload.
 * Byte 3 holds two flags, mask 0x40 for binaural and 0x80 for the right side, and bytes 4–6 hold
 * the model code, private label and production model. The id is not in the bytes, so it travels
 * beside them and toDevice hands it back.
 */
package com.dornevia.android.sdk.ble.characteristic

import com.dornevia.android.sdk.hearingaid.connection.GattUuid
import com.dornevia.android.sdk.connection2.FittingMode
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.prefs.BitUtils
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice

class PnpIdCharacteristic(
    private val mDeviceId: String,
    values: ByteArray
) : BleCharacteristic(GattUuid.PNPID_CHARACTERISTIC.uuid, values)
{

    companion object Factory
    {
        fun fromDevice(device: HaDevice): PnpIdCharacteristic {
            // Bytes 0–2 are left zero, and each numeric field keeps only its low eight bits.
            val value = ByteArray(7)
            value[3] = BitUtils.withFlag(device.fittingMode == FittingMode.BINAURAL, value[3], (1 shl 6).toByte())
            value[3] = BitUtils.withFlag(device.side == Side.RIGHT, value[3], (1 shl 7).toByte())
            value[4] = device.modelCode.toByte()
            value[5] = device.privateLabel.toByte()
            value[6] = device.productionModel.toByte()
            return PnpIdCharacteristic(device.id, value)
        }
    }

    fun toDevice(): HaDevice
    {
        val device = HaDevice(mDeviceId)
        // A clear flag maps to LEFT and MONAURAL, so a device that is not RIGHT or not BINAURAL
        // comes back as those defaults. The value needs at least 7 bytes.
        device.setSide(
            if (BitUtils.hasFlag(value[3], (1 shl 7).toByte())) Side.RIGHT
            else Side.LEFT
        )
        device.setFittingMode(
            if (BitUtils.hasFlag(value[3], (1 shl 6).toByte())) FittingMode.BINAURAL
            else FittingMode.MONAURAL
        )
        device.setModelCode(value[4].toInt())
        device.setPrivateLabel(value[5].toInt())
        device.setProductionModel(value[6].toInt())
        return device
    }
}
