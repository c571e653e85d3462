/*
 * Installs the emulated connection manager. Constructing it publishes the instance as the global
 * BleConnectionManager.BLE_MANAGER. If the adapter is an EmulatedBleAdapter, it also registers
 * that adapter for the bonded-devices and adapter-state broadcasts. The companion holds the action
 * and extra names shared with the adapter and EmulatedGattEventReceiver, and the filters they
 * register with.
 */
package com.dornevia.android.sdk.ble2

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.IntentFilter
import com.dornevia.android.sdk.connection.BleConnectionManager
import com.dornevia.android.sdk.connection.BleDevice
import com.dornevia.android.sdk.connection.ConnectionManager
import com.dornevia.android.sdk.util.addFilterActions

/**
 * Emulated ble service that registers itself as the current [BleConnectionManager]
 */
internal class EmulatedBleService(context: Context, override val bleAdapter: ConnectionManager) : BleConnectionManager {

    init {
        // Each construction overwrites the global, so the last instance built is the one
        // EmulatedContextWrapper hands out.
        BleConnectionManager.BLE_MANAGER = this
        if (bleAdapter is EmulatedBleAdapter) {
            context.registerReceiver(bleAdapter, bondedFilter)
        }
    }

    /**
     * Reports every device as connected for every profile, whatever arguments are passed.
     */
    override fun getConnectionState(device: BleDevice, profile: Int): Int = BluetoothProfile.STATE_CONNECTED


    companion object {
        const val BONDED_DEVICES = "com.dornevia.android.sdk.device.EXTRA_BONDED_DEVICES"
        const val SERVICE_MODE = "com.dornevia.android.sdk.device.EXTRA_SERVICE_MODE"
        const val SCAN_RESULTS = "com.dornevia.android.sdk.device.EXTRA_SCAN_RESULT"
        const val ADAPTER_BONDED_DEVICES = "com.dornevia.android.sdk.device.ACTION_BONDED_DEVICES"
        const val ADAPTER_ENABLED = "com.dornevia.android.sdk.device.EXTRA_BLE_ADAPTER_ENABLED"
        const val BLUETOOTH_STATE_ENABLED = "com.dornevia.android.sdk.device.ACTION_BLE_ADAPTER_ENABLED"

        /**
         * Context.BLUETOOTH_SERVICE is "bluetooth", so this yields "EmulatedBluetooth", the
         * service name EmulatedContextWrapper answers to.
         */
        val adapterName = "Emulated" + Context.BLUETOOTH_SERVICE.capitalize()

        /**
         * Ten actions, each matched by a branch of EmulatedGattEventReceiver.onReceive; an action
         * missing here never reaches that receiver.
         */
        private val receiverActions = arrayOf(
            BluetoothDevice.ACTION_FOUND,
            "com.dornevia.android.sdk.device.ACTION_READ_REMOTE_RSSI",
            "com.dornevia.android.sdk.device.ACTION_CHARACTERISTIC_READ",
            "com.dornevia.android.sdk.device.ACTION_CHARACTERISTIC_WRITE",
            "com.dornevia.android.sdk.device.ACTION_CHARACTERISTIC_CHANGE",
            "com.dornevia.android.sdk.device.ACTION_CONNECTION_STATE",
            "com.dornevia.android.sdk.device.ACTION_DESCRIPTOR_READ",
            "com.dornevia.android.sdk.device.ACTION_MTU_CHANGE",
            "com.dornevia.android.sdk.device.ACTION_ASHA_STREAMING",
            "com.dornevia.android.sdk.device.ACTION_SWITCH_SERVICE_MODE"
        )

        private val scanActions = arrayOf(
            "com.dornevia.android.sdk.device.ACTION_START_SCAN",
            "com.dornevia.android.sdk.device.EXTRA_SCAN_BLE_RESULT",
            SCAN_RESULTS
        )

        internal val receiverFilter = IntentFilter().apply { addFilterActions(receiverActions) }

        internal val scanFilter = IntentFilter().apply { addFilterActions(scanActions) }

        private val bondedFilter = IntentFilter(ADAPTER_BONDED_DEVICES).apply {
            addAction(BLUETOOTH_STATE_ENABLED)
        }
    }
}
