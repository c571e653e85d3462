/*
 * Sets up the firmware-update BLE stack for a box: on construction it registers for Bluetooth
 * adapter state broadcasts and builds a BleGattClient whose listener is a MainThreadListener.
 * Adapter state changes are forwarded to the device handler. Controller updates from
 * FirmwareStateListener go first to the overridable hook and then to the handler's listener, and a
 * finished update disconnects.
 */
package com.dornevia.android.sdk.ble3

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.IntentFilter
import androidx.annotation.VisibleForTesting
import com.dornevia.android.sdk.BluetoothConnectionListener
import com.dornevia.android.sdk.ble.gatt3.BleGattClient
import com.dornevia.android.sdk.ble.gatt3.GattCallback
import com.dornevia.android.sdk.ble.gatt3.Ts3BoxBleDeviceHandler
import com.dornevia.android.sdk.bluetooth.airplanemode.BluetoothStateReceiver
import com.dornevia.android.sdk.connection.BleConnectionManager

internal open class Ts3BoxConnector(
    open val context: Context,
    private val bleManager: BleConnectionManager,
) : BluetoothConnectionListener,
    FirmwareStateListener {
    private lateinit var ts3BoxBleDeviceHandler: Ts3BoxBleDeviceHandler

    init {
        context.registerReceiver(BluetoothStateReceiver(this), IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        ts3BoxBleDeviceHandler = createDeviceHandler()
    }

    private fun createDeviceHandler(): Ts3BoxBleDeviceHandler {
        return BleGattClient(context, bleManager, bleManager.bleAdapter).also { ble ->
            ble.setListener(MainThreadListener())
            // The device controller and the GATT callback are given the same object from
            // getListener; the callback is created only when getListener returns non-null.
            ble.deviceController.setListener(ble.getListener())
            ble.getListener()?.let { listener ->
                ble.callback = GattCallback(ble, ble, listener)
            }
        }
    }

    @VisibleForTesting
    override fun onBluetoothOn() {
        ts3BoxBleDeviceHandler.onStop()
    }

    @VisibleForTesting
    override fun onBluetoothStateChanged(code: Int) {
        ts3BoxBleDeviceHandler.onStart()
    }

    /**
     * The hook runs before the listener hears of the controller, so subclasses see the new
     * controller first.
     */
    override fun onState(ts3BoxListeners: FirmwareUpdateController) {
        onListenersChanged(ts3BoxListeners)
        ts3BoxBleDeviceHandler.getListener()?.onStateChanged(ts3BoxListeners)
    }

    override fun onFailed() {
        onListenersChanged(null)
        ts3BoxBleDeviceHandler.getListener()?.onStateChanged(null)
    }

    override fun onFinished() {
        ts3BoxBleDeviceHandler.disconnect()
    }

    // Hook for subclasses; does nothing by default.
    open fun onListenersChanged(controller: FirmwareUpdateController?) {
    }
}
