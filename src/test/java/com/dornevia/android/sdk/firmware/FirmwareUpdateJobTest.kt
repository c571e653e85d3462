package com.dornevia.android.sdk.firmware

import androidx.test.core.app.ApplicationProvider
import org.robolectric.RobolectricTestRunner
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.SdkTestApplication
import com.dornevia.android.sdk.connection2.Side
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = SdkTestApplication::class)
class FirmwareUpdateJobTest {

    private val events = mutableListOf<String>()
    private val progress = mutableMapOf<Side, Double>()

    private val recorder = object : FirmwareUpdateCallback {
        override fun onFirmwareUpdateStarted(side: Side, deviceId: String) { events += "started $side" }
        override fun onProgressChanged(side: Side, deviceId: String, progress: Double) { this@FirmwareUpdateJobTest.progress[side] = progress; events += "progress $side $progress" }
        override fun onRequestOtaMode(side: Side, deviceId: String) { events += "ota $side" }
        override fun onTimeOut(side: Side, deviceId: String) { events += "timeout $side" }
        override fun onError(side: Side, deviceId: String, firmwareError: OtaError) { events += "error $side $firmwareError" }
        override fun onFatalError(side: Side, deviceId: String) { events += "fatal $side" }
        override fun onTerminateUpdatingDevice(deviceId: String) { events += "terminate $deviceId" }
        override fun onFirmwareUpdateCompleted() { events += "completed" }
        override fun onNoHearingAidConnected() { events += "none" }
    }

    private fun until(rounds: Int = 60, done: () -> Boolean): Boolean {
        repeat(rounds) {
            if (done()) return true
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
            Thread.sleep(100)
        }
        return done()
    }

    @Test
    fun updatesBothHearingAids() {
        val sdk: DorneviaSdk = ApplicationProvider.getApplicationContext<SdkTestApplication>().dorneviaSdkComponent!!.getSdkOptions()
        assertTrue(until { sdk.deviceService.isReady })
        val manager = sdk.firmwareUpdateManger
        manager.setCallbacks(recorder)
        val ids = sdk.deviceService.allDevices.map { it.deviceId }
        println("ids $ids")
        manager.startUpdateForDevices(ids)
        until { sdk.modeDetectionListener.topics.size == 2 }
        println("topics ${sdk.modeDetectionListener.topics} events $events")
        manager.resumeFirmwareUpdateForDevices(sdk.modeDetectionListener.topics.map { sdk.deviceService.getDeviceByAddress(it) })
        until(150) { "completed" in events }
        println("events $events")
        assertEquals(100.0, progress[Side.LEFT])
        assertEquals(100.0, progress[Side.RIGHT])
        assertTrue("completed" in events)
    }

    private fun connectionState(sdk: DorneviaSdk, state: Int) = sdk.application.sendBroadcast(
        android.content.Intent("com.dornevia.android.sdk.device.ACTION_CONNECTION_STATE")
            .putExtra("com.dornevia.android.sdk.device.EXTRA_BLE_ADAPTER_CONNECTION_STATE", state))

    @Test
    fun interruptedUpdateResumes() {
        val sdk: DorneviaSdk = ApplicationProvider.getApplicationContext<SdkTestApplication>().dorneviaSdkComponent!!.getSdkOptions()
        assertTrue(until { sdk.deviceService.isReady })
        val manager = sdk.firmwareUpdateManger
        manager.setCallbacks(recorder)
        manager.startUpdateForDevices(sdk.deviceService.allDevices.map { it.deviceId })
        until { sdk.modeDetectionListener.topics.size == 2 }
        manager.resumeFirmwareUpdateForDevices(sdk.modeDetectionListener.topics.map { sdk.deviceService.getDeviceByAddress(it) })
        assertTrue(until { progress.size == 2 })
        println("before pause events $events")
        connectionState(sdk, 0)
        until(5) { false }
        println("paused events $events topics ${sdk.modeDetectionListener.topics}")
        connectionState(sdk, 2)
        until(20) { false }
        println("resumed events $events topics ${sdk.modeDetectionListener.topics} ${sdk.deviceService.allDevices.map{it.deviceId}}")
        manager.setCallbacks(recorder)
        manager.resumeFirmwareUpdateForDevices(sdk.modeDetectionListener.topics.map { sdk.deviceService.getDeviceByAddress(it) })
        until(150) { "completed" in events }
        println("events $events")
        assertTrue("completed" in events)
    }
}
