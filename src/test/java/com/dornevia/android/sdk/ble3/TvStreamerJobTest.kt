/*
 * Runs the SDK in demo mode against a TV streamer reached through Robolectric's Bluetooth shadows,
 * checking two jobs. The first copies the right hearing aid's TV program to a left one that lacks
 * it. The second updates the streamer's firmware. Update callbacks reach the test through the
 * recorder, which logs each one as a string in events so their order can be asserted. Broadcasts
 * report Bluetooth turning on and then the streamer being found.
 */
package com.dornevia.android.sdk.ble3

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import com.dornevia.android.sdk.SdkTestApplication
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.testSdk
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = SdkTestApplication::class)
class TvStreamerJobTest {

    private val events = mutableListOf<String>()

    /**
     * Logs every callback as text; the log is compared as one whole list, so any extra or
     * reordered callback fails the test.
     */
    private val recorder = object : FirmwareUpdateController {
        override fun onResult(result: Boolean) { events += "result $result" }
        override fun onProgress(value: Float) { events += "progress $value" }
        override fun onUpdateError(updateError: FirmwareUpdateError) { events += "error $updateError" }
        override fun setRetry(flag: Boolean) { events += "retry $flag" }
        override fun start() { events += "start" }
        override fun stop() { events += "stop" }
        override fun pause() { events += "pause" }
        override fun resume() { events += "resume" }
    }

    @Test
    fun pairsTvProgramsAndUpdatesTheStreamer() {
        val sdk = testSdk()
        val app = sdk.application
        // The left hearing aid has no TV program yet.
        val left = sdk.demoMode.deviceConfigs.first { it.side == Side.LEFT }
        // Removing the TV programs before the connection completes leaves the left side without
        // one, so any TV program it has later must have been added by the SDK.
        left.programs = left.programs.filterNot { it.isTs3ProgramKey }
        assertTrue(awaitSdk { sdk.deviceService.model == BinauralConnectionState.TWO_OF_TWO })
        assertTrue(awaitSdk { sdk.deviceService.getDeviceBySide(Side.LEFT).programs.any { it.isTs3ProgramKey } })
        // It gets the right one's TV program, paired with the streamer of id 16 21 2C 37.
        val tvProgram = sdk.deviceService.getDeviceBySide(Side.LEFT).programs.single { it.isTs3ProgramKey }
        assertArrayEquals(byteArrayOf(0x16, 0x21, 0x2c, 0x37), tvProgram.tvStreamId)

        // The streamer runs firmware 1.2.6, older than the app's 1.2.7, and is updated with it.
        val box = Ts3BoxStandIn("00:11:22:33:44:55", intArrayOf(1, 2, 6))
        // When a GATT connection to the streamer's address is made, its services are added as
        // discoverable so service discovery finds them.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(box.address)).setGattConnectionInterceptor { gatt ->
            box.services.forEach { shadowOf(gatt).addDiscoverableService(it) }
        }
        sdk.firmwareUpdater.onState(recorder)
        // Bluetooth is reported on and the main looper idled before the streamer is announced as
        // found.
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        ShadowLooper.idleMainLooper()
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra("com.dornevia.android.sdk.device.EXTRA_DEVICE", box))
        assertTrue(awaitSdk { "pause" in events })
        // The wait ends as soon as pause is logged, so the log is checked up to that point: stop,
        // progress 0 and 50, then pause.
        assertEquals(listOf("stop", "progress 0.0", "progress 50.0", "pause"), events)
        // Only the first 32 flashed bytes are compared with the start of the app's P2 image.
        assertArrayEquals(app.assets.open(FirmwareFiles.getP2ImageFile()).readBytes(), box.flash.copyOf(32))
    }
}
