/*
 * Builds GattEvent objects for reads, writes and signal-strength samples on hearing-aid
 * characteristics. Each method pairs a service UUID and a characteristic UUID from GattUuid with
 * an event type. It fills the payload by applying a characteristic factory to the model it
 * receives, so the bytes come from that local model. Every event passes 0 as its sixth argument,
 * and the fifth is null except in readRssi. readProgramVolume forwards to readProgramVolumeById,
 * and writeProgramVolume builds the same payload under a CHANGE type.
 */
package com.dornevia.android.sdk.ble.request

import com.dornevia.android.sdk.hearingaid.connection.GattUuid
import com.dornevia.android.sdk.ble.characteristic.ConfigCharacteristic
import com.dornevia.android.sdk.ble.characteristic.ManufacturerNameCharacteristic
import com.dornevia.android.sdk.ble.characteristic.ModelNumberCharacteristic
import com.dornevia.android.sdk.ble.characteristic.PnpIdCharacteristic
import com.dornevia.android.sdk.ble.characteristic.ProgramConfigurationCharacteristic
import com.dornevia.android.sdk.ble.characteristic.ProgvolCharacteristic
import com.dornevia.android.sdk.ble.characteristic.SoftwareRevisionCharacteristic
import com.dornevia.android.sdk.ble.characteristic.ValidatedCharacteristic as UserIdCharacteristic
import com.dornevia.android.sdk.firmware.FirmwareHeader
import com.dornevia.android.sdk.ble.GattEvent
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceConfig
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceData
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

/**
 * Builds GattEvent requests for a device. Each event's payload is the value of the matching
 * characteristic's factory (fromDevice, fromConfig, fromProgram), built from the model passed in.
 */
class DeviceRequests {
    companion object Factory {
        @JvmStatic
        fun readPnpId(device: HaDevice): GattEvent {
            return GattEvent(
                device.id,
                GattEvent.EventType.READ,
                GattUuid.HA_SERVICE.uuid,
                GattUuid.PNPID_CHARACTERISTIC.uuid,
                null,
                0,
                PnpIdCharacteristic.fromDevice(device).value
            )
        }

        @JvmStatic
        fun readModelNumber(device: HaDevice): GattEvent {
            return GattEvent(
                device.id,
                GattEvent.EventType.READ,
                GattUuid.HA_SERVICE.uuid,
                GattUuid.MODEL_NUMBER_CHARACTERISTIC.uuid,
                null,
                0,
                ModelNumberCharacteristic.fromDevice(device).value
            )
        }

        @JvmStatic
        fun readManufacturerName(device: HaDevice): GattEvent {
            return GattEvent(
                device.id,
                GattEvent.EventType.READ,
                GattUuid.HA_SERVICE.uuid,
                GattUuid.MANUFACTURER_NAME_STRING_CHARACTERISTIC.uuid,
                null,
                0,
                ManufacturerNameCharacteristic.fromDevice(device).value
            )
        }

        /**
         * UserIdCharacteristic is an import alias, so this payload comes from
         * ValidatedCharacteristic.fromDevice.
         */
        @JvmStatic
        fun readUserId(device: HaDevice): GattEvent {
            return GattEvent(
                device.id,
                GattEvent.EventType.READ,
                GattUuid.HA_SERVICE.uuid,
                GattUuid.USERID_CHARACTERISTIC.uuid,
                null,
                0,
                UserIdCharacteristic.fromDevice(device).value
            )
        }

        /**
         * Takes a bare device id plus a config instead of an HaDevice, so the target id and the
         * encoded config can come from different sources.
         */
        @JvmStatic
        fun readHaConfig(deviceId: String, config: HaDeviceConfig): GattEvent {
            return GattEvent(
                deviceId,
                GattEvent.EventType.READ,
                GattUuid.HA_SERVICE.uuid,
                GattUuid.HA_CONFIG_CHARACTERISTIC.uuid,
                null,
                0,
                ConfigCharacteristic.fromConfig(config).value
            )
        }

        @JvmStatic
        fun readProgramConfiguration(deviceId: String, program: HaDeviceProgram): GattEvent {
            return GattEvent(
                deviceId,
                GattEvent.EventType.READ,
                GattUuid.HA_SERVICE.uuid,
                GattUuid.PROGRAM_CONFIGURATION_CHARACTERISTIC.uuid,
                null,
                0,
                ProgramConfigurationCharacteristic.fromProgram(program).value
            )
        }

        /**
         * Delegates to readProgramVolumeById, taking the id and HaDeviceData from the device and
         * passing programNumber as the program id.
         */
        @JvmStatic
        fun readProgramVolume(device: HaDevice, programNumber: Int): GattEvent {
            return readProgramVolumeById(device.id, programNumber, device.data)
        }

        @JvmStatic
        fun writeProgramVolume(
            deviceId: String,
            programId: Int,
            data: HaDeviceData
        ): GattEvent {
            // Identical to readProgramVolumeById except for the CHANGE type, so a write and a read
            // for the same program and data carry the same ProgvolCharacteristic bytes.
            return GattEvent(
                deviceId,
                GattEvent.EventType.CHANGE,
                GattUuid.HA_SERVICE.uuid,
                GattUuid.PROGVOL_CHARACTERISTIC.uuid,
                null,
                0,
                ProgvolCharacteristic.fromData(programId, data).value
            )
        }

        @JvmStatic
        fun readProgramVolumeById(
            deviceId: String,
            programId: Int,
            data: HaDeviceData
        ): GattEvent {
            return GattEvent(
                deviceId,
                GattEvent.EventType.READ,
                GattUuid.HA_SERVICE.uuid,
                GattUuid.PROGVOL_CHARACTERISTIC.uuid,
                null,
                0,
                ProgvolCharacteristic.fromData(programId, data).value
            )
        }

        /**
         * Uses no characteristic data: the only device field read is id, and all three UUID slots
         * are GattUuid.UNKNOWN. The range -101..0 fits in a signed byte, so toByte keeps the value
         * unchanged (for example -101 stays -101). Each call draws a fresh value, so repeated
         * calls for one device can differ.
         */
        @JvmStatic
        fun readRssi(device: HaDevice) : GattEvent {
            // random RSSI value between -101 and 0
            val rssi = (-101..0).random().toByte()
            return GattEvent(
                device.id,
                GattEvent.EventType.RSSI,
                GattUuid.UNKNOWN.uuid,
                GattUuid.UNKNOWN.uuid,
                GattUuid.UNKNOWN.uuid,
                0,
                byteArrayOf(rssi)
            )
        }

        /**
         * Only demoVersion is read from the firmware header; it is passed with the device to
         * SoftwareRevisionCharacteristic.fromDevice.
         */
        @JvmStatic
        fun readSoftwareRevision(
            device: HaDevice,
            firmwareConfiguration: FirmwareHeader
        ) : GattEvent {
            // The only request here addressed to DEVICE_INFORMATION_SERVICE; every other non-RSSI
            // request targets HA_SERVICE.
            return GattEvent(
                device.id,
                GattEvent.EventType.READ,
                GattUuid.DEVICE_INFORMATION_SERVICE.uuid,
                GattUuid.SOFTWARE_REVISION_CHARACTERISTIC.uuid,
                null,
                0,
                SoftwareRevisionCharacteristic.fromDevice(device, firmwareConfiguration.demoVersion).value
            )
        }
    }
}
