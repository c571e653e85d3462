/*
 * Tests FirmwareUpdater directly against a proxy GattController that records every dispatched
 * request and a callback that keeps every progress value. The image is 30 bytes, a 6-byte header
 * followed by 24 bytes of blocks. The first test requests block 2 through the ack-timeout path,
 * checks the control request and the progress, and then sends that block's payload. The second
 * test turns raw indication bytes into FirmwareState values through getState.
 */
package com.dornevia.android.sdk.firmware.update

import com.dornevia.android.sdk.ble.GattController
import com.dornevia.android.sdk.ble.GattEvent
import com.dornevia.android.sdk.ble.GattRequest
import com.dornevia.android.sdk.firmware.FirmwareCallback
import com.dornevia.android.sdk.firmware.FirmwareHeader
import com.dornevia.android.sdk.firmware.OtaError
import com.dornevia.android.sdk.firmware.WriterConfiguration
import com.dornevia.android.sdk.firmware.getState
import com.dornevia.android.sdk.hearigaids.data.models.FirmwareVersion
import com.dornevia.android.sdk.hearingaid.connection.GattUuid
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class FirmwareUpdaterTest {

    private val sent = mutableListOf<GattRequest>()
    private val progress = mutableListOf<Double>()

    private val gatt = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GattController::class.java)) { _, method, args ->
        if (method.name == "dispatch") sent += args[0] as GattRequest
        // Every method returning a primitive boolean reports true, so writes look successful. Any
        // other method gets null.
        if (method.returnType == Boolean::class.javaPrimitiveType) true else null
    } as GattController

    private val callback = object : FirmwareCallback {
        override fun onProgress(deviceId: String, progress: Double) { this@FirmwareUpdaterTest.progress += progress }
        override fun onFailure(deviceId: String, error: OtaError) = Unit
        override fun onOtaModeRequested(deviceId: String) = Unit
    }

    // Header length 6 in bytes 4 and 5, then three 8-byte blocks; packets of at most 3 bytes.
    private val image = byteArrayOf(9, 9, 9, 9, 0, 6) + ByteArray(24) { (it + 10).toByte() }
    private val header = FirmwareHeader(FirmwareVersion(), "x.ota", FirmwareVersion(), WriterConfiguration(4, 5, 256, 8, 3), 241)

    @Test
    fun aRequestedBlockIsCutFromItsOffsetAndSentInPackets() {
        val updater = FirmwareUpdater(header, image, gatt, "ha", callback)

        // After a timeout naming block 2, the acknowledgement produces exactly one control
        // request: 0x03 followed by the block number, low byte first. The progress is 2 of 3
        // blocks, or 66.67 %.
        updater.onAckTimeout(2)
        updater.handleAck(FirmwareState.BlockAcknowledged)
        assertArrayEquals(byteArrayOf(0x03, 2, 0), sent.single().value)
        assertEquals(66.67, progress.single(), 0.01)

        // Block 2 starts at 6 + 2 × 8 = 22 and ends at 30. Its 8 bytes split into packets of at
        // most 3 bytes, giving sizes 3, 3 and 2, all written to the OTA data characteristic.
        runBlocking { updater.sendPayload(ByteBuffer.wrap(updater.firmwareBlock!!)) }
        val packets = sent.drop(1)
        assertEquals(listOf(3, 3, 2), packets.map { it.value!!.size })
        assertEquals(setOf(GattUuid.OTA_DATA_CHARACTERISTIC.uuid), packets.map { it.characteristic }.toSet())
        assertArrayEquals(image.copyOfRange(22, 30), packets.flatMap { it.value!!.toList() }.toByteArray())
    }

    @Test
    fun indicationsOfTheHearingAidBecomeStates() {
        // Builds a CHANGE event on the control characteristic from the device and reads its state,
        // as an incoming indication would be read.
        fun state(vararg bytes: Int) = GattEvent("ha", GattEvent.EventType.CHANGE, null,
            GattUuid.OTA_CONTROL_FROM_DEVICE_CHARACTERISTIC.uuid, null, 0, bytes.map(Int::toByte).toByteArray()).getState()

        // 0x82 carries the requested block number, 0x83 means the update is finished, and 0xFF
        // carries an error code, here 3 for FLASH_CRC.
        assertEquals(FirmwareState.BlockRequest(200), state(0x82, 200))
        assertEquals(FirmwareState.Finished, state(0x83))
        assertEquals(OtaError.FLASH_CRC, (state(0xFF, 3) as FirmwareState.Error).error)
        // a short or empty indication is read, not thrown on
        assertEquals(FirmwareState.BlockRequest(0xFF), state(0x82))
        assertEquals(FirmwareState.Disabled, state())
        // A block request only follows the header or a sent block.
        assertFalse(FirmwareState.BlockRequest(0).canTransitionFrom(FirmwareState.Programming))
    }
}
