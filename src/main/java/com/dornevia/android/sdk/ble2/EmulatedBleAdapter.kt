/*
 * Emulates a Bluetooth adapter whose state and events come only from broadcast intents. The bonded
 * set starts from the configured demo devices. After that, bonded-devices broadcasts replace it
 * and isAttached edits it one device at a time, while adapter-state broadcasts set the enabled
 * flag; onReceive gets both once EmulatedBleService registers this object. createConnection builds
 * one gatt per device address, together with a ForwardingCallback and an
 * EmulatedGattEventReceiver. It stores all three under that address and reuses them on later
 * connections until close clears them.
 */
package com.dornevia.android.sdk.ble2

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.dornevia.android.sdk.ble.gatt.GattCallbackAdapter
import com.dornevia.android.sdk.ble.gatt2.DeviceModeFactory
import com.dornevia.android.sdk.ble.gatt2.GattServiceBase
import com.dornevia.android.sdk.bluetooth.bond.BondReceiverFactory
import com.dornevia.android.sdk.bluetooth.bond.DeviceFoundReceiver
import com.dornevia.android.sdk.connection.BleDevice
import com.dornevia.android.sdk.connection.BleScanner
import com.dornevia.android.sdk.connection.ConnectionManager
import com.dornevia.android.sdk.connection.ConnectionMarker
import com.dornevia.android.sdk.connection.GattClient
import com.dornevia.android.sdk.control.DeviceConfigSet
import com.dornevia.android.sdk.util.unregisterReceiverSafely
import java.util.UUID

internal class EmulatedBleAdapter(
    private val context: Context,
    bleSocketFactory: ConnectionMarker,
    bleScannerFactory: BleScanner.ScannerProvider,
    private val gattFactory: DeviceModeFactory,
    private val bondingReceiverFactory: BondReceiverFactory,
    demoModeOptions: DeviceConfigSet,
    private val bleGattTransformer: GattCallbackAdapter.GattResolver,
) : BroadcastReceiver(), ConnectionManager {

    private val scanner = bleScannerFactory.getScanner()
    override fun getMode(): BleScanner = scanner

    override fun getOperationType(): GattCallbackAdapter.GattResolver = bleGattTransformer

    /**
     * The three maps below are keyed by device address and filled together in createConnection;
     * close empties all of them.
     */
    private val receivers: MutableMap<String, EmulatedGattEventReceiver> = HashMap()
    private val gatts = hashMapOf<String, GattServiceBase>()
    private val forwarders = hashMapOf<String, ForwardingCallback>()

    private val bondingReceiver = DeviceFoundReceiver(this)

    /**
     * Updates always assign a new set: init seeds it, handleBondedDevices replaces it wholesale,
     * and isAttached swaps in one device.
     */
    private var connections: Set<BleDevice>

    override fun getConnections(): Set<BleDevice> = connections

    override fun getCount(): Int = 17936

    /**
     * registerReceiver returns the matching sticky broadcast or null, so this is true only when a
     * sticky ACTION_FOUND intent exists; the receiver stays registered either way.
     */
    override fun isOpen(): Boolean {
        val intent =
            context.registerReceiver(bondingReceiver, IntentFilter(BluetoothDevice.ACTION_FOUND))
        return intent != null
    }

    /**
     * After this, createConnection for a known address builds a new gatt, forwarder and receiver
     * instead of reusing the old ones.
     */
    override fun close() {
        receivers.forEach { (_, value) ->
            unregisterReceiverSafely(context, value)
        }
        receivers.clear()
        gatts.clear()
        forwarders.clear()
        unregisterReceiverSafely(context, bondingReceiver)
    }

    private var enabled = true

    override fun isEnabled(): Boolean = enabled

    /**
     * Each configured id becomes the address of an EmulatedBluetoothDevice, e.g. configs with ids
     * "A" and "B" give a bonded set with addresses "A" and "B" before any broadcast.
     */
    init {
        val deviceId = UUID.randomUUID().toString()
        val bondedDevices =
            demoModeOptions.deviceConfigs.map { EmulatedBluetoothDevice(it.id).apply { attachSocketFactory(bleSocketFactory) } }
        connections = bondedDevices.toSet()
    }

    override fun onReceive(context: Context, intent: Intent) {
        val extras = intent.extras ?: return

        when (intent.action) {
            EmulatedBleService.ADAPTER_BONDED_DEVICES -> handleBondedDevices(extras)
            EmulatedBleService.BLUETOOTH_STATE_ENABLED -> handleAdapterEnabled(extras)
            else -> Unit
        }
    }

    /**
     * Also registers a fresh bond receiver from the factory, given BOND_BONDED and BOND_BONDING,
     * for ACTION_BOND_DEVICE; the result is true only if a sticky broadcast of that action already
     * exists.
     */
    override fun isAttached(bluetoothDevice: BleDevice): Boolean {
        // A hearing aid the phone bonds is among its bonded devices from then on (in place of one of its address).
        connections = connections.filter { it.address != bluetoothDevice.address }.toSet() + bluetoothDevice
        val receiver =
            bondingReceiverFactory.createReceiver(bluetoothDevice, BluetoothDevice.BOND_BONDED, BluetoothDevice.BOND_BONDING)
        val intent = context.registerReceiver(receiver, IntentFilter("com.dornevia.android.sdk.device.ACTION_BOND_DEVICE"))
        return intent != null
    }

    /**
     * Unlike isAttached, this leaves connections untouched, so the device stays in getConnections
     * until a bonded-devices broadcast replaces the set.
     */
    override fun isDetached(bluetoothDevice: BleDevice): Boolean {
        val receiver =
            bondingReceiverFactory.createReceiver(bluetoothDevice, BluetoothDevice.BOND_NONE, BluetoothDevice.BOND_BONDED)
        val intent = context.registerReceiver(receiver, IntentFilter("com.dornevia.android.sdk.device.ACTION_BOND_DEVICE"))
        return intent != null
    }

    /**
     * A missing key keeps the current set; a key present with a null list throws at the non-null
     * assertion.
     */
    private fun handleBondedDevices(bundle: Bundle) {
        if (!bundle.containsKey(EmulatedBleService.BONDED_DEVICES)) return
        connections = bundle.getParcelableArrayList<BleDevice>(EmulatedBleService.BONDED_DEVICES)!!
            .toSet()
    }

    /**
     * Returns the same GattClient for one address until close: a second call for address A finds
     * gatts[A], points its forwarder at the new callback and returns the gatt built first.
     */
    override fun createConnection(
        device: BleDevice,
        autoConnect: Boolean,
        callback: GattCallbackAdapter,
        transport: Int
    ): GattClient {
        val deviceAddress = device.address
        // A known hearing aid connects again, as a connection made anew does; while the phone's
        // Bluetooth is off, none connects.
        return gatts[deviceAddress]?.also {
            forwarders[deviceAddress]?.target = callback
            if (enabled) it.isModeSupported(BluetoothProfile.STATE_CONNECTED)
        } ?: ForwardingCallback(callback).let { forwarder -> gattFactory.createDevice(device, forwarder).also {
            forwarders[deviceAddress] = forwarder
            // A receiver already stored for this address is unregistered before being replaced, so
            // that address's events are not delivered twice.
            receivers[device.address]?.also { existingReceiver ->
                context.unregisterReceiver(existingReceiver)
            }
            val receiver = EmulatedGattEventReceiver(it, forwarder)
            receivers[device.address] = receiver
            context.registerReceiver(receiver, EmulatedBleService.receiverFilter)
            if (enabled) it.isModeSupported(BluetoothProfile.STATE_CONNECTED)
            gatts[deviceAddress] = it
        } }
    }

    // The gatt and its receiver keep the callback they were made with; a connection made again
    // hands its events on to the callback of that newest connection.
    private inner class ForwardingCallback(var target: GattCallbackAdapter) : GattCallbackAdapter(bleGattTransformer) {
        /**
         * Each method reads target when the event arrives, so events after a retarget reach the
         * newest callback, passed on unchanged.
         */
        override fun characteristicChanged(gatt: GattClient, characteristic: BluetoothGattCharacteristic) =
            target.characteristicChanged(gatt, characteristic)
        override fun characteristicRead(gatt: GattClient, characteristic: BluetoothGattCharacteristic, status: Int) =
            target.characteristicRead(gatt, characteristic, status)
        override fun characteristicWritten(gatt: GattClient, characteristic: BluetoothGattCharacteristic, status: Int) =
            target.characteristicWritten(gatt, characteristic, status)
        override fun connectionStateChanged(gatt: GattClient, status: Int, newState: Int) =
            target.connectionStateChanged(gatt, status, newState)
        override fun descriptorRead(gatt: GattClient, descriptor: BluetoothGattDescriptor, status: Int) =
            target.descriptorRead(gatt, descriptor, status)
        override fun descriptorWritten(gatt: GattClient, descriptor: BluetoothGattDescriptor, status: Int) =
            target.descriptorWritten(gatt, descriptor, status)
        override fun mtuChanged(gatt: GattClient, mtu: Int, status: Int) = target.mtuChanged(gatt, mtu, status)
        override fun servicesDiscovered(gatt: GattClient, status: Int) = target.servicesDiscovered(gatt, status)
        override fun rssiRead(gatt: GattClient, rssi: Int, status: Int) = target.rssiRead(gatt, rssi, status)
        override fun reliableWriteCompleted(gatt: GattClient, status: Int) = target.reliableWriteCompleted(gatt, status)
        override fun phyRead(gatt: GattClient, txPhy: Int, rxPhy: Int, status: Int) = target.phyRead(gatt, txPhy, rxPhy, status)
        override fun phyUpdated(gatt: GattClient, txPhy: Int, rxPhy: Int, status: Int) = target.phyUpdated(gatt, txPhy, rxPhy, status)
    }

    /**
     * A broadcast lacking the ADAPTER_ENABLED extra reads as false and so disables the adapter.
     */
    private fun handleAdapterEnabled(bundle: Bundle) {
        enabled =
            bundle.getBoolean(EmulatedBleService.ADAPTER_ENABLED)
    }

    fun releaseDevice(device: BleDevice) {
        // Nothing to release for emulated devices
    }
}
