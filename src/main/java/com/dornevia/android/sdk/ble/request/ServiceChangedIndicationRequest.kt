/*
 * Builds GATT requests aimed at the Generic Attribute service, with the characteristic given as a
 * GattUuid whose uuid is passed on. The constructor defaults to a read with no descriptor, no
 * value, a zero timeout and a fresh RetryPolicyImpl. The one factory overrides these defaults to
 * enable indications on the Service Changed characteristic.
 */
package com.dornevia.android.sdk.ble.request

import android.bluetooth.BluetoothGattDescriptor
import com.dornevia.android.sdk.ble.GattRequest
import com.dornevia.android.sdk.ble.GattRequest.Operation
import com.dornevia.android.sdk.ble.TimestampedCounter
import com.dornevia.android.sdk.ble.gatt.RetryPolicyImpl
import com.dornevia.android.sdk.hearingaid.connection.GattUuid
import java.util.UUID

class ServiceChangedIndicationRequest(
    deviceId: String,
    method: Operation = Operation.READ,
    characteristic: GattUuid,
    descriptor: UUID? = null,
    value: ByteArray? = null,
    timeoutInMs: Long = 0L,
    retryPolicy: TimestampedCounter = RetryPolicyImpl()
) : GattRequest(
    deviceId = deviceId,
    method = method,
    service = GattUuid.GENERIC_ATTR_SERVICE.uuid,
    characteristic = characteristic.uuid,
    descriptor = descriptor,
    null,
    retryPolicy = retryPolicy,
    null,
    value = value,
    timeoutMillis = timeoutInMs
) {

    companion object {

        /**
         * Creates a request that enables indications on the Service Changed characteristic.
         * @param deviceId the device address.
         */
        @JvmStatic
        fun create(deviceId: String, ): GattRequest {
            // Unlike the constructor defaults, this uses DESCRIPTOR_WRITE on the client
            // configuration descriptor, with the indication-enable value and a 500 ms timeout. The
            // retry policy stays the default RetryPolicyImpl.
            return ServiceChangedIndicationRequest(
                deviceId = deviceId,
                method = Operation.DESCRIPTOR_WRITE,
                characteristic = GattUuid.SERVICE_CHANGED_CHARACTERISTIC,
                descriptor = GattUuid.CLIENT_CONFIGURATION_DESCRIPTOR.uuid,
                value = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE,
                timeoutInMs = 500
            )
        }
    }
}
