/*
 * Supplies one firmware header, built on the first get call and reused afterwards. The header
 * combines a firmware version, its file name, a default version and the transfer settings from
 * createTransferSettings.
 */
package com.dornevia.android.pa.config

import androidx.core.util.Supplier
import com.dornevia.android.sdk.firmware.FirmwareHeader
import com.dornevia.android.sdk.firmware.WriterConfiguration
import com.dornevia.android.sdk.hearigaids.data.models.FirmwareVersion

object FirmwareConfigSupplier : Supplier<FirmwareHeader> {

    private lateinit var firmwareConfiguration: FirmwareHeader

    private val defaultVersion : FirmwareVersion = FirmwareVersion(2,3,1,"MMFW_02_03_0001.ota")
    private val firmwareVersion : FirmwareVersion = FirmwareVersion(2,3,1,"MMFW_02_03_0001.ota")

    private fun createFirmwareConfiguration() : FirmwareHeader =
        FirmwareHeader(
            firmwareVersion,
            "MMFW_02_03_0001.ota",
            defaultVersion,
            createTransferSettings(),
            241
        )

    /**
     * Called only while building the header, so these settings are fixed once the header is
     * cached.
     */
    private fun createTransferSettings() : WriterConfiguration =
        WriterConfiguration(
            4,
            5,
            256,
            8192,
            168
        )

    /**
     * Every call after the first returns the cached header, so changes to the values above take
     * effect only when the object is created.
     */
    override fun get(): FirmwareHeader {
        if (!::firmwareConfiguration.isInitialized) {
            firmwareConfiguration = createFirmwareConfiguration()
        }

        return firmwareConfiguration
    }
}
