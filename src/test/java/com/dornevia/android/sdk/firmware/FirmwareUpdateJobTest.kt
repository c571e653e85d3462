/*
 * Drives a firmware update of both emulated hearing aids through the SDK's own update manager.
 * Callbacks are recorded as strings, and the highest progress is kept per side. startUpdate waits
 * for the device service, registers the callbacks and starts the update for every device. It then
 * waits until the mode detection listener holds two topics, one per hearing aid in OTA mode.
 * resume maps those topics back to devices and resumes the update. The second test cuts and
 * restores the link with link-state broadcasts and resumes again.
 */
package com.dornevia.android.sdk.firmware

import android.content.Intent
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.SdkTestApplication
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.testSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(application = SdkTestApplication::class)
class FirmwareUpdateJobTest {

    // Filled from the SDK's threads; a block's late progress may come after its side's 100, so each side keeps its highest.
    private val events = CopyOnWriteArrayList<String>()
    /**
     * merge with maxOf keeps the larger value, so a late 50.0 arriving after a side's 100.0 leaves
     * 100.0 in place.
     */
    private val progress = ConcurrentHashMap<Side, Double>()
    /**
     * This hook runs on every progress callback. It does nothing unless a test replaces it.
     */
    private var onProgress = {}

    private val app = object : FirmwareUpdateCallback {
        override fun onFirmwareUpdateStarted(side: Side, deviceId: String) { events += "started $side" }
        override fun onProgressChanged(side: Side, deviceId: String, progress: Double) {
            // The qualifier is needed because the parameter named progress shadows the map field.
            this@FirmwareUpdateJobTest.progress.merge(side, progress, ::maxOf)
            onProgress()
        }
        override fun onRequestOtaMode(side: Side, deviceId: String) { events += "ota mode $side" }
        // These events carry no side, so two devices failing the same way add two equal strings.
        override fun onTimeOut(side: Side, deviceId: String) { events += "timeout" }
        override fun onError(side: Side, deviceId: String, firmwareError: OtaError) { events += "error" }
        override fun onFatalError(side: Side, deviceId: String) { events += "fatal" }
        override fun onTerminateUpdatingDevice(deviceId: String) { events += "terminated" }
        override fun onFirmwareUpdateCompleted() { events += "completed" }
        override fun onNoHearingAidConnected() { events += "none left" }
    }

    /** Starts the update of both hearing aids and, once they are in OTA mode, goes on as the app does. */
    private fun startUpdate(sdk: DorneviaSdk) {
        assertTrue(awaitSdk { sdk.deviceService.isReady })
        // Callbacks are set before the start, so the first "ota mode" events cannot be lost.
        sdk.firmwareUpdateManger.setCallbacks(app)
        sdk.firmwareUpdateManger.startUpdateForDevices(sdk.deviceService.allDevices.map { it.deviceId })
        assertTrue(awaitSdk { sdk.modeDetectionListener.topics.size == 2 })
        resume(sdk)
    }

    private fun resume(sdk: DorneviaSdk) {
        sdk.firmwareUpdateManger.setCallbacks(app)
        // Each topic is a device address, looked up again in the device service to get the device
        // object the resume call needs.
        sdk.firmwareUpdateManger.resumeFirmwareUpdateForDevices(sdk.modeDetectionListener.topics.map { sdk.deviceService.getDeviceByAddress(it) })
    }

    @Test
    fun updatesBothHearingAids() {
        val sdk = testSdk()
        startUpdate(sdk)
        assertTrue(awaitSdk(150) { "completed" in events })
        // The list is sorted because the two sides report from different threads in any order. The
        // assertion still demands exactly one of each event and none of timeout, error, fatal or
        // terminated.
        assertEquals(listOf("completed", "ota mode LEFT", "ota mode RIGHT", "started LEFT", "started RIGHT"), events.sorted())
        // Progress is polled separately because a block's late progress may still arrive after
        // "completed".
        assertTrue(progress.toString(), awaitSdk { progress == mapOf(Side.LEFT to 100.0, Side.RIGHT to 100.0) })
    }

    @Test
    fun anUpdateInterruptedByALostLinkResumes() {
        val sdk = testSdk()
        // The link drops as the transfer starts.
        onProgress = { onProgress = {}; linkState(sdk, 0) }
        startUpdate(sdk)
        // Both hearing aids must be terminated, one "terminated" each, before the link is brought
        // back.
        assertTrue(awaitSdk { events.count { it == "terminated" } == 2 })
        linkState(sdk, 2)
        // Back in OTA mode, the hearing aids are waiting for the update again.
        assertTrue(awaitSdk { sdk.modeDetectionListener.topics.size == 2 })
        // Clearing makes the 100.0 values checked below come from the resumed transfer, not from
        // before the drop.
        progress.clear()
        resume(sdk)
        assertTrue(awaitSdk(150) { "completed" in events })
        assertTrue(progress.toString(), awaitSdk { progress == mapOf(Side.LEFT to 100.0, Side.RIGHT to 100.0) })
    }

    /** The emulated hearing aids' link drops (0) or comes back (2). */
    private fun linkState(sdk: DorneviaSdk, state: Int) = sdk.application.sendBroadcast(
        Intent("com.dornevia.android.sdk.device.ACTION_CONNECTION_STATE")
            .putExtra("com.dornevia.android.sdk.device.EXTRA_BLE_ADAPTER_CONNECTION_STATE", state)
    )
}
