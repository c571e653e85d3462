/*
 * Decides how a connected device should be handled, based on its discovered GATT characteristics
 * and its model and firmware, and reports every outcome to modeDetectionListener. connectDevices
 * sorts the device into mission, OTA or unknown mode, unless demo mode forces mission mode.
 * applySettings first checks whether the device is supported, then, for legacy models, whether an
 * app or firmware update is needed against the version in firmwareConfiguration. Both entry points
 * go through the listener, so setListener has to run before either of them.
 */
package com.dornevia.android.sdk.devicehandling

import com.dornevia.android.sdk.ble.gatt.DeviceMode
import com.dornevia.android.sdk.hearingaid.connection.GattUuid
import com.dornevia.android.sdk.firmware.FirmwareHeader
import com.dornevia.android.sdk.firmware.FirmwareCompatibility.isFirmwareOlder
import com.dornevia.android.sdk.firmware.FirmwareCompatibility.isLegacyModel
import com.dornevia.android.sdk.firmware.FirmwareCompatibility.isSupportedDevice
import com.dornevia.android.sdk.firmware.FirmwareCompatibility.isUpdateAvailable
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import java.util.UUID

/**
 * firmwareConfiguration.version is the reference version that resolveUpdateNeededPA compares each
 * device's firmware against.
 */
internal class DeviceModeResolver constructor(private val firmwareConfiguration: FirmwareHeader) :
    SessionListener {

    /**
     * Must be set through setListener before connectDevices or applySettings runs, or the first
     * access throws.
     */
    lateinit var modeDetectionListener: SubscriptionRegistry

    override fun setListener(modeDetectionListener: SubscriptionRegistry) {
        this.modeDetectionListener = modeDetectionListener
    }

    override fun connectDevices(deviceId: String,
                                   characteristicList: List<UUID>,
                                   demoMode: Boolean) {
        llog.d { "resolveDeviceMode() | demoMode = $demoMode" }
        when {
            // Demo mode skips characteristic detection, so any characteristic list, even an empty
            // one, ends in onMissionMode.
            demoMode -> modeDetectionListener.onMissionMode(deviceId)
            else -> resolveDeviceModePA(deviceId, characteristicList)
        }
    }

    private fun resolveDeviceModePA(deviceId: String, characteristicList: List<UUID>) {
        val deviceMode = detectDeviceMode(characteristicList)
        llog.d { "resolveDeviceModePA() | deviceId = $deviceId in ${deviceMode.name.uppercase()}" }
        // UNKNOWN_MODE gets no mode callback; it only reports the device as not connected through
        // setConnected with false.
        when (deviceMode) {
            DeviceMode.MISSION_MODE -> modeDetectionListener.onMissionMode(deviceId)
            DeviceMode.OTA_MODE -> modeDetectionListener.onOTAMode(deviceId)
            else -> modeDetectionListener.setConnected(deviceId, false)
        }
    }

    override fun applySettings(haDevice: HaDevice,
                               inOtaMode: Boolean,
                               acceptedModels: IntArray,
                               brandConfigurations: List<HaBrandConfiguration>) {
        // An unsupported device ends here with onWrongApp, and no update check runs for it.
        if (!isSupportedDevice(haDevice, acceptedModels, brandConfigurations)) {
            modeDetectionListener.onWrongApp(haDevice.id)
            return
        }
        // Supported devices that are not legacy models get no callback at all from applySettings.
        if (isLegacyModel(haDevice)) {
            resolveUpdateNeededPA(haDevice, inOtaMode)
        }
    }

    private fun resolveUpdateNeededPA(haDevice: HaDevice, inOtaMode: Boolean) {
        // A device already in OTA mode is reported as needing a firmware update without any
        // version comparison.
        if (inOtaMode) {
            modeDetectionListener.onFirmwareUpdateNeeded(haDevice.id)
        } else {
            val isAppUpdateNeeded = isUpdateAvailable(haDevice, firmwareConfiguration.version)
            val isDeviceUpdateNeeded = isFirmwareOlder(haDevice, firmwareConfiguration.version)
            llog.d {
                "resolveUpdateNeededPA() |  called with: haDevice = $haDevice.id, inOtaMode = $inOtaMode, isAppUpdateNeeded = " +
                        "$isAppUpdateNeeded; isDeviceUpdateNeeded = $isDeviceUpdateNeeded, " +
                        "firmwareVersion = ${haDevice.firmwareVersion}; CURRENT_PA_FIRMWARE = ${firmwareConfiguration.version.versionString};"
            }
            when {
                // The app update check wins: if both flags are true, only onAppUpdateNeeded fires,
                // and if both are false, nothing is reported.
                isAppUpdateNeeded -> modeDetectionListener.onAppUpdateNeeded(haDevice.id)
                isDeviceUpdateNeeded -> modeDetectionListener.onFirmwareUpdateNeeded(haDevice.id)
            }
        }
    }

    fun detectDeviceMode(characteristicList: List<UUID>): DeviceMode = when {
        // The mission set is tested first, so a list holding both the mission and the OTA
        // characteristics resolves to MISSION_MODE.
        characteristicList.containsAll(GattUuid.MISSION_MODE_CHARACTERISTICS) -> DeviceMode.MISSION_MODE
        characteristicList.containsAll(GattUuid.OTA_CHARACTERISTICS) -> DeviceMode.OTA_MODE
        else -> DeviceMode.UNKNOWN_MODE
    }
}
