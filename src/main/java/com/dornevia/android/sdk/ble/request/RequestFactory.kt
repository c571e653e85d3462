/*
 * An instance-based front to the request builders. Almost every method forwards its arguments
 * unchanged to the matching HaServiceRequest factory and returns that request, so callers can hold
 * a RequestFactory object instead of calling statics. The exceptions are readRssi, which builds a
 * plain GattRequest, and writeProgramVolume and writeProgramVolumeFlags, which wrap their single
 * request in an array. Instances hold no state, so any instance returns the same kind of requests
 * as any other.
 */
package com.dornevia.android.sdk.ble.request

import com.dornevia.android.sdk.ble.GattRequest
import com.dornevia.android.sdk.ble.GattRequest.Operation
import com.dornevia.android.sdk.ble.gatt.RetryPolicyImpl
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.hearingaid.connection.GattUuid
import java.util.function.Predicate

open class RequestFactory {
    fun readHaConfig(deviceId: String): GattRequest {
        return HaServiceRequest.readHaConfig(deviceId)
    }

    fun readProgramVolume(deviceId: String): GattRequest {
        return HaServiceRequest.readProgramVolume(deviceId)
    }

    fun readProgramConfiguration(deviceId: String): GattRequest {
        return HaServiceRequest.readProgramConfiguration(deviceId)
    }

    /**
     * The RSSI read is not tied to a characteristic, so service, characteristic and descriptor are
     * all GattUuid.UNKNOWN. It is built as a plain GattRequest with the default RetryPolicyImpl
     * and no predicate, filter or value.
     */
    fun readRssi(deviceId: String): GattRequest {
        return GattRequest(
            deviceId,
            Operation.RSSI,
            GattUuid.UNKNOWN.uuid,
            GattUuid.UNKNOWN.uuid,
            GattUuid.UNKNOWN.uuid,
            null,
            RetryPolicyImpl(),
            null,
            null
        )
    }

    fun readUserId(deviceId: String): GattRequest {
        return HaServiceRequest.readUserId(deviceId)
    }

    fun writeDefaultProgram(deviceId: String): GattRequest {
        return HaServiceRequest.writeDefaultProgram(deviceId)
    }

    fun enableNotifications(deviceId: String): GattRequest {
        return HaServiceRequest.enableNotifications(deviceId)
    }

    fun writeTs3Programs(deviceId: String, ts3Programs: List<HaDeviceProgram>): GattRequest {
        return HaServiceRequest.writeTs3Programs(deviceId, ts3Programs)
    }

    /**
     * The return type is inferred as the GattRequest that
     * HaServiceRequest.writeProgramConfiguration returns.
     */
    fun writeProgramConfiguration(deviceId: String, index: Byte) =
        HaServiceRequest.writeProgramConfiguration(deviceId, index)

    /**
     * Reaches HaServiceRequest.writeProgram through createProgramRequest. writeProgram,
     * writeProgramRequest and createProgramRequest therefore all build the same request.
     */
    fun writeProgram(
        deviceId: String,
        program: HaDeviceProgram,
        acceptancePredicate: Predicate<ByteArray>
    ): GattRequest {
        return createProgramRequest(deviceId, program, acceptancePredicate)
    }

    fun writeProgramRequest(
        deviceId: String,
        program: HaDeviceProgram,
        acceptancePredicate: Predicate<ByteArray>
    ): GattRequest {
        return HaServiceRequest.writeProgram(deviceId, program, acceptancePredicate)
    }

    fun createProgramRequest(
        deviceId: String,
        program: HaDeviceProgram,
        acceptancePredicate: Predicate<ByteArray>
    ): GattRequest {
        return HaServiceRequest.writeProgram(deviceId, program, acceptancePredicate)
    }

    fun writeProgramByIndex(
        deviceId: String,
        index: Int,
        acceptancePredicate: Predicate<ByteArray>
    ): GattRequest {
        return HaServiceRequest.writeProgramByIndex(deviceId, index, acceptancePredicate)
    }

    /**
     * The offset is given in bytes and converted to four-byte units by
     * HaServiceRequest.writeLogDump.
     */
    fun writeLogDump(deviceId: String, byteOffset: Int, data: ByteArray): GattRequest {
        return HaServiceRequest.writeLogDump(deviceId, byteOffset, data)
    }

    fun writeFineTuning(
        deviceId: String,
        volume: Int,
        voice: Int,
        bClean: Int,
        bWind: Int,
        fineTuning: IntArray,
        bASP: Byte,
        tvPaired: Boolean,
        acceptancePredicate: Predicate<ByteArray>
    ): GattRequest {
        // Named arguments keep the four Int settings in order, because a swap between volume,
        // voice, bClean and bWind would still compile.
        return HaServiceRequest.writeFineTuning(
            deviceId = deviceId,
            volume = volume,
            voice = voice,
            bClean = bClean,
            bWind = bWind,
            fineTuning = fineTuning,
            bASP = bASP,
            tvPaired = tvPaired,
            acceptancePredicate = acceptancePredicate
        )
    }

    fun writeVolume(
        device: HaDevice,
        index: Int,
        acceptancePredicate: Predicate<ByteArray>
    ): GattRequest {
        return HaServiceRequest.writeVolume(device, index, acceptancePredicate)
    }

    /**
     * Returns a one-element array holding the request from
     * HaServiceRequest.writeProgramVolumeFlags.
     */
    fun writeProgramVolumeFlags(
        device: HaDevice,
        index: Int,
        volume: Int,
        streaming: Boolean,
        acceptancePredicate: Predicate<ByteArray>
    ): Array<GattRequest> {
        return arrayOf(
            HaServiceRequest.writeProgramVolumeFlags(
                device, index, volume, streaming, acceptancePredicate
            )
        )
    }

    /**
     * Returns a one-element array as well. A null acceptancePredicate is passed through unchanged.
     */
    fun writeProgramVolume(
        device: HaDevice,
        index: Int,
        volume: Int,
        accessory: Byte,
        streaming: Boolean,
        unmute: Boolean,
        acceptancePredicate: Predicate<ByteArray>?
    ): Array<GattRequest> {
        return arrayOf(
            HaServiceRequest.writeProgramVolume(
                device, index, volume, accessory, streaming, unmute, acceptancePredicate
            )
        )
    }

    fun writeFineTuningForDevice(
        device: HaDevice,
        finetuning: IntArray,
        acceptancePredicate: Predicate<ByteArray>
    ): GattRequest {
        return HaServiceRequest.writeFineTuningForDevice(device, finetuning, acceptancePredicate)
    }

    /**
     * create returns a new RequestFactory on each call and reads nothing from its device argument.
     */
    companion object Factory {
        @JvmStatic
        fun create(device: HaDevice? = null) = RequestFactory()
    }
}
