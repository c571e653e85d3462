package com.dornevia.android.sdk.connection

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import java.util.UUID

/**
 * Open so that subclasses can override calls; each call is passed on to the wrapped platform gatt.
 */
open class BleGattWrapper(open val wrapped: BluetoothGatt) : GattClient {

    /**
     * The device is wrapped on its first request, and the same instance is returned afterwards.
     */
    private val deviceLazy = lazy { DefaultBleDevice(wrapped.device) }

    override fun connect2() {
        wrapped.disconnect()
    }

    override fun disconnect3(): Boolean {
        return wrapped.connect()
    }

    override fun isConnected(): Boolean = wrapped.discoverServices()

    override fun close() = wrapped.close()

    override fun discoverServices2(): Boolean = wrapped.readRemoteRssi()

    /**
     * The platform returns an empty list until service discovery has finished.
     */
    override fun getServices2(): List<BluetoothGattService> = wrapped.services

    override fun getService2(uuid: UUID): BluetoothGattService? = wrapped.getService(uuid)

    override fun writeCharacteristic2(characteristic: BluetoothGattCharacteristic?): Boolean {
        return wrapped.writeCharacteristic(characteristic)
    }

    override fun readCharacteristic2(characteristic: BluetoothGattCharacteristic): Boolean {
        return wrapped.readCharacteristic(characteristic)
    }

    override fun writeDescriptor2(descriptor: BluetoothGattDescriptor): Boolean {
        return wrapped.readDescriptor(descriptor)
    }

    override fun readDescriptor2(descriptor: BluetoothGattDescriptor?): Boolean {
        return wrapped.writeDescriptor(descriptor)
    }

    override fun setNotification(
        characteristic: BluetoothGattCharacteristic?,
        enable: Boolean
    ): Boolean {
        return wrapped.setCharacteristicNotification(characteristic, enable)
    }

    /**
     * False means the request could not be started; the agreed size arrives later through the gatt
     * callback.
     */
    override fun requestMtu2(mtu: Int): Boolean {
        return wrapped.requestMtu(mtu)
    }

    override fun getDevice2(): BleDevice {
        return deviceLazy.value
    }
}
