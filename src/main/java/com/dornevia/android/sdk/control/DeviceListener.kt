package com.dornevia.android.sdk.control

import com.dornevia.android.sdk.hearigaids.data.models.FirmwareVersion
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceConfig
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceData
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.hearigaids.data.models.HaUserId

/**
 * Base interface for listening the hearing aid device events.
 */
interface DeviceListener {

    /**
     * DeviceEventRouter.onBleReady calls this before notifying its ItemListener with a null device
     * id.
     */
    fun reset()

    /**
     * Invoked when device is disconnected.
     */
    fun onDeviceDisconnected(deviceId: String)

    /**
     * Invoked when device name is changed.
     */
    fun onDeviceNameChanged(deviceId: String, name: String)

    /**
     * Invoked when device config has changed.
     */
    fun onDeviceConfigChanged(deviceId: String, name: String, firmwareVersion: FirmwareVersion)

    fun onDeviceInfoUpdated(deviceId: String, device: HaDevice)

    /**
     * Invoked when a new device status has been set.
     */
    fun onDeviceStatusUpdated(deviceId: String, config: HaDeviceConfig)

    /**
     * Invoked when a new data model has been set.
     */
    fun onDataModelUpdated(deviceId: String, data: HaDeviceData)

    /**
     * DeviceConnectionManager calls this only for keys that are not special, and then calls
     * onDataModelUpdated with the same model.
     */
    fun onDataModelUpdatedWithFlag(
        deviceId: String,
        data: HaDeviceData,
        shouldChangeTinnitus: Boolean
    )

    /**
     * Invoked when a new program has been set.
     */
    fun onProgramUpdated2(deviceId: String, program: HaDeviceProgram)

    /**
     * Invoked when a new program has been set.
     */
    fun onProgramUpdatedWithCallback(
        deviceId: String,
        data: HaDeviceProgram,
        onComplete: (Boolean) -> Unit
    )

    /**
     * Invoked when a model has been updated or device configuration has
     * changed.
     */
    fun onModelUpdated(deviceId: String, userId: HaUserId)

    /**
     * Invoked when all devices are disconnected.
     */
    fun onStopped()

    fun onDeviceConnected2(deviceId: String)

    /**
     * Checks if the deviceId is the same.
     */
    fun isSameDevice(deviceId: String, otherId: String): Boolean

    /**
     * Invoked when a device was added to the network.
     */
    fun onDeviceInfoRead(deviceId: String, device: HaDevice)

    fun onDataModelRead(deviceId: String, model: HaDeviceData)

    /**
     * Invoked when a new session has been started.
     */
    fun onSessionStarted(deviceId: String)

    fun onDeviceLost(deviceId: String)

    fun onDeviceStateChanged(deviceId: String)

    fun onDeviceDiscovered(deviceId: String)

    fun onDeviceReady(deviceId: String)

    /**
     * DeviceConnectionManager calls this when a prog/vol event reports volume index 184.
     */
    fun onDeviceFailed(deviceId: String)

    /**
     * A null id is allowed; DeviceEventRouter forwards the id from onBleConnectionClose unchanged,
     * and that id may be null.
     */
    fun cancelTimeOut(deviceId: String? = null)

}
