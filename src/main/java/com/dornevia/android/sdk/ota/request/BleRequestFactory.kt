/*
 * Builds the GATT requests used during an over-the-air firmware update. Each method except
 * createRequest hands the device id, plus any payload, to the matching OtaWriteRequest factory.
 * createRequest instead builds a service-changed indication request. Callers can reach every
 * request shape through this single object.
 */
package com.dornevia.android.sdk.ota.request

import com.dornevia.android.sdk.ble.GattRequest
import com.dornevia.android.sdk.ble.request.ServiceChangedIndicationRequest
import kotlin.jvm.JvmStatic

object BleRequestFactory {

    /**
     * Unlike the other methods, this one is exposed as a Java static and builds no
     * OtaWriteRequest.
     */
    @JvmStatic
    fun createRequest(deviceId: String): GattRequest {
        return ServiceChangedIndicationRequest.create(deviceId)
    }

    fun startTransfer(deviceId: String): GattRequest {
        return OtaWriteRequest.startTransfer(deviceId)
    }

    fun writeData(deviceId: String, data: ByteArray): GattRequest {
        return OtaWriteRequest.writeData(deviceId, data)
    }

    fun abort(deviceId: String): GattRequest {
        return OtaWriteRequest.abort(deviceId)
    }

    fun requestLogDump(deviceId: String): GattRequest {
        return OtaWriteRequest.requestLogDump(deviceId)
    }

    fun controlWrite(deviceId: String, data: ByteArray): GattRequest {
        return OtaWriteRequest.controlWrite(deviceId, data)
    }

    fun enableIndication(deviceId: String): GattRequest {
        return OtaWriteRequest.enableIndication(deviceId)
    }

    /**
     * The block byte lands in the middle of a three-byte control payload.
     */
    fun blockCommand(deviceId: String, block: Byte): GattRequest {
        return OtaWriteRequest.blockCommand(deviceId, block)
    }
}
