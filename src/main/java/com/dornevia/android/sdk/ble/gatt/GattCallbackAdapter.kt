/*
 * Turns the platform's BluetoothGattCallback events into calls on abstract hooks that take a
 * GattClient instead of a BluetoothGatt. Each override checks that gatt is non-null, converts it
 * with the GattResolver passed to the constructor, and forwards the other arguments unchanged. A
 * null gatt drops the event without calling any hook. Subclasses must implement nine hooks, while
 * the reliable-write and PHY events default to no-ops. The overrides are marked @CallSuper, so a
 * subclass that overrides one must call super or its hook stops firing.
 */
package com.dornevia.android.sdk.ble.gatt

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import androidx.annotation.CallSuper
import com.dornevia.android.sdk.connection.GattClient

abstract class GattCallbackAdapter(
    private val bleGattTransformer: GattResolver
) : BluetoothGattCallback() {

    /**
     * Called again for every event; nothing in this class caches its result.
     */
    interface GattResolver {
        fun resolve(gatt: BluetoothGatt) : GattClient
    }

    /**
     * Status and state codes arrive exactly as the platform reported them, so the hooks must check
     * them.
     */
    abstract fun characteristicChanged(
        gatt: GattClient, characteristic: BluetoothGattCharacteristic
    )

    abstract fun characteristicRead(
        gatt: GattClient, characteristic: BluetoothGattCharacteristic, status: Int
    )

    abstract fun characteristicWritten(
        gatt: GattClient, characteristic: BluetoothGattCharacteristic, status: Int
    )

    abstract fun connectionStateChanged(
        gatt: GattClient, status: Int, newState: Int
    )

    abstract fun descriptorRead(
        gatt: GattClient, descriptor: BluetoothGattDescriptor, status: Int
    )

    abstract fun descriptorWritten(
        gatt: GattClient, descriptor: BluetoothGattDescriptor, status: Int
    )

    abstract fun mtuChanged(
        gatt: GattClient, mtu: Int, status: Int
    )

    abstract fun servicesDiscovered(gatt: GattClient, status: Int)

    abstract fun rssiRead(gatt: GattClient, rssi: Int, status: Int)

    /**
     * Empty defaults, so a subclass overrides these only if it handles the event.
     */
    open fun reliableWriteCompleted(gatt: GattClient, status: Int) {}

    open fun phyRead(gatt: GattClient, txPhy: Int, rxPhy: Int, status: Int) {}

    open fun phyUpdated(gatt: GattClient, txPhy: Int, rxPhy: Int, status: Int) {}

    @CallSuper
    override fun onCharacteristicChanged(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic
    ) {
        // Without a gatt there is nothing to resolve, so the event is ignored.
        gatt?.let {
            characteristicChanged(bleGattTransformer.resolve(gatt), characteristic)
        }
    }

    @CallSuper
    override fun onCharacteristicRead(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic,
        status: Int
    ) {
        gatt?.let {
            characteristicRead(bleGattTransformer.resolve(gatt), characteristic, status)
        }
    }

    @CallSuper
    override fun onCharacteristicWrite(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic,
        status: Int
    ) {
        gatt?.let {
            characteristicWritten(bleGattTransformer.resolve(gatt), characteristic, status)
        }
    }

    @CallSuper
    override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
        gatt?.let {
            // newState is the platform's connection-state value, passed through unchanged.
            connectionStateChanged(bleGattTransformer.resolve(gatt), status, newState)
        }
    }

    @CallSuper
    override fun onDescriptorRead(
        gatt: BluetoothGatt?,
        descriptor: BluetoothGattDescriptor,
        status: Int
    ) {
        gatt?.let {
            descriptorRead(bleGattTransformer.resolve(gatt), descriptor, status)
        }
    }

    @CallSuper
    override fun onDescriptorWrite(
        gatt: BluetoothGatt?,
        descriptor: BluetoothGattDescriptor,
        status: Int
    ) {
        gatt?.let {
            descriptorWritten(bleGattTransformer.resolve(gatt), descriptor, status)
        }
    }

    @CallSuper
    override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
        gatt?.let {
            // The mtu value is forwarded even when status reports a failure; no check happens
            // here.
            mtuChanged(bleGattTransformer.resolve(gatt), mtu, status)
        }
    }

    @CallSuper
    override fun onPhyRead(
        gatt: BluetoothGatt?,
        txPhy: Int,
        rxPhy: Int,
        status: Int
    ) {
        gatt?.let {
            phyRead(bleGattTransformer.resolve(gatt), txPhy, rxPhy, status)
        }
    }

    @CallSuper
    override fun onPhyUpdate(
        gatt: BluetoothGatt?,
        txPhy: Int,
        rxPhy: Int,
        status: Int
    ) {
        gatt?.let {
            phyUpdated(bleGattTransformer.resolve(gatt), txPhy, rxPhy, status)
        }
    }

    @CallSuper
    override fun onReadRemoteRssi(gatt: BluetoothGatt?, rssi: Int, status: Int) {
        gatt?.let {
            // rssi is the platform's reading in dBm, forwarded without regard to status.
            rssiRead(bleGattTransformer.resolve(gatt), rssi, status)
        }
    }

    @CallSuper
    override fun onReliableWriteCompleted(gatt: BluetoothGatt?, status: Int) {
        gatt?.let {
            reliableWriteCompleted(bleGattTransformer.resolve(gatt), status)
        }
    }

    @CallSuper
    override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
        gatt?.let {
            servicesDiscovered(bleGattTransformer.resolve(gatt), status)
        }
    }
}
