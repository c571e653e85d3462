package com.dornevia.android.pa.dev

import android.content.Intent
import com.dornevia.android.pa.ui.more.MoreTab
import com.dornevia.android.patientapp.AppScreens
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.android.sdk.engine.DeviceManager
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.connection2.Side
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** A developer action broadcast to the app, as adb sends it, on the demo hearing aids. */
@RunWith(RobolectricTestRunner::class)
class DevActionReceiverTest {

    private val app = AppScreens.app

    /** The emulated hearing aid of [side] as the demo network holds it (its state is private to the network). */
    private fun emulated(side: Side): HaDevice {
        val network = (app.dorneviaSdk.deviceService as DeviceManager).connector
        val states = network.javaClass.getDeclaredField("deviceStates").also { it.isAccessible = true }.get(network) as Map<*, *>
        return states.values.map { state -> state!!.javaClass.getDeclaredField("program").also { it.isAccessible = true }.get(state) as HaDevice }
            .first { it.side == side }
    }

    @Test
    fun aDeviceActionReachesTheDemoHearingAid() {
        MoreTab.startHome()
        assertTrue(emulated(Side.LEFT).state.batteryLevel != 7)
        app.sendBroadcast(Intent("DevAction").putExtra("ParamSide", "LEFT").putExtra("CmdBatteryLevel", "7"))
        ShadowLooper.idleMainLooper()
        assertTrue(awaitSdk { emulated(Side.LEFT).state.batteryLevel == 7 })
        // The SDK's device model, which the home screen reads, gets the new level too.
        assertTrue(awaitSdk { app.dorneviaSdk.deviceService.getLevel(Side.LEFT) == 7 })
        // A volume step the hearing aid makes itself reaches the model too.
        val model = { app.dorneviaSdk.deviceService.allDevices.first { it.side == Side.LEFT }.state.volumeLevels.toList() }
        val before = model()
        app.sendBroadcast(Intent("DevAction").putExtra("ParamSide", "LEFT").putExtra("CmdVolumeUp", true))
        ShadowLooper.idleMainLooper()
        assertTrue(awaitSdk { model() != before && model() == emulated(Side.LEFT).state.volumeLevels.toList() })
    }

    @Test
    fun theNextProgramCommandLetsTheLaterCommandsOfItsBatchRun() {
        MoreTab.startHome()
        val program = emulated(Side.LEFT).state.programKey
        app.sendBroadcast(Intent("DevAction").putExtra("ParamSide", "LEFT").putExtra("CmdNextProgram", true).putExtra("CmdBatteryLevel", "7"))
        ShadowLooper.idleMainLooper()
        assertTrue(awaitSdk { emulated(Side.LEFT).state.batteryLevel == 7 })
        assertTrue(emulated(Side.LEFT).state.programKey != program)
    }
}
