/*
 * Stores a per-side enabled flag in a caller-supplied map keyed by side.name. Setting a side's
 * state also sends a write-default-program request, but only for a device that is ready and
 * online.
 */
package com.dornevia.android.sdk

import com.dornevia.android.sdk.ble.GattController
import com.dornevia.android.sdk.ble.request.RequestFactory
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.internal.devices.DeviceManager

open class SideStateStore(
    private val dataModel: DeviceManager,
    private val bleNetwork: GattController,
    private val bluetoothOffMap: HashMap<String, Boolean>
) : BluetoothSwitcher {

    override fun setSideState(side: Side, isSideEnabled: Boolean, isSideOnline: Boolean) {
        // The request is sent only when a device exists for the side, isReadyToUse is true and
        // isSideOnline is true; the flag below is stored in every case.
        dataModel.getDeviceBySide(side)?.takeIf { it.isReadyToUse && isSideOnline }?.let { device ->
            bleNetwork.dispatch(
                RequestFactory.create(device).writeDefaultProgram(device.id)
            )
        }
        bluetoothOffMap[side.name] = isSideEnabled
    }

    override fun isSideActive(side: Side): Boolean {
        // A missing key reads as false, so every side is inactive after start().
        return bluetoothOffMap[side.name] ?: false
    }

    override fun start() = bluetoothOffMap.clear()
}
