/*
 * Converts a device configuration to and from the config characteristic payload. Bytes 0–7 hold
 * the language, the boot program and three volume and neutral-volume pairs in turn, and the
 * factory and toConfig use the same positions.
 */
package com.dornevia.android.sdk.ble.characteristic

import com.dornevia.android.sdk.hearingaid.connection.GattUuid
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceConfig

class ConfigCharacteristic(values: ByteArray) : BleCharacteristic(GattUuid.HA_CONFIG_CHARACTERISTIC.uuid, values)
{
    companion object Factory
    {
        fun fromConfig(config: HaDeviceConfig): ConfigCharacteristic
        {
            // The array is always 15 bytes, but only 0–7 are filled and 8–14 stay zero. toByte
            // keeps the low eight bits, so a setting of 200 is read back by toConfig as -56.
            val bytes = ByteArray(15)
            bytes[0] = config.smartSpeakLanguage.toByte()
            bytes[1] = config.bootProgram.toByte()
            bytes[2] = config.volume2.toByte()
            bytes[3] = config.neutralVolume2.toByte()
            bytes[4] = config.volume3.toByte()
            bytes[5] = config.neutralVolume3.toByte()
            bytes[6] = config.volume4.toByte()
            bytes[7] = config.neutralVolume4.toByte()
            return ConfigCharacteristic(bytes)
        }
    }

    /**
     * The byte is compared signed: a boot program of 3 qualifies, and so does any byte of 0x80 or
     * above because it reads as negative.
     */
    val isLegacy: Boolean = (value.size == 15 || value.size == 10) && value[1] < 8
    fun toConfig(): HaDeviceConfig
    {
        val config = HaDeviceConfig()
        config.setSmartSpeakLanguage(value[0].toInt())
        config.setBootProgram(value[1].toInt())
        // Slots 0 and 1 are zero, and bytes 2, 4 and 6 fill slots 2–4. The neutral volumes take
        // bytes 3, 5 and 7 the same way, so the value needs at least 8 bytes.
        config.setVolumes(intArrayOf(0, 0, value[2].toInt(), value[4].toInt(), value[6].toInt()))
        config.setNeutralVolumes(intArrayOf(0, 0, value[3].toInt(), value[5].toInt(), value[7].toInt()))
        return config
    }
}
