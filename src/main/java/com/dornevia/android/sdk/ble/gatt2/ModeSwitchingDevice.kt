package com.dornevia.android.sdk.ble.gatt2

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import com.dornevia.android.sdk.connection.BleDevice
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearingaid.connection.GattUuid
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.Delegates

/**
 * Represents a mode switching device that handles communication for a hearing aid device
 * via Bluetooth Low Energy (BLE) GATT services. It forwards its calls either to the mission mode
 * delegate or to the lazily created OTA (Over-The-Air) update mode delegate.
 */
class ModeSwitchingDevice(
    coroutineProvider: ScopeProvider,
    private val missionModeDelegate: GattServiceBase,
    private val otaModeLazyDelegate: Lazy<GattServiceBase>,
    haDevice: HaDevice,
    private val bleDevice: BleDevice
) : GattServiceBase(coroutineProvider) {
    /**
     * The OTA delegate is created on first access, which is the first time serviceMode becomes 1.
     */
    private val otaModeDelegate: GattServiceBase
        get() = otaModeLazyDelegate.value
    
    /**
     * Starts in mission mode until serviceMode changes.
     */
    private var currentDelegate = missionModeDelegate

    /**
     * A set, so adding the same device again returns false.
     */
    private val connectedDevices = hashSetOf<BleDevice>()

    /**
     * An RSSI read, answered by the delegate; it also readies the device for the emulated radio's
     * next signal strength (ACTION_READ_REMOTE_RSSI), which is kept in [mode].
     */
    override fun discoverServices(): Boolean = currentDelegate.discoverServices().also { readyFlag.set(true) }

    override fun isConnected(): Boolean = currentDelegate.isConnected()

    override fun getServices(): List<BluetoothGattService> = currentDelegate.getServices()

    override fun getDevice(): BleDevice = bleDevice

    /**
     * These flags belong to this wrapper and are not forwarded to a delegate.
     */
    override val busyFlag: AtomicBoolean = AtomicBoolean(false)

    override val readyFlag: AtomicBoolean = AtomicBoolean(false)

    /** The signal strength the emulated radio reports, which the mission mode delegate's RSSI reads answer with. */
    override var mode: Int
        get() = missionModeDelegate.mode
        set(value) { missionModeDelegate.mode = value }

    override fun isModeSupported(mode: Int): Boolean = currentDelegate.isModeSupported(mode)

    /**
     * Closing does not reach either delegate.
     */
    override fun close() = Unit

    override fun connect() = currentDelegate.connect()

    override fun disconnect(): Boolean = connectedDevices.add(getDevice())

    public override fun notifyCharacteristic(characteristic: BluetoothGattCharacteristic) {
        currentDelegate.notifyCharacteristic(characteristic)
    }

    override fun getService(uuid: UUID): BluetoothGattService? = getServices().firstOrNull { it.uuid == uuid }

    override fun writeCharacteristic(characteristic: BluetoothGattCharacteristic?): Boolean {
        return if (characteristic == null) {
            false
        } else when {
            // Log dump and OTA control writes are checked first. When either matches, the write is
            // consumed and the current delegate never sees it.
            handleLogDump(characteristic) -> true
            handleOtaControl(characteristic) -> true
            else -> currentDelegate.writeCharacteristic(characteristic)
        }
    }

    override fun writeDescriptor(descriptor: BluetoothGattDescriptor): Boolean = currentDelegate.writeDescriptor(descriptor)

    override fun readCharacteristic(characteristic: BluetoothGattCharacteristic): Boolean = currentDelegate.readCharacteristic(characteristic)

    override fun readDescriptor(descriptor: BluetoothGattDescriptor?): Boolean {
        return if (descriptor == null) false else currentDelegate.readDescriptor(descriptor)
    }

    override fun requestMtu(requestedMode: Int): Boolean = currentDelegate.requestMtu(requestedMode)

    override fun setEnabled(enable: Boolean) = currentDelegate.setEnabled(enable)

    override fun setNotification(characteristic: BluetoothGattCharacteristic?, value: Boolean): Boolean = true

    // 1 selects the OTA mode delegate, any other value the mission mode delegate.
    override var serviceMode: Int by Delegates.observable(
        0
    ) { _, _, newValue ->
        currentDelegate = when (newValue) {
            1 -> otaModeDelegate
            else -> missionModeDelegate
        }
    }

    private fun handleLogDump(characteristic: BluetoothGattCharacteristic): Boolean {
        // An empty value throws here. The first byte 68 switches to OTA mode.
        return if (characteristic.uuid == GattUuid.LOGDUMP_CHARACTERISTIC.uuid && characteristic.value[0].toInt() == 68) {
            // connect() (the reset) and isModeSupported(0) act on the old delegate,
            // isModeSupported(2) on the new one. Their results are ignored.
            connect()
            isModeSupported(0)
            serviceMode = 1
            isModeSupported(2)
            true
        } else {
            false
        }
    }

    private fun handleOtaControl(characteristic: BluetoothGattCharacteristic): Boolean {
        // -16 is the signed form of the byte 0xF0. It switches back to mission mode in the same
        // order as the log dump.
        return if (characteristic.uuid == GattUuid.OTA_CONTROL_TO_DEVICE_CHARACTERISTIC.uuid && characteristic.value[0].toInt() == -16) {
            connect()
            isModeSupported(0)
            serviceMode = 0
            isModeSupported(2)
            true
        } else {
            false
        }
    }
}
