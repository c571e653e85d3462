/*
 * Implements ConnectionManager over the platform default BluetoothAdapter. It hands out the
 * injected scanner and GATT resolver, lists bonded devices, bonds and unbonds, and opens GATT
 * connections that come back wrapped in BleGattWrapper. Every method that takes a BleDevice first
 * converts it through toBluetoothDevice, so only DefaultBleDevice instances work there.
 */
package com.dornevia.android.sdk.connection

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import com.dornevia.android.sdk.ble.gatt.GattCallbackAdapter

class DefaultBleAdapter(
    private val context: Context,
    private val bleScanner: BleScanner,
    private val bleGattTransformer: GattCallbackAdapter.GattResolver
) : ConnectionManager {

    private val defaultFlags = 7936
    /**
     * Fetched once at construction; isEnabled instead calls BluetoothAdapter.getDefaultAdapter()
     * again on each call.
     */
    private val adapter = BluetoothAdapter.getDefaultAdapter()

    override fun isOpen(): Boolean {
        return adapter.startDiscovery()
    }

    override fun isEnabled(): Boolean {
        return BluetoothAdapter.getDefaultAdapter().isEnabled
    }

    override fun getOperationType(): GattCallbackAdapter.GattResolver = bleGattTransformer

    override fun getMode(): BleScanner = bleScanner

    override fun getConnections(): Set<BleDevice> {
        // Each bonded platform device is wrapped in a new DefaultBleDevice.
        return adapter.bondedDevices.map { DefaultBleDevice(it) }.toSet()
    }

    override fun createConnection(
        device: BleDevice,
        autoConnect: Boolean,
        callback: GattCallbackAdapter,
        transport: Int
    ): GattClient {
        // The callback is passed directly as the platform GATT callback, so GattCallbackAdapter
        // has to be a BluetoothGattCallback.
        val realGatt = toBluetoothDevice(device).connectGatt(context, autoConnect, callback, transport)
        return BleGattWrapper(realGatt)
    }

    override fun isDetached(bleDevice: BleDevice): Boolean = removeBondInternal(toBluetoothDevice(bleDevice))

    override fun isAttached(bleDevice: BleDevice): Boolean {
        // createBond only starts bonding and returns false if it could not start; the outcome
        // arrives later as a bond-state change.
        return toBluetoothDevice(bleDevice).createBond()
    }

    override fun getCount(): Int {
        return defaultFlags
    }

    private fun toBluetoothDevice(bleDevice: BleDevice): BluetoothDevice {
        val implicitCast: BluetoothDevice
        // Fails with IllegalStateException, naming the actual class, when given any other
        // BleDevice implementation.
        check(bleDevice is DefaultBleDevice) {
            "At this point BleDevice has to be of type DefaultBleDevice, " +
                    "type found: ${bleDevice::class.simpleName}"
        }
        implicitCast = bleDevice.getDevice()
        return implicitCast
    }

    /**
     * Removes bond to a given device.  Returns true if the
     * device was removed, false otherwise.
     */
    private fun removeBondInternal(device: BluetoothDevice): Boolean {
        return try {
            // removeBond is looked up by reflection on each call; any exception, such as the
            // method being absent, yields false.
            device.javaClass.getMethod("removeBond").invoke(device)
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun close() {
    }
}
