package com.dornevia.android.sdk.ble.gatt2

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import com.dornevia.android.sdk.ble.gatt.GattCallbackAdapter
import com.dornevia.android.sdk.connection.BleDevice
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceData
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.hearingaid.connection.GattUuid
import com.dornevia.android.sdk.util.isJobCancelledBy
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ProgramVolumeGattHandler(
    coroutineProvider: ScopeProvider,
    val haDevice: HaDevice,
    private val bleDevice: BleDevice,
    private val bleGattCallback: GattCallbackAdapter,
) : GattServiceBase(coroutineProvider) {

    override fun getDevice(): BleDevice = bleDevice
    override var mode: Int = 0

    private val progVolService = createDeviceInfoService()
    private val programConfigService = createGenericAttrService()
    private val auxService = createMissionModeService()

    override val busyFlag: AtomicBoolean = AtomicBoolean(false)
    override val readyFlag: AtomicBoolean = AtomicBoolean(false)

    private val pending = AtomicBoolean(false)
    private val programIndex = AtomicInteger(-1)
    private val lastActiveIndex = AtomicInteger(-1)
    private val firstWriteFlag = AtomicBoolean(true)
    private var dataSnapshot: HaDeviceData? = null

    private val registeredDevices = HashSet<BleDevice>()

    private val services2: List<BluetoothGattService> =
        listOf(programConfigService, progVolService, auxService)

    override fun getServices(): List<BluetoothGattService> = services2


    /**
     * first throws NoSuchElementException when no service holds the UUID, unlike getService,
     * which returns null. The order of services2 decides which service matches first.
     */
    private fun findServiceWithCharacteristic(uuid: UUID): BluetoothGattService =
        services2.first { it.getCharacteristic(uuid) != null }

    private fun handleProgramConfigUpdate(characteristic: BluetoothGattCharacteristic) {
        // Each program-configuration read advances the index and wraps after the last program.
        // With three programs it goes -1, 0, 1, 2, 0. With no programs, size - 1 is -1, so the
        // starting -1 is set to 0.
        if (characteristic.uuid == GattUuid.PROGRAM_CONFIGURATION_CHARACTERISTIC.uuid) {
            // Increment program index or wrap around if at the last index
            if (!programIndex.compareAndSet(haDevice.programs.size - 1, 0)) {
                programIndex.incrementAndGet()
            }
        }
    }


    // Reset
    private fun resetState() {
        pending.set(false)
        programIndex.set(-1)
        lastActiveIndex.set(-1)
        firstWriteFlag.set(true)
        dataSnapshot = null
    }

    private fun refreshDataSnapshot() {
        // A special program key leaves the previous snapshot in place, so a later disable replays
        // the last non-special state. The copy keeps later changes to haDevice.data out of it.
        dataSnapshot = if (!HaDeviceProgram.isAshaOrSpecialKey(haDevice.data.programKey)) {
            HaDeviceData(haDevice.data)
        } else {
            dataSnapshot // Keep the existing snapshot if the program key is special
        }
    }

    private fun handleVolumeUpdate(characteristic: BluetoothGattCharacteristic) {
        if (characteristic.uuid == GattUuid.PROGVOL_CHARACTERISTIC.uuid) {
            val value = characteristic.value
            // first() throws on an empty value. Only first bytes 0x01 and 0x07 re-derive the
            // program index.
            when (value.first().toInt()) {
                0x01, 0x07 -> updateProgramIndex()
            }
        }
    }

    private fun updateProgramIndex() {
        // indexOfFirst gives -1 when no program has the current key. getOrNull(-1) then yields
        // null, so lastActiveIndex is only ever set to a real personal-key index.
        val previousIndex = programIndex.get()
        // Find the first program with a key that matches the current program's key
        val newIndex =
            haDevice.programs.indexOfFirst { it.programKey == haDevice.data.programKey }
        // Set the program index to the new index
        programIndex.set(newIndex)
        // Update the last active index if the previous program is a personal key
        haDevice.programs.getOrNull(previousIndex)?.takeIf {
            HaDeviceProgram.isPersonalKey(
                it.programKey
            )
        }?.let {
            lastActiveIndex.set(previousIndex)
        }
    }

    override fun close() {
        jobs.clear()
        // Reset the state of the object
        resetState()
    }

    /** An RSSI read: answered with the signal strength the emulated radio last reported in [mode] (0: none yet). */
    override fun discoverServices(): Boolean {

        return launchTask {
            bleGattCallback.rssiRead(this, mode, 0)
        }
    }

    override fun isConnected(): Boolean {
        // Check if a connection attempt is pending
        if (pending.get()) return false

        // Only the first call after a reset schedules servicesDiscovered. Later calls return false
        // until resetState clears pending.
        pending.set(true)

        // Schedule the onServicesDiscovered callback
        return launchTask {
            bleGattCallback.servicesDiscovered(this, 0)
        }
    }

    override fun isModeSupported(s: Int): Boolean {
        // Launch a task that reports the connection state change
        return launchTask {
            device.bondState = BluetoothDevice.BOND_BONDED
            bleGattCallback.connectionStateChanged(
                this,
                0,
                s
            )
        }
    }

    override fun notifyCharacteristic(characteristic: BluetoothGattCharacteristic) {
        if (characteristic.uuid != GattUuid.PROGVOL_CHARACTERISTIC.uuid) {
            return
        }

        // Refresh the device data snapshot if necessary
        refreshDataSnapshot()

        val service = findServiceWithCharacteristic(GattUuid.PROGVOL_CHARACTERISTIC.uuid)
        // The factory gets its own copy of the bytes, not the characteristic's buffer.
        val newValue = characteristic.value.copyOf()
        val updatedCharacteristic =
            GattCharacteristicFactory.createWithNewValues(service, newValue, haDevice)
        // Notify the characteristic change and update the program index if necessary
        updatedCharacteristic?.let {
            bleGattCallback.characteristicChanged(this, it)
            // The index is re-derived only after a notification was actually sent.
            updateProgramIndex()
        }
    }

    override fun connect() {
        // Cancel all pending jobs
        val size = jobs.size
        for (index in 0 until size) {
            jobs[index].isJobCancelledBy()
        }

        // Reset the state of the object
        resetState()
    }

    override fun getService(uuid: UUID): BluetoothGattService? {
        // Find and return the service with the given UUID
        return services2.find { it.uuid == uuid }
    }

    override fun writeCharacteristic(characteristic: BluetoothGattCharacteristic?): Boolean {

        // Process the characteristic and notify the listener asynchronously
        return launchTask {
            // A null characteristic still returns launchTask's result but reports nothing.
            if (characteristic == null) return@launchTask
            // The write is acknowledged first. Processing then runs in its own coroutine, so its
            // 300 ms delay does not hold up this task.
            bleGattCallback.characteristicWritten(this, characteristic, 0)
            scope.async { processCharacteristic(characteristic) }
        }

    }

    override fun setNotification(
        characteristic: BluetoothGattCharacteristic,
        enable: Boolean
    ): Boolean {
        // Always report success
        return true
    }

    override fun writeDescriptor(descriptor: BluetoothGattDescriptor): Boolean {

        return launchTask {
            bleGattCallback.descriptorRead(this, descriptor, 0)
        }
    }

    private suspend fun writeDataSnapshot() {
        // Report the saved data snapshot through the callback
        val service = findServiceWithCharacteristic(GattUuid.PROGVOL_CHARACTERISTIC.uuid)
        val updatedCharacteristic =
            GattCharacteristicFactory.createWithData(service, haDevice, dataSnapshot)
        bleGattCallback.characteristicChanged(this, updatedCharacteristic)
    }

    /**
     * HashSet.add returns true only the first time bleDevice is added. Repeated calls return
     * false.
     */
    override fun disconnect(): Boolean = registeredDevices.add(bleDevice)

    override fun readCharacteristic(characteristic: BluetoothGattCharacteristic): Boolean {
        return launchTask {
            val foundService = findServiceWithCharacteristic(characteristic.uuid)

            // While the flag is true, every program-configuration read advances programIndex. The
            // first PROGVOL read clears the flag, and the index then stays fixed until resetState.
            if (firstWriteFlag.get()) {
                firstWriteFlag.set(characteristic.uuid != GattUuid.PROGVOL_CHARACTERISTIC.uuid)
                handleProgramConfigUpdate(characteristic)
            }

            val updatedCharacteristic = GattCharacteristicFactory.createForUuid(
                foundService,
                characteristic,
                haDevice,
                programIndex.get()
            )
            bleGattCallback.characteristicRead(this, updatedCharacteristic, 0)
        }
    }

    private fun handleVolumeAck(characteristic: BluetoothGattCharacteristic) {
        if (characteristic.uuid == GattUuid.PROGVOL_CHARACTERISTIC.uuid) {
            val value = characteristic.value
            when (value.first().toInt()) {
                // A 0x10 write is answered with a connection-state report of state 0.
                0x10 -> isModeSupported(0)
            }
        }
    }

    private suspend fun processCharacteristic(characteristic: BluetoothGattCharacteristic?) {
        // Check if the characteristic is null and return if so
        characteristic ?: return

        // Suspend the current coroutine for a specified delay
        delay(300)

        // Handle the volume acknowledgement
        handleVolumeAck(characteristic)

        // Find the service that contains the characteristic and rebuild it from its value
        val service = findServiceWithCharacteristic(characteristic.uuid)
        // Rebuilding uses lastActiveIndex, the last personal program that was left.
        val updatedCharacteristic = GattCharacteristicFactory.rebuildFromValue(service, characteristic, haDevice, lastActiveIndex.get())
        updatedCharacteristic?.let {
            // The first byte is checked on the written characteristic, not on the rebuilt one.
            // This only happens when rebuilding succeeded.
            handleVolumeUpdate(characteristic)
            bleGattCallback.characteristicChanged(this@ProgramVolumeGattHandler, it)
        }
    }

    override fun readDescriptor(descriptor: BluetoothGattDescriptor?): Boolean {
        // Launch a task that reports the descriptor write
        return launchTask {
            descriptor ?: return@launchTask
            bleGattCallback.descriptorWritten(this, descriptor, 0)
        }
    }

    override fun requestMtu(i: Int): Boolean {
        // Launch a task that reports the MTU change
        return launchTask {
            bleGattCallback.mtuChanged(this, i, 0)
        }
    }

    override fun setEnabled(b: Boolean) {
        scope.launch(coroutineProvider.defaultContext) {
            // true refreshes the snapshot and reports the base state. false replays the saved
            // snapshot, which is null after a reset or when no refresh has stored one.
            if (b) {
                writeProgVolInitial()
            } else {
                writeDataSnapshot()
            }
        }
    }

    private suspend fun writeProgVolInitial() {
        // Report the current program volume state through the callback
        refreshDataSnapshot()
        val service = findServiceWithCharacteristic(GattUuid.PROGVOL_CHARACTERISTIC.uuid)
        val updatedCharacteristic =
            GattCharacteristicFactory.createBaseCharacteristic(service, haDevice)
        bleGattCallback.characteristicChanged(this, updatedCharacteristic)
    }

    override var serviceMode: Int = 0

}
