package com.dornevia.android.sdk.ble.characteristic

import com.dornevia.android.sdk.hearingaid.connection.GattUuid
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice

/**
 * Wraps the model number string. The factory fills it from the brand's model number rather than a
 * stored model number.
 */
open class ModelNumberCharacteristic(
    private val values: ByteArray
) : BleCharacteristic(GattUuid.MODEL_NUMBER_CHARACTERISTIC.uuid, values)
{

    companion object Factory
    {

        fun fromDevice(device: HaDevice): ModelNumberCharacteristic
        {
            return ModelNumberCharacteristic(
                    device.brand.modelNumber.toByteArray())
        }

    }

    open val bytes2: ByteArray get() { return values }

    /**
     * Decodes the bytes as UTF-8 (the Kotlin default), and falls back to a fixed marker string if
     * decoding throws.
     */
    open val modelNumber: String get()
    {
        return try {
            String(bytes2)
        } catch (exception: Throwable) {
            "model-number-parse-exception"
        }
    }

}
