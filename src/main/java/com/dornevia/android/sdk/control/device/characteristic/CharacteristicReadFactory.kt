/*
 * getInstance matches the characteristic UUID of a GattEvent against a fixed set of GattUuid
 * entries. It returns a new handler, built with that event and the shared listener, which the
 * caller then runs through CharacteristicRead.handle(). The firmware header's demo version goes
 * only to the software revision handler. The DeviceManager is consulted only for program
 * configuration reads.
 */
package com.dornevia.android.sdk.control.device.characteristic

import com.dornevia.android.sdk.ble.GattEvent
import com.dornevia.android.sdk.control.DeviceListener
import com.dornevia.android.sdk.core.control.response.CharacteristicRead
import com.dornevia.android.sdk.firmware.FirmwareHeader
import com.dornevia.android.sdk.hearingaid.connection.GattUuid
import com.dornevia.android.sdk.internal.devices.DeviceManager
import com.dornevia.android.sdk.response.handler.ConfigHandler
import com.dornevia.android.sdk.response.handler.ManufacturerNameHandler
import com.dornevia.android.sdk.response.handler.ModelNumberHandler
import com.dornevia.android.sdk.response.handler.NotifyReadCharacteristic
import com.dornevia.android.sdk.response.handler.OtaControlHandler
import com.dornevia.android.sdk.response.handler.ProgvolHandler
import com.dornevia.android.sdk.response.handler.ReadResult
import com.dornevia.android.sdk.response.handler.SoftwareRevisionHandler
import com.dornevia.android.sdk.response.handler.ValidatedCharacteristicHandler

/**
 * Picks the handler for a characteristic read by the characteristic it came from; the handlers
 * report to [listener].
 */
class CharacteristicReadFactory(
    private val dataModel: DeviceManager,
    private val listener: DeviceListener,
    private val firmwareConfiguration: FirmwareHeader
) {

    /**
     * A new handler is built for each event. Branches are compared by equality in order, and a
     * UUID outside the list throws IllegalArgumentException rather than returning null.
     */
    fun getInstance(response: GattEvent): CharacteristicRead = when (response.characteristic) {
        GattUuid.PNPID_CHARACTERISTIC.uuid -> NotifyReadCharacteristic(response, listener)
        // demoVersion is read from the firmware header each time this branch runs, not once when
        // the factory is built.
        GattUuid.SOFTWARE_REVISION_CHARACTERISTIC.uuid -> SoftwareRevisionHandler(response, listener, firmwareConfiguration.demoVersion)
        GattUuid.MODEL_NUMBER_CHARACTERISTIC.uuid -> ModelNumberHandler(response, listener)
        GattUuid.MANUFACTURER_NAME_STRING_CHARACTERISTIC.uuid -> ManufacturerNameHandler(response, listener)
        GattUuid.USERID_CHARACTERISTIC.uuid -> ValidatedCharacteristicHandler(response, listener)
        GattUuid.HA_CONFIG_CHARACTERISTIC.uuid -> ConfigHandler(response, listener)
        // Extended programs are completed from the programs the device already has.
        GattUuid.PROGRAM_CONFIGURATION_CHARACTERISTIC.uuid -> ReadResult(response, listener, dataModel.getDevice(response.deviceId)?.programs)
        GattUuid.PROGVOL_CHARACTERISTIC.uuid -> ProgvolHandler(response, listener)
        GattUuid.OTA_CONTROL_FROM_DEVICE_CHARACTERISTIC.uuid -> OtaControlHandler(response, listener)
        else -> throw IllegalArgumentException("No handler for characteristic ${response.characteristic}")
    }
}
