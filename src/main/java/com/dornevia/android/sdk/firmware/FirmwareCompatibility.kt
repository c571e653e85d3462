/*
 * Answers compatibility questions about a connected device: it compares the device firmware
 * version with the app's version, and checks the device's model code, brand configuration and
 * production flag.
 */
package com.dornevia.android.sdk.firmware

import com.dornevia.android.sdk.hearigaids.data.models.FirmwareVersion
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.util.isFlagEnabled
import com.dornevia.android.sdk.util.matchesDeviceModel
import kotlin.jvm.JvmStatic

object FirmwareCompatibility {

    /**
     * True only when compareTo returns exactly 1 and the device version is not isVersion99. Any
     * other positive result does not count.
     */
    @JvmStatic
    fun isUpdateAvailable(haDevice: HaDevice, appFirmwareVersion: FirmwareVersion): Boolean =
            haDevice.firmwareVersion.compareTo(appFirmwareVersion) == 1 &&
                    !haDevice.firmwareVersion.isVersion99

    @JvmStatic
    fun isFirmwareOlder(haDevice: HaDevice, appFirmwareVersion: FirmwareVersion): Boolean =
        haDevice.firmwareVersion?.compareTo(appFirmwareVersion) == -1 && !haDevice.firmwareVersion.isVersion99

    @JvmStatic
    fun isLegacyModel(haDevice:HaDevice) = (haDevice.modelCode == 19 || haDevice.modelCode == 28)

    /**
     * All three checks must pass, so an empty acceptedModels array or an empty brandConfigurations
     * list always yields false.
     */
    @JvmStatic
    fun isSupportedDevice(haDevice: HaDevice, acceptedModels:IntArray, brandConfigurations: List<HaBrandConfiguration>): Boolean =
            acceptedModels.contains(haDevice.modelCode) &&
            brandConfigurations.any { it.matchesDeviceModel(haDevice) } && isFlagEnabled(haDevice.productionModel)

}
