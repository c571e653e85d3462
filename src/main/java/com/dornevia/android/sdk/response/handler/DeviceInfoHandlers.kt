/*
 * Handlers for single GATT reads of device information. Each wraps the event's value in its
 * characteristic parser, passes the parsed characteristic to onCharacteristic, then reports the
 * result to the DeviceListener. The boolean from handle is true in every handler except the
 * model-number one, which returns whatever isSameDevice decides. Each parser is built once at
 * construction, so handle works on what was parsed then.
 */
package com.dornevia.android.sdk.response.handler

import com.dornevia.android.sdk.ble.GattEvent
import com.dornevia.android.sdk.ble.characteristic.ConfigCharacteristic
import com.dornevia.android.sdk.ble.characteristic.ManufacturerNameCharacteristic
import com.dornevia.android.sdk.ble.characteristic.ModelNumberCharacteristic
import com.dornevia.android.sdk.ble.characteristic.ProgvolCharacteristic
import com.dornevia.android.sdk.ble.characteristic.SoftwareRevisionCharacteristic
import com.dornevia.android.sdk.control.DeviceListener
import com.dornevia.android.sdk.core.control.response.CharacteristicRead
import com.dornevia.android.sdk.hearigaids.data.models.FirmwareVersion

/**
 * Software revision read: the parsed firmware version goes to [DeviceListener.onDeviceConfigChanged].
 */
internal class SoftwareRevisionHandler(response: GattEvent, listener: DeviceListener, demoVersion: FirmwareVersion) :
    ResponseHandler(response, listener), CharacteristicRead {

    /**
     * A null value is replaced by an empty array so the parser always gets bytes, and the demo
     * version is passed along with it.
     */
    private val characteristic = SoftwareRevisionCharacteristic(response.value ?: ByteArray(0), demoVersion)

    override fun handle(): Boolean {
        // The version is read once and supplies both the firmware type and the version object of
        // the config callback.
        val version = characteristic.getDemoVersion()
        onCharacteristic(deviceId, characteristic)
        listener.onDeviceConfigChanged(deviceId, version.firmwareType, version)
        return true
    }
}

/**
 * Model number read: the sequence goes on only when [DeviceListener.isSameDevice] accepts the model.
 */
internal class ModelNumberHandler(response: GattEvent, listener: DeviceListener) :
    ResponseHandler(response, listener), CharacteristicRead {

    private val characteristic = ModelNumberCharacteristic(response.value ?: ByteArray(0))

    override fun handle(): Boolean {
        onCharacteristic(deviceId, characteristic)
        // Unlike in the other handlers, the result here depends on the listener comparing the
        // device with the model number just parsed.
        return listener.isSameDevice(deviceId, characteristic.modelNumber)
    }
}

/**
 * Manufacturer name read, reported through [DeviceListener.onDeviceNameChanged].
 */
internal class ManufacturerNameHandler(response: GattEvent, listener: DeviceListener) :
    ResponseHandler(response, listener), CharacteristicRead {

    private val characteristic = ManufacturerNameCharacteristic(response.value ?: ByteArray(0))

    override fun handle(): Boolean {
        onCharacteristic(deviceId, characteristic)
        listener.onDeviceNameChanged(deviceId, characteristic.manufacturerName)
        return true
    }
}

/**
 * Hearing aid configuration read, reported through [DeviceListener.onDeviceStatusUpdated].
 */
internal class ConfigHandler(response: GattEvent, listener: DeviceListener) :
    ResponseHandler(response, listener), CharacteristicRead {

    private val characteristic = ConfigCharacteristic(response.value ?: ByteArray(0))

    override fun handle(): Boolean {
        onCharacteristic(deviceId, characteristic)
        // The listener gets the config converted by toConfig rather than the characteristic
        // itself.
        listener.onDeviceStatusUpdated(deviceId, characteristic.toConfig())
        return true
    }
}

/**
 * Program and volume read, the last of the sequence: its state goes to [DeviceListener.onDataModelRead].
 */
internal class ProgvolHandler(response: GattEvent, listener: DeviceListener) :
    ResponseHandler(response, listener), CharacteristicRead {

    private val characteristic = ProgvolCharacteristic(response.value ?: ByteArray(0))

    override fun handle(): Boolean {
        onCharacteristic(deviceId, characteristic)
        // As in every handler here, onCharacteristic runs before the listener call, so the
        // characteristic is passed on before the listener sees the state.
        listener.onDataModelRead(deviceId, characteristic.toData())
        return true
    }
}
