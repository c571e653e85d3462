/*
 * Builds a left and a right HaDevice from programs that ProgramFactory creates from the first
 * brand configuration and the generation value. One pair uses the supplied firmware header; a
 * private second pair uses a shared default header whose fields are all zero or empty. Both lists
 * are computed once, during construction.
 */
package com.dornevia.android.sdk.control

import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.program.defaults.ProgramFactory
import com.dornevia.android.sdk.firmware.FirmwareHeader
import com.dornevia.android.sdk.firmware.WriterConfiguration
import com.dornevia.android.sdk.hearigaids.data.models.FirmwareVersion
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice

/**
 * brandConfigurations must not be empty, because first() throws NoSuchElementException during
 * construction; any later entries are ignored.
 */
open class DeviceConfigSet @JvmOverloads constructor(
    val brandConfigurations: ArrayList<HaBrandConfiguration>,
    val firmwareConfiguration: FirmwareHeader,
    private val generation: Int = 28
) {
    /**
     * The base initializer runs even when a subclass overrides this property, so the factory calls
     * always happen. The list order is left, then right.
     */
    open val deviceConfigs: Collection<HaDevice> = listOf(
        ProgramFactory.createEnabledProgram(Side.LEFT, generation, brandConfigurations.first(), firmwareConfiguration),
        ProgramFactory.createEnabledProgram(Side.RIGHT, generation, brandConfigurations.first(), firmwareConfiguration)
    ).map {
        HaDevice(it)
    }

    /**
     * Device configurations built from the default firmware configuration.
     */
    private val defaultDeviceConfigs: Collection<HaDevice> = listOf(
        ProgramFactory.createEnabledProgram(Side.LEFT, generation, brandConfigurations.first(), DEFAULT_FIRMWARE_CONFIGURATION),
        ProgramFactory.createEnabledProgram(Side.RIGHT, generation, brandConfigurations.first(), DEFAULT_FIRMWARE_CONFIGURATION)
    ).map {
        HaDevice(it)
    }

    companion object {
        /**
         * One instance is shared by every DeviceConfigSet and is used only for
         * defaultDeviceConfigs.
         */
        private val DEFAULT_FIRMWARE_CONFIGURATION = FirmwareHeader(
            FirmwareVersion(0, 0, 0, ""),
            "",
            FirmwareVersion(),
            WriterConfiguration(0,0,0,0,0),
            0
        )
    }
}
