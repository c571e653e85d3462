package com.dornevia.android.sdk.ble.gatt2

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import com.dornevia.android.sdk.ble.write.ConfigWriter
import com.dornevia.android.sdk.ble.write.DefaultValueWriter
import com.dornevia.android.sdk.ble.write.DeviceValueWriter
import com.dornevia.android.sdk.ble.write.OptionalSettingsWriter
import com.dornevia.android.sdk.ble.write.ProgramDataWriter
import com.dornevia.android.sdk.ble.write.ProgramIndexWriter
import com.dornevia.android.sdk.ble.write.ProgramRemoveWriter
import com.dornevia.android.sdk.ble.write.ProgramReplaceWriter
import com.dornevia.android.sdk.ble.write.SoundValuesWriter
import com.dornevia.android.sdk.hearigaids.data.models.FirmwareVersion
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceData
import com.dornevia.android.sdk.hearingaid.connection.GattUuid
import com.dornevia.android.sdk.ble.characteristic.BleCharacteristic
import com.dornevia.android.sdk.ble.characteristic.ConfigCharacteristic
import com.dornevia.android.sdk.ble.characteristic.ManufacturerNameCharacteristic
import com.dornevia.android.sdk.ble.characteristic.ModelNumberCharacteristic
import com.dornevia.android.sdk.ble.characteristic.OtaControlCharacteristic
import com.dornevia.android.sdk.ble.characteristic.PnpIdCharacteristic
import com.dornevia.android.sdk.ble.characteristic.ProgramConfigurationCharacteristic
import com.dornevia.android.sdk.ble.characteristic.ProgvolCharacteristic
import com.dornevia.android.sdk.ble.characteristic.SoftwareRevisionCharacteristic
import com.dornevia.android.sdk.ble.characteristic.ValidatedCharacteristic

/**
 * Factory object for creating Bluetooth GATT characteristics of an emulated hearing aid.
 * Handles characteristic creation based on UUIDs, commands, and device data.
 */
object GattCharacteristicFactory {

    /**
     * Creates a new characteristic for the command held in the value of an incoming program/volume characteristic.
     *
     * @param service [BluetoothGattService]
     * @param characteristic incoming [BluetoothGattCharacteristic]
     * @param haDevice [HaDevice]
     * @param incomingCommand [Int]
     * @return created [BluetoothGattCharacteristic] or null for any other characteristic or if the command gives none.
     */
    fun rebuildFromValue(
        service: BluetoothGattService,
        characteristic: BluetoothGattCharacteristic,
        haDevice: HaDevice,
        incomingCommand: Int
    ): BluetoothGattCharacteristic? = when (characteristic.uuid) {
        // The value is copied before the writers run, so later changes to the incoming
        // characteristic's value do not reach the command.
        GattUuid.PROGVOL_CHARACTERISTIC.uuid -> createForCommand(service,
                haDevice, characteristic.value.copyOf(), incomingCommand)

        else -> null
    }

    /**
     * Creates a new characteristic by its `uuid`.
     *
     * @param service [BluetoothGattService]
     * @param characteristic [BluetoothGattCharacteristic]
     * @param haDevice [HaDevice]
     * @param programPointer index of the program used for the program configuration characteristic
     * @return created [BluetoothGattCharacteristic]
     */
    fun createForUuid(service: BluetoothGattService, characteristic: BluetoothGattCharacteristic, haDevice: HaDevice, programPointer: Int): BluetoothGattCharacteristic =
            when (characteristic.uuid) {
                // Each known uuid gets a value built from the device. Any other uuid gets an empty
                // characteristic with no properties or permissions.
                GattUuid.PNPID_CHARACTERISTIC.uuid -> buildCharacteristic(PnpIdCharacteristic.fromDevice(haDevice),
                        service)
                GattUuid.OTA_CONTROL_FROM_DEVICE_CHARACTERISTIC.uuid -> buildCharacteristic(OtaControlCharacteristic.empty(),
                        service)
                GattUuid.MODEL_NUMBER_CHARACTERISTIC.uuid -> buildCharacteristic(ModelNumberCharacteristic.fromDevice(haDevice),
                        service)
                GattUuid.SOFTWARE_REVISION_CHARACTERISTIC.uuid -> buildCharacteristic(SoftwareRevisionCharacteristic.fromDevice(haDevice, FirmwareVersion()),
                        service)
                GattUuid.USERID_CHARACTERISTIC.uuid -> buildCharacteristic(ValidatedCharacteristic.fromDevice(haDevice),
                        service)
                GattUuid.HA_CONFIG_CHARACTERISTIC.uuid -> buildCharacteristic(ConfigCharacteristic.fromConfig(haDevice.config),
                        service)
                GattUuid.MANUFACTURER_NAME_STRING_CHARACTERISTIC.uuid -> buildCharacteristic(ManufacturerNameCharacteristic.fromDevice(haDevice),
                        service)
                GattUuid.PROGVOL_CHARACTERISTIC.uuid -> buildCharacteristic(ProgvolCharacteristic.fromData(0, haDevice.data), service)
                // programPointer must select an existing entry of haDevice.programs.
                GattUuid.PROGRAM_CONFIGURATION_CHARACTERISTIC.uuid -> buildCharacteristic(ProgramConfigurationCharacteristic.fromProgram(haDevice.programs[programPointer]), service)
                else -> BluetoothGattCharacteristic(characteristic.uuid, 0, 0)
            }

    /**
     * Creates a new program/volume characteristic filled with the default values of the device.
     *
     * @param service [BluetoothGattService]
     * @param device [HaDevice]
     * @return [BluetoothGattCharacteristic] built with default values of the device.
     */
    fun createBaseCharacteristic(service: BluetoothGattService, device: HaDevice): BluetoothGattCharacteristic {
        // device.data only seeds the value. DefaultValueWriter then writes into this same
        // characteristic, and that object is returned.
        val buildCharacteristic = buildCharacteristic(ProgvolCharacteristic.fromData(0, device.data), service)
        DefaultValueWriter(device).write(buildCharacteristic)
        return buildCharacteristic
    }

    /**
     * Creates a new program/volume characteristic filled with the given data.
     *
     * @param service [BluetoothGattService]
     * @param device [HaDevice]
     * @param data [HaDeviceData]
     * @return [BluetoothGattCharacteristic] built with provided data.
     */
    fun createWithData(service: BluetoothGattService, device: HaDevice, data: HaDeviceData?): BluetoothGattCharacteristic {
        // device.data, not data, seeds the base value; data, which may be null, reaches only
        // OptionalSettingsWriter.
        val buildCharacteristic = buildCharacteristic(ProgvolCharacteristic.fromData(0, device.data), service)
        OptionalSettingsWriter(device, data).write(buildCharacteristic)
        return buildCharacteristic
    }

    /**
     * Creates a characteristic with new values incoming from a gatt client.
     *
     * @param service [BluetoothGattService]
     * @param newValues [ByteArray]
     * @param device [HaDevice]
     * @return [BluetoothGattCharacteristic] built with the provided values, or null if the first value is not 0.
     */
    fun createWithNewValues(service: BluetoothGattService, newValues: ByteArray, device: HaDevice): BluetoothGattCharacteristic? {
        val buildCharacteristic = buildCharacteristic(ProgvolCharacteristic.fromData(0, device.data), service)
        // Only a first byte of 0 is accepted. An empty array throws here, and the base
        // characteristic is built even when it is then dropped.
        return if (newValues[0].toInt() != 0) {
            null
        } else {
            val ha = buildCharacteristic
            DeviceValueWriter(device, newValues).write(ha)
            ha
        }
    }

    /**
     * Creates a characteristic for a `command`
     *
     * @param gattService [BluetoothGattService]
     * @param device [HaDevice]
     * @param command [ByteArray]
     * @param incomingCommand [Int]
     * @return [BluetoothGattCharacteristic] built with `command`, or null for command 16.
     */
    private fun createForCommand(gattService: BluetoothGattService, device: HaDevice, command: ByteArray, incomingCommand: Int): BluetoothGattCharacteristic? {
        // Command 16 discards it and returns null.
        val buildCharacteristic = buildCharacteristic(ProgvolCharacteristic.fromData(0, device.data), gattService)
        // The first byte of the copied value picks the writer. Codes not listed return the base
        // characteristic untouched. An empty command throws.
        when (command[0].toInt()) {
            1 -> ConfigWriter(device, command).write(buildCharacteristic)
            7 -> ProgramReplaceWriter(device, command).write(buildCharacteristic)
            8 -> ProgramRemoveWriter(device, command).write(buildCharacteristic)
            // incomingCommand is used only by the program index writer.
            10 -> ProgramIndexWriter(device, command, incomingCommand).write(buildCharacteristic)
            11 -> ProgramDataWriter(device, command).write(buildCharacteristic)
            12 -> SoundValuesWriter(device, command).write(buildCharacteristic)
            // Command 16 gives the caller no characteristic to send.
            16 -> return null
        }
        return buildCharacteristic
    }

    private fun buildCharacteristic(bleCharacteristic: BleCharacteristic, gattService: BluetoothGattService): BluetoothGattCharacteristic {
        // Properties and permissions are both 0; only uuid and value carry meaning.
        val characteristic = BluetoothGattCharacteristic(bleCharacteristic.uuid, 0, 0)
        characteristic.value = bleCharacteristic.value
        // Attach the characteristic to a copy of the service so that it carries the service.
        val serviceCopy = BluetoothGattService(gattService.uuid, 0)
        serviceCopy.addCharacteristic(characteristic)
        // The copy holds just this characteristic, so the lookup by uuid returns the instance
        // built above.
        return serviceCopy.getCharacteristic(bleCharacteristic.uuid)
    }

}
