package com.dornevia.android.sdk.ble.request

import com.dornevia.android.sdk.ble.GattRequest
import com.dornevia.android.sdk.ble.GattRequest.Operation
import com.dornevia.android.sdk.hearingaid.connection.GattUuid

/**
 * A plain read from the Device Information Service with no descriptor, no payload and a timeout of
 * 0L. Callers only choose the characteristic.
 */
class DeviceInfoReadRequest(
    deviceId: String,
    characteristic: GattUuid
) : GattRequest(
    deviceId = deviceId,
    method = Operation.READ,
    service = GattUuid.DEVICE_INFORMATION_SERVICE.uuid,
    characteristic = characteristic.uuid,
    descriptor = null,
    value = null,
    timeoutMillis = 0L
) {

    companion object {

        /**
         * Reads the Manufacturer Name Characteristic Device Information Service.
         * @param deviceId the device address.
         */
        @JvmStatic
        fun readManufacturerName(deviceId: String): GattRequest {
            // In the Device Information Service, the manufacturer name, model number and software
            // revision values are UTF-8 strings.
            return DeviceInfoReadRequest(
                deviceId = deviceId,
                characteristic = GattUuid.MANUFACTURER_NAME_STRING_CHARACTERISTIC
            )
        }

        /**
         * Reads the Model Number Characteristic Device Information Service.
         * @param deviceId the device address.
         */
        @JvmStatic
        fun readModelNumber(deviceId: String): GattRequest {
            return DeviceInfoReadRequest(
                deviceId = deviceId,
                characteristic = GattUuid.MODEL_NUMBER_CHARACTERISTIC
            )
        }

        /**
         * Reads the Pnp Id Characteristic Device Information Service.
         * @param deviceId the device address.
         */
        @JvmStatic
        fun readPnpId(deviceId: String): GattRequest {
            // A standard PnP ID value is 7 bytes: vendor ID source, vendor ID, product ID and
            // product version.
            return DeviceInfoReadRequest(
                deviceId = deviceId,
                characteristic = GattUuid.PNPID_CHARACTERISTIC
            )
        }

        /**
         * Reads the Software Revision Characteristic Device Information Service.
         * @param deviceId the device address.
         */
        @JvmStatic
        fun readSoftwareRevision(deviceId: String): GattRequest {
            return DeviceInfoReadRequest(
                deviceId = deviceId,
                characteristic = GattUuid.SOFTWARE_REVISION_CHARACTERISTIC
            )
        }
    }
}
