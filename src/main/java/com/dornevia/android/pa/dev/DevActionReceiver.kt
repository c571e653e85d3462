/*
 * Turns "DevAction" broadcasts into simulated hearing-aid commands, but only while the app is in
 * demo mode. onReceive reads an optional side name from the extras and launches one coroutine that
 * runs every handler in a fixed order. Each handler returns at once unless its own bundle key is
 * present, so a single intent can trigger several commands. Handlers that use delay suspend that
 * coroutine, which holds back the handlers after them. Every handler reaches the devices through
 * getHaDeviceControl, and the paired commands act on the left side first, then the right.
 */
package com.dornevia.android.pa.dev

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.dornevia.android.hearing.util.SupervisedCoroutineScope
import com.dornevia.android.sdk.DemoSpecification
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.firmware.FirmwareHeader
import com.dornevia.android.sdk.engine.DeviceManager
import com.dornevia.android.sdk.hearingaid.connection.HearingAidConnectionManager
import com.dornevia.android.sdk.ble.request.RequestFactory
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration
import com.dornevia.android.sdk.program.defaults.ProgramFactory
import dagger.android.DaggerBroadcastReceiver
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DevActionReceiver(
    private val dorneviaSdk: DorneviaSdk,
    private val coroutineProvider: SupervisedCoroutineScope,
    private val firmwareConfiguration: FirmwareHeader,
    private val demoSpecification: DemoSpecification,
    private val acceptedBrandConfig: java.util.ArrayList<HaBrandConfiguration>
) : DaggerBroadcastReceiver() {

    /**
     * Handlers run in this provider scope, so they do not block the broadcast thread.
     */
    private val scope = coroutineProvider.scope

    companion object {
        /**
         * Used when "CmdVolume" is missing or empty.
         */
        private val DEFAULT_VOLUME = intArrayOf(7, 7, 4)
        private val DEFAULT_FINETUNING = intArrayOf(0, 0, 0)
        /**
         * Its action matches the check in onReceive, so a receiver registered with this filter
         * passes that check.
         */
        private val DEV_ACTION_FILTER = IntentFilter("DevAction")

        @JvmStatic
        fun getFilter(): IntentFilter = DEV_ACTION_FILTER
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The Dagger base class performs injection here, so this call must stay before any handler
        // runs.
        super.onReceive(context, intent)
        // Outside demo mode, every intent is ignored.
        if (!demoSpecification.isDemoMode) return
        if (intent.action != "DevAction") return
        val bundle = intent.extras ?: return
        // A missing "ParamSide" gives null, which the volume handlers treat as all devices. A name
        // that is not a Side constant makes valueOf throw here, before anything is launched.
        val param: Side? = bundle.getString("ParamSide")?.let { Side.valueOf(it) }
        // The handlers run one after another. For example, "CmdProgVol" together with
        // "CmdToggleHa" and a side adds a 400 ms pause, then a 2000 ms pause, before "CmdFailure"
        // is handled.
        scope.launch(coroutineProvider.defaultContext) {
            handleProgVolumeAsync(bundle)
            handleVolumeUp(bundle, param)
            handleVolumeDown(bundle, param)
            handleNextProgram(bundle)
            handleAshaStreaming(bundle)
            updateBatteryLevel(bundle, param)
            handleToggleHa(bundle, param)
            handleFailure(bundle)
        }
    }

    private fun handleVolumeUp(bundle: Bundle, param: Side?) {
        if (!bundle.containsKey("CmdVolumeUp")) return
        if (param == null) {
            // With no side given, the step of 1 is applied to all devices.
            getHaDeviceControl().applyToAll(1)
        } else {
            getHaDeviceControl().increaseVolume(param)
        }
    }

    /**
     * Both casts are unchecked and evaluated on every call. If the service or its connector is
     * another type, they throw ClassCastException.
     */
    private fun getHaDeviceControl(): HearingAidConnectionManager =
        (dorneviaSdk.deviceService as DeviceManager)
            .connector as HearingAidConnectionManager

    /**
     * Simulates a settings update on the left, then the right side
     */
    private suspend fun handleProgVolumeAsync(bundle: Bundle) {
        if (!bundle.containsKey("CmdProgVol")) return
        // takeIf makes an empty array count as missing, so it falls back to the defaults.
        val values = bundle.getIntArray("CmdVolume")?.takeIf(IntArray::isNotEmpty) ?: DEFAULT_VOLUME
        val finetuning = bundle.getIntArray("CmdFinetuning")?.takeIf(IntArray::isNotEmpty) ?: DEFAULT_FINETUNING
        // A missing program key gives 0, and a missing mute flag gives false.
        val programKey: Int = bundle.getInt("CmdProgramKey", 0)
        val muteSounds: Boolean = bundle.getBoolean("CmdMute", false)
        getHaDeviceControl().updateSettings(
            Side.LEFT,
            programKey,
            values,
            muteSounds,
            finetuning
        )
        // The right side is updated 400 ms after the left one.
        delay(400)
        getHaDeviceControl().updateSettings(
            Side.RIGHT,
            programKey,
            values,
            muteSounds,
            finetuning
        )
    }

    /**
     * Left device will send a dump
     */
    private fun handleFailure(bundle: Bundle) {
        if (!bundle.containsKey("CmdFailure")) return
        // This builds a left-side program from the first accepted brand configuration. An empty
        // list throws IndexOutOfBoundsException here.
        val device = ProgramFactory.createProgram(
            Side.LEFT,
            acceptedBrandConfig[0],
            firmwareConfiguration
        )
        // A log-dump request is sent for that program's id, with an empty byte array as its
        // payload.
        getHaDeviceControl().dispatchRequest(
            RequestFactory()
                .writeLogDump(device.id, Int.MIN_VALUE, ByteArray(0))
        )
    }

    /**
     * Simulation only
     * This command will toggle the power state of the connected device
     */
    private suspend fun handleToggleHa(bundle: Bundle, param: Side?) {
        if (!bundle.containsKey("CmdToggleHa")) return
        // With no side, null is passed. With any side, both sides are connected, left first and
        // right 2 s later, whatever side was named.
        if (param == null) {
            getHaDeviceControl().onDeviceConnected(null)
        } else {
            getHaDeviceControl().onDeviceConnected(Side.LEFT)
            delay(2000)
            getHaDeviceControl().onDeviceConnected(Side.RIGHT)
        }
    }

    private suspend fun handleAshaStreaming(bundle: Bundle) {
        if (!bundle.containsKey("CmdAshaStreaming")) return
        // Bundle.getBoolean returns false when the value is absent or not a boolean, so such
        // values take the restore branch.
        val isStreaming = bundle.getBoolean("CmdAshaStreaming")
        // true suspends both devices, and false restores both, each with a 400 ms gap.
        if (isStreaming) {
            handleStreamSwap()
        } else {
            handleEarSwap()
        }
    }

    private suspend fun handleStreamSwap() {
        getHaDeviceControl().suspendDevice(Side.LEFT)
        delay(400)
        getHaDeviceControl().suspendDevice(Side.RIGHT)
    }

    private suspend fun handleEarSwap() {
        getHaDeviceControl().restoreState(Side.LEFT)
        delay(400)
        getHaDeviceControl().restoreState(Side.RIGHT)
    }

    private fun handleNextProgram(bundle: Bundle) {
        if (!bundle.containsKey("CmdNextProgram")) return
        getHaDeviceControl().switchProgram()
    }

    private fun handleVolumeDown(bundle: Bundle, param: Side?) {
        if (!bundle.containsKey("CmdVolumeDown")) return
        if (param == null) {
            getHaDeviceControl().applyToAll(-1)
        } else {
            getHaDeviceControl().decreaseVolume(param)
        }
    }

    /**
     * Only simulation
     */
    private fun updateBatteryLevel(bundle: Bundle, param: Side?) {
        // Without a side, the command is ignored.
        if (!bundle.containsKey("CmdBatteryLevel") || param == null) return
        // The value must be a String of an integer, such as "80", which becomes 80. A non-numeric
        // string throws NumberFormatException.
        val launch = bundle.getString("CmdBatteryLevel")!!.toInt()
        getHaDeviceControl().setVolume(param, launch)
    }
}
