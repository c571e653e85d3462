/*
 * Turns broadcast intents into GATT callbacks for one emulated device. EmulatedBleAdapter
 * registers one instance per device address with receiverFilter and gives it that device's gatt
 * and a forwarding callback. onReceive drops intents naming another device and dispatches the rest
 * by action. Each handler reads the extras, updates or queries the gatt, and reports through the
 * callback with GATT_SUCCESS or GATT_FAILURE. After handling, onReceive broadcasts the loopback
 * intent as an acknowledgement. The characteristic and descriptor handlers report nothing when
 * their extras are incomplete.
 */
package com.dornevia.android.sdk.ble2

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.dornevia.android.sdk.ble.gatt.GattCallbackAdapter
import com.dornevia.android.sdk.ble.gatt2.GattServiceBase
import com.dornevia.android.sdk.connection.BleDevice

internal class EmulatedGattEventReceiver(
    private val bleGatt: GattServiceBase,
    private val gattCallback: GattCallbackAdapter
) : BroadcastReceiver() {

    companion object {
        // Broadcast after every received event
        val loopbackIntent = Intent("com.dornevia.android.sdk.device.emulated.ACTION_LOOP_BACK")

        val loopbackFilter = IntentFilter("com.dornevia.android.sdk.device.emulated.ACTION_LOOP_BACK")
    }


    /**
     * The presence check matters: getBoolean defaults to false, so an intent lacking the extra
     * would otherwise turn streaming off.
     */
    private fun handleAshaStreaming(bundle: Bundle) {
        if (!bundle.containsKey("com.dornevia.android.sdk.device.EXTRA_ASHA_STREAMING")) return

        val streamingEnabled = bundle.getBoolean("com.dornevia.android.sdk.device.EXTRA_ASHA_STREAMING")
        bleGatt.setEnabled(streamingEnabled)
    }

    /**
     * A change goes to the gatt through notifyCharacteristic rather than straight to the callback,
     * and only for characteristics isCharacteristicAllowed accepts.
     */
    private fun handleCharacteristicChange(bundle: Bundle) {
        val char = findCharacteristic(bundle)
        if (char != null && bleGatt.isCharacteristicAllowed(char)) {
            bleGatt.notifyCharacteristic(char)
        }
    }

    /**
     * The read is reported only when removeCharacteristic returns true for the rebuilt
     * characteristic; otherwise no callback is made.
     */
    private fun handleCharacteristicRead(bundle: Bundle) {
        val char = findCharacteristic(bundle)
        if (char != null && bleGatt.removeCharacteristic(char)) {
            gattCallback.characteristicRead(bleGatt, char, BluetoothGatt.GATT_SUCCESS)
        }
    }

    /**
     * Any write whose characteristic can be rebuilt is reported as successful.
     */
    private fun handleCharacteristicWrite(bundle: Bundle) {
        val char = findCharacteristic(bundle)
        if (char != null) {
            gattCallback.characteristicWritten(bleGatt, char, BluetoothGatt.GATT_SUCCESS)
        }
    }

    /**
     * A missing extra reads as 0, which is STATE_DISCONNECTED, so it resets the gatt and reports a
     * successful disconnect; an unknown value such as 7 is passed on as newState with
     * GATT_FAILURE.
     */
    private fun handleConnectionState(bundle: Bundle) {
        val connectionState =
            bundle.getInt("com.dornevia.android.sdk.device.EXTRA_BLE_ADAPTER_CONNECTION_STATE")
        val valid = when (connectionState) {
            BluetoothProfile.STATE_CONNECTED, BluetoothProfile.STATE_CONNECTING,
            BluetoothProfile.STATE_DISCONNECTED, BluetoothProfile.STATE_DISCONNECTING -> true
            else -> false
        }
        // A dropped link resets the device, as its own mode switch does, so that it reports its
        // services again once reconnected.
        if (connectionState == BluetoothProfile.STATE_DISCONNECTED) bleGatt.connect()
        gattCallback.connectionStateChanged(
            bleGatt,
            if (valid) BluetoothGatt.GATT_SUCCESS else BluetoothGatt.GATT_FAILURE,
            connectionState
        )
    }

    private fun handleDescriptorRead(bundle: Bundle) {
        val descriptor = findDescriptor(bundle)
        if (descriptor != null && bleGatt.removeDescriptor(descriptor)) {
            gattCallback.descriptorRead(bleGatt, descriptor, BluetoothGatt.GATT_SUCCESS)
        }
    }

    /**
     * compareAndSet(true, false) lets one MTU event through per setting of busyFlag and clears it,
     * so a repeat is dropped; a missing EXTRA_MTU reports 0.
     */
    private fun handleMtuChange(bundle: Bundle) {
        if (!bleGatt.busyFlag.compareAndSet(true, false)) return
        val mtu = bundle.getInt("com.dornevia.android.sdk.device.EXTRA_MTU")
        gattCallback.mtuChanged(bleGatt, mtu, BluetoothGatt.GATT_SUCCESS)
    }

    /**
     * Same one-shot gate on readyFlag; both a missing extra and a reported value of -1 give
     * GATT_FAILURE.
     */
    private fun handleRssi(bundle: Bundle) {
        if (!bleGatt.readyFlag.compareAndSet(true, false)) return
        bleGatt.mode = bundle.getInt(BluetoothDevice.EXTRA_RSSI, -1)
        gattCallback.rssiRead(
            bleGatt, bleGatt.mode, if (bleGatt.mode == -1) BluetoothGatt.GATT_FAILURE else BluetoothGatt.GATT_SUCCESS
        )
    }

    private fun handleServiceMode(bundle: Bundle) {
        bleGatt.serviceMode = bundle.getInt(EmulatedBleService.SERVICE_MODE)
    }

    private fun handleServicesFound(bundle: Bundle) {
        val valid = bundle.getBoolean("com.dornevia.android.sdk.device.EXTRA_SERVICES")
        gattCallback.servicesDiscovered(bleGatt, if (valid) BluetoothGatt.GATT_SUCCESS else BluetoothGatt.GATT_FAILURE)
    }

    /**
     * Rebuilds the characteristic from the parcelled service, characteristic and value, setting
     * the value and adding it to that service; if any of the three is missing the result is null.
     */
    private fun findCharacteristic(msg: Bundle): BluetoothGattCharacteristic? {
        val service = msg.getParcelable<BluetoothGattService>("com.dornevia.android.sdk.device.EXTRA_SERVICE") ?: return null
        val char = msg.getParcelable<BluetoothGattCharacteristic>("com.dornevia.android.sdk.device.EXTRA_CHARACTERISTIC") ?: return null
        val value = msg.getByteArray("com.dornevia.android.sdk.device.EXTRA_CHARACTERISTIC_VALUE") ?: return null
        char.value = value
        service.addCharacteristic(char)
        return char
    }

    /**
     * Links descriptor, characteristic and service the same way, then looks the descriptor up by
     * UUID, which gives the characteristic's first descriptor with that UUID.
     */
    private fun findDescriptor(bundle: Bundle): BluetoothGattDescriptor? {
        val svc = bundle.getParcelable<BluetoothGattService>("com.dornevia.android.sdk.device.EXTRA_SERVICE") ?: return null
        val charact = bundle.getParcelable<BluetoothGattCharacteristic>("com.dornevia.android.sdk.device.EXTRA_CHARACTERISTIC") ?: return null
        val extra = bundle.getParcelable<BluetoothGattDescriptor>("com.dornevia.android.sdk.device.EXTRA_DESCRIPTOR") ?: return null
        charact.addDescriptor(extra)
        svc.addCharacteristic(charact)
        return charact.getDescriptor(extra.uuid)
    }

    /**
     * Returns before the acknowledgement for an intent without extras or one whose EXTRA_DEVICE
     * names another address; an event naming no device applies to every registered receiver.
     */
    override fun onReceive(context: Context?, intent: Intent) {
        val extras = intent.extras ?: return
        // An event naming a device is for that hearing aid only
        (extras.get("com.dornevia.android.sdk.device.EXTRA_DEVICE") as? BleDevice)?.let { if (it.address != bleGatt.device.address) return }
        extras.let {
            intent.action?.let { action ->
                when (action) {
                    "com.dornevia.android.sdk.device.ACTION_READ_REMOTE_RSSI" -> handleRssi(it)
                    // ACTION_FOUND is routed to service discovery here.
                    BluetoothDevice.ACTION_FOUND -> handleServicesFound(it)
                    "com.dornevia.android.sdk.device.ACTION_CHARACTERISTIC_READ" -> handleCharacteristicRead(it)
                    "com.dornevia.android.sdk.device.ACTION_CHARACTERISTIC_WRITE" -> handleCharacteristicWrite(it)
                    "com.dornevia.android.sdk.device.ACTION_CHARACTERISTIC_CHANGE" -> handleCharacteristicChange(it)
                    "com.dornevia.android.sdk.device.ACTION_CONNECTION_STATE" -> handleConnectionState(it)
                    "com.dornevia.android.sdk.device.ACTION_DESCRIPTOR_READ" -> handleDescriptorRead(it)
                    "com.dornevia.android.sdk.device.ACTION_MTU_CHANGE" -> handleMtuChange(it)
                    "com.dornevia.android.sdk.device.ACTION_ASHA_STREAMING" -> handleAshaStreaming(it)
                    "com.dornevia.android.sdk.device.ACTION_SWITCH_SERVICE_MODE" -> handleServiceMode(it)
                    else -> Unit
                }
            }
        }

        // Acknowledge the received event
        context?.sendBroadcast(loopbackIntent)
    }

}
