/*
 * Wraps the software revision characteristic, whose value is version text. The bytes are read as
 * UTF-8 and cut at the first 'R' or 'C'. The dot-separated parts then become the major, minor and
 * revision of a FirmwareVersion tagged mmfw. fromDevice goes the other way and formats the
 * device's version as zero-padded text.
 */
package com.dornevia.android.sdk.ble.characteristic

import com.dornevia.android.sdk.hearingaid.connection.GattUuid
import com.dornevia.android.sdk.hearigaids.data.models.FirmwareVersion
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import java.util.Locale

class SoftwareRevisionCharacteristic(
    values: ByteArray,
    demoVersion: FirmwareVersion,
) : BleCharacteristic(GattUuid.SOFTWARE_REVISION_CHARACTERISTIC.uuid, values) {
    /**
     * For example, "02.10.0005R3" keeps "02.10.0005", which parses to 2, 10, 5 because leading
     * zeros are dropped.
     */
    private val version: FirmwareVersion = values.toString(Charsets.UTF_8)
        .split("R", "C")[0]
        .parseVersion("mmfw")

    init {
        try {
            value.toString(Charsets.UTF_8)
        } catch (e: java.lang.Exception) {
        }
    }

    fun getDemoVersion() = version

    private fun String.parseVersion(firmwareType: String): FirmwareVersion {
        val versionNumbers = split(".")
        // Missing parts default to 0, so "3" gives 3.0.0; a part that is not a number throws.
        val major = if (versionNumbers.isNotEmpty()) versionNumbers[0].toInt() else 0
        val minor = if (versionNumbers.size > 1) versionNumbers[1].toInt() else 0
        val revision = if (versionNumbers.size > 2) versionNumbers[2].toInt() else 0
        return FirmwareVersion(
            major = major,
            minor = minor,
            revision = revision,
            null,
        ).apply {
            this.firmwareType = firmwareType
        }
    }

    companion object {
        fun fromDevice(
            device: HaDevice,
            demoVersion: FirmwareVersion,
        ): SoftwareRevisionCharacteristic {
            val version = device.firmwareVersion
            // Minor is padded to two digits and revision to four, so 1.2.3 becomes "01.02.0003".
            val firmwareVersion =
                String.format(Locale.US, "%02d.%02d.%04d", version.major, version.minor, version.revision)

            return SoftwareRevisionCharacteristic(
                firmwareVersion.toByteArray(),
                demoVersion,
            )
        }
    }
}
