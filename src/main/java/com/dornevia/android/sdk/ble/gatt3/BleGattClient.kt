/*
 * Drives a firmware update over a GATT connection. When no device is connected, it listens for
 * Bluetooth discovery broadcasts and connects to the reported device. After service discovery it
 * works through a queue of characteristic reads and a queue of descriptor reads, then enables
 * notifications on a timer and starts the FirmwareUpdater. Incoming notifications are assembled
 * into datagrams for that updater, while each outgoing page becomes a datagram whose chunks are
 * written one per reset call. The gatt field is the shared connection: each queue step does
 * nothing while it is null, and onStart and onDone close and clear it.
 */
package com.dornevia.android.sdk.ble.gatt3

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import com.dornevia.android.sdk.ble3.FirmwareFiles
import com.dornevia.android.sdk.ble3.FirmwareUpdateObserver
import com.dornevia.android.sdk.ble3.Ts3BoxPrefs
import com.dornevia.android.sdk.ble.datagram.Datagram
import com.dornevia.android.sdk.ble.datagram.DatagramFactory
import com.dornevia.android.sdk.ble.datagram.GattSlice
import com.dornevia.android.sdk.firmware.response.BleProtocol
import com.dornevia.android.sdk.firmware.response.FirmwareUpdater
import com.dornevia.android.sdk.firmware.response.PageWriter
import com.dornevia.android.sdk.ble.scan.FirmwareInstallCallback
import com.dornevia.android.sdk.ble.scan.ScanController
import com.dornevia.android.sdk.connection.BleConnectionManager
import com.dornevia.android.sdk.connection.BleDevice
import com.dornevia.android.sdk.connection.ConnectionManager
import com.dornevia.android.sdk.ble.refreshDeviceCache
import com.dornevia.android.sdk.util.bytesEqual
import java.util.Arrays
import java.util.UUID

/**
 * Serves as handler, install callback and page writer, so the ScanController and the BleProtocol
 * below are both handed this same instance.
 */
internal open class BleGattClient(
        private val context: Context,
        private val bleManager: BleConnectionManager,
        private val bleAdapter: ConnectionManager,
        private var listener: FirmwareUpdateObserver? = null) :
        Ts3BoxBleDeviceHandler, FirmwareInstallCallback,
        PageWriter {

    /**
     * Built from the adapter's mode with this object as its callback; disconnect only stops its
     * scan.
     */
    private val scanController = ScanController(bleAdapter.getMode(), this)

    /**
     * Set only in reportProgress, so onStop checks isInitialized before reading it and
     * scheduleReadSequence needs it already set.
     */
    internal lateinit var device: BleDevice
    /**
     * Incoming notification slices waiting for a slice that carries the end flag.
     */
    private var slices: MutableList<GattSlice> = mutableListOf()
    /**
     * Outgoing datagram for the current page; reset takes slices from the front of its slice list.
     */
    private var sliceQueue: Datagram? = null
    /**
     * Slice whose chunks are being written; its chunks are taken from the end of the list.
     */
    private var currentSlice: GattSlice? = null
    /**
     * Receives every complete incoming datagram and is started with begin() at the end of
     * scheduleReadSequence; getListener() is read once, at construction.
     */
    val deviceController: FirmwareUpdater = FirmwareUpdater(context, BleProtocol(this), this.getListener())
    private val storage = Ts3BoxPrefs(context)
    /**
     * Must be assigned before reportProgress runs, which tags it with the device address and
     * passes it to connectGatt.
     */
    lateinit var callback: GattCallback
    private var gatt: BluetoothGatt? = null
    /**
     * Holds only characteristics of the single service matched in collectCharacteristics, and
     * connect reads only the characteristics found here.
     */
    private var characteristicServiceMap = HashMap<String, String>()
    /**
     * First-in, first-out queue of every characteristic UUID found; connect drains it from index
     * 0.
     */
    private var pendingCharacteristics = ArrayList<String>()
    /**
     * Descriptors of six fixed characteristics; release reads one per call, starting from the
     * front.
     */
    private var pendingDescriptors = ArrayList<BluetoothGattDescriptor>()

    private var mainHandler: Handler = Handler(Looper.getMainLooper())

    private val discoveryReceiver = DeviceScanReceiver(this)

    /**
     * Unregisters the receiver that onStop registered, so it must follow such a registration, or
     * unregisterReceiver throws IllegalArgumentException.
     */
    override fun reportProgress(name: String, bleDevice: BleDevice) {
        val message = "onDeviceDiscovered($name, ${bleDevice.address})"
        context.unregisterReceiver(discoveryReceiver)
        this.device = bleDevice
        // autoConnect is false, so this is a direct connection attempt over LE transport; the
        // callback is tagged with this address first.
        gatt = device.connectGatt(context, false, callback.apply { setDeviceId(bleDevice.address) }, BluetoothDevice.TRANSPORT_LE)
        gatt?.refreshDeviceCache()
    }

    /**
     * Closes and clears the current connection; onDone calls it after stopping the scan.
     */
    override fun onStart() {
        disconnectGatt(gatt)
        gatt = null
    }

    /**
     * The callback has already closed the connection after a GATT error; it is dropped so that no
     * further call goes to it.
     */
    override fun onGattClosed() {
        gatt = null
    }

    /**
     * A null argument is ignored. disconnect comes before close, and once close has run the
     * BluetoothGatt object must not be used again.
     */
    @VisibleForTesting
    fun disconnectGatt(gatt: BluetoothGatt?) {
        if (gatt == null) return
        gatt.disconnect()
        gatt.close()
    }

    override fun onStop() {
        // The isInitialized check guards the lateinit device when no device has been found yet.
        val isDeviceConnected: Boolean = this::device.isInitialized &&
                bleManager.getConnectionState(device, BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED
        // Discovery broadcasts are listened for only while no GATT connection to the device is
        // open.
        if (!isDeviceConnected) {
            val discoveryIntent = IntentFilter(BluetoothDevice.ACTION_FOUND)
            context.registerReceiver(discoveryReceiver, discoveryIntent)
            bleAdapter.isOpen
        }
    }

    /**
     * Service discovery has finished, so the characteristic read queue starts here.
     */
    override fun onGattReady(gatt: BluetoothGatt) {
        val device: BluetoothDevice = gatt.device
        val message = "onServiceDiscovered() | deviceId: ${device.address}"
        collectCharacteristics()
    }

    /**
     * Both structures are replaced rather than appended to, so repeated discovery starts from
     * fresh lists. Draining then begins with connect.
     */
    fun collectCharacteristics() {
        pendingCharacteristics = ArrayList()
        characteristicServiceMap = HashMap()
        // Services with no characteristics are skipped entirely.
        gatt?.services?.let { services ->
            services.filter { it.characteristics.size > 0 }
                    .forEach { service ->
                        service.characteristics.forEach {
                            val uuid = it.uuid.toString()
                            // Only characteristics of this one service get a map entry; the others
                            // stay in the pending list, and connect drops them.
                            if (service.uuid.toString() == "0000180a-0000-1000-8000-00805f9b34fb") {
                                characteristicServiceMap[uuid] = service.uuid.toString()
                            }
                        }
                        service.characteristics.forEach {
                            val uuid = it.uuid.toString()
                            pendingCharacteristics.add(uuid)
                        }
                    }
        }
        connect()
    }

    /**
     * Takes one step through the read queue. Example: with pending [a, b, c] and only b mapped, a
     * is dropped and connect recurses, then b is read and removed and the call returns. The next
     * call drops c, recurses on an empty list and moves on to collectDescriptors. So reads are
     * issued one at a time, and each one needs a further connect call.
     */
    override fun connect() {
        gatt?.let { gatt ->
            if (pendingCharacteristics.size > 0) {
                var uuid = pendingCharacteristics[0]
                if (characteristicServiceMap[uuid] != null) {
                    val serviceUuid = characteristicServiceMap[uuid]
                    if (serviceUuid != null) {
                        readCharacteristic(gatt, serviceUuid, uuid)
                        pendingCharacteristics.removeAt(0)
                    }
                } else {
                    pendingCharacteristics.removeAt(0)
                    connect()
                }
            } else {
                collectDescriptors()
            }
        }
    }

    /**
     * Queues the descriptors of six fixed characteristics in the order listed, then reads the
     * first one with release.
     */
    private fun collectDescriptors() {
        gatt?.let { gatt ->
            var characteristic: BluetoothGattCharacteristic = getCharacteristic2(gatt, "f531ad29-94e5-49c5-9743-21c2ceb861e0", "0edb7081-9226-407d-8d94-171d14ee0a13")
            pendingDescriptors.addAll(characteristic.descriptors)
            characteristic = getCharacteristic2(gatt, "f531ad29-94e5-49c5-9743-21c2ceb861e0", "30d5c10f-fb42-42ef-a70f-023610d69741")
            pendingDescriptors.addAll(characteristic.descriptors)
            characteristic = getCharacteristic2(gatt, "f531ad29-94e5-49c5-9743-21c2ceb861e0", "b429d40a-a161-4b9e-88e1-0d2fafe41d69")
            pendingDescriptors.addAll(characteristic.descriptors)
            characteristic = getCharacteristic2(gatt, "f531ad29-94e5-49c5-9743-21c2ceb861e0", "c31a1316-e5b1-4421-b503-68480a644a54")
            pendingDescriptors.addAll(characteristic.descriptors)
            characteristic = getCharacteristic2(gatt, "f531ad29-94e5-49c5-9743-21c2ceb861e0", "21972a04-71eb-4cd0-b6b0-4ac7aa347747")
            pendingDescriptors.addAll(characteristic.descriptors)
            characteristic = getCharacteristic2(gatt, "f531ad29-94e5-49c5-9743-21c2ceb861e0", "27bc80be-c405-45cc-a703-f32fbd9d8c9a")
            pendingDescriptors.addAll(characteristic.descriptors)
            release()
        }
        // This sits outside the let block, so the timed sequence is scheduled even when gatt is
        // null.
        scheduleReadSequence()
    }

    // Enables the notifications one after another, then starts the update
    private fun scheduleReadSequence() {
        // Timeline from the call: notifications are enabled at 1500, 2000 and 2500 ms, and begin
        // and onComplete run at 3000 ms. The gaps keep the three descriptor writes apart, since
        // BluetoothGatt accepts only one outstanding operation at a time.
        Handler(Looper.getMainLooper()).postDelayed({
            enableCharacteristicNotification(device.address, "f531ad29-94e5-49c5-9743-21c2ceb861e0", "27bc80be-c405-45cc-a703-f32fbd9d8c9a")
            Handler(Looper.getMainLooper()).postDelayed({
                enableCharacteristicNotification(device.address, "f531ad29-94e5-49c5-9743-21c2ceb861e0", "21972a04-71eb-4cd0-b6b0-4ac7aa347747")
                Handler(Looper.getMainLooper()).postDelayed({
                    enableCharacteristicNotification(device.address, "f531ad29-94e5-49c5-9743-21c2ceb861e0", "c31a1316-e5b1-4421-b503-68480a644a54")
                    Handler(Looper.getMainLooper()).postDelayed({
                        deviceController.begin()
                        getListener()?.onComplete()
                    }, 500)
                }, 500)
            }, 500)
        }, 1500)
    }

    /**
     * Slices build up until one has the end flag, and then all of them form one datagram. The list
     * is cleared once the datagram is formed, and in writePage.
     */
    override fun onNotify(data: ByteArray) {
        // Example: three notifications, the third with the end flag, give a datagram of three
        // slices. The list is copied before being replaced, so the datagram keeps its own list.
        val slice: GattSlice = DatagramFactory().toGattSlice(data)
        slices.add(slice)
        val message = "onResponseRead() | ${Arrays.toString(data)} | slice.isLast: ${slice.isEndFlagSet()}"
        if (slice.isEndFlagSet()) {
            val datagram = Datagram(ArrayList(slices))
            slices = mutableListOf()
            deviceController.handleDatagram(datagram)
        }
    }

    /**
     * Reads at most one descriptor per call, taken from the front of the queue; with an empty
     * queue or no gatt it does nothing.
     */
    override fun release() {
        gatt?.let {
            if (pendingDescriptors.size > 0) {
                val descriptor = pendingDescriptors.removeAt(0)
                val message = "readNextDescriptor() | ${descriptor.uuid}"
                it.readDescriptor(descriptor)
            }
        }
    }

    /**
     * Writes one outgoing chunk per call. When there is no current slice, or it has no chunks
     * left, the next slice is taken from the front of sliceQueue. A chunk's position becomes the
     * index passed to writeSlice. For example, a slice with three chunks goes out as index 2, then
     * 1, then 0 over three calls, and the next call pulls the following slice. When nothing is
     * left, no write happens.
     */
    override fun reset() {
        if (currentSlice == null || currentSlice?.chunks.isNullOrEmpty()) {
            if (sliceQueue?.slices != null && sliceQueue?.slices!!.size > 0) {
                sliceQueue?.slices!!.removeAt(0).also { currentSlice = it }
            }
        }

        currentSlice?.let {
            if (it.chunks.size > 0) {
                val index = it.chunks.size - 1
                val chunk = it.chunks.removeAt(index)
                writeSlice(chunk, index)
            }
        }
    }

    override fun writePage(page: Int, byteArray: ByteArray) {
        // Clears partial outgoing and incoming state, builds the page's datagram and writes its
        // first chunk; each later chunk needs another reset call.
        currentSlice = null
        slices = mutableListOf()
        sliceQueue = DatagramFactory().createDatagram(page, byteArray)
        onSliceAcknowledged(page)
        reset()
    }

    private fun onSliceAcknowledged(index: Int) {
    }

    /**
     * Stops the scan and stores the Arrays.toString text of value under streamingId. It then
     * passes both arrays to the listener.
     */
    override fun verifyImage(streamingId: ByteArray, value: ByteArray) {
        val message = "onSoftwareVersionRead(${Arrays.toString(streamingId)}), ${Arrays.toString(value)}"
        disconnect()

        storage.saveFirmwareVersion(Arrays.toString(value), streamingId)

        getListener()?.onBlockAndCrc(streamingId, value)
    }

    /**
     * Forwards the value and stops the scan. The stored alert-shown flag for this streamingId is
     * set to false only when bytesEqual finds the value unequal to FirmwareFiles.getVersion().
     */
    override fun writeImage(streamingId: ByteArray, value: ByteArray) {
        getListener()?.onPageData(value)
        disconnect()

        if (!bytesEqual(value, FirmwareFiles.getVersion())) {
            storage.setAlertShown(false, streamingId)
        }
    }

    /**
     * Only the ScanController scan stops here; the GATT connection stays open until onStart closes
     * it.
     */
    override fun disconnect() {
        scanController.stopScan()
    }

    /**
     * Service discovery starts only when the reported id matches the address of the open
     * connection.
     */
    override fun onNameReceived(deviceId: String) {
        val message = "onDeviceConnected() | $deviceId"
        gatt?.let {
            val device: BluetoothDevice? = it.device
            if (device?.address == deviceId) {
                it.discoverServices()
            }
        }
    }

    /**
     * Stops scanning, then closes and clears the connection.
     */
    override fun onDone() {
        disconnect()
        onStart()
    }

    override fun onMessage(deviceId: String) {
        val message = "onDeviceDisconnected() | deviceId: $deviceId"

        getListener()?.onMessage(deviceId)
    }

    override fun onAddressReceived(deviceId: String) {
        val message = "onNotSuccessfulRead() | deviceId: $deviceId"
    }

    override fun onInfo(deviceId: String) {
        val message = "onNotSuccessfulWrite() | deviceId: $deviceId"
    }

    override fun onError(deviceId: String) {
        val message = "onNotSupportedCharacteristicRead() | deviceId: $deviceId"
    }

    override fun onWarning(deviceId: String) {
        val message = "onNotSupportedCharacteristicWrite() | deviceId: $deviceId"
    }

    /**
     * The index selects the target characteristic through Ts3BoxBleDeviceHandler.getUuid. If that
     * returns null the write is skipped, and the chunk, already removed by reset, is not sent.
     */
    private fun writeSlice(chunk: ByteArray, index: Int) {
        gatt?.let { gatt ->
            val sliceId: String? = Ts3BoxBleDeviceHandler.getUuid(index)
            sliceId?.let {
                val characteristic: BluetoothGattCharacteristic = getCharacteristic2(gatt, "f531ad29-94e5-49c5-9743-21c2ceb861e0", it)
                characteristic.value = chunk
                // No write response is requested, so sending the next chunk depends on reset being
                // called again.
                characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                val message = "writeSliceBleGatt() | ${gatt.writeCharacteristic(characteristic)}"
            }
        }
    }

    /**
     * Both strings go through UUID.fromString, which throws IllegalArgumentException on malformed
     * text.
     */
    private fun getCharacteristic2(gatt: BluetoothGatt, serviceString: String, characteristicString: String): BluetoothGattCharacteristic {
        val serviceId: UUID = UUID.fromString(serviceString)
        val streamingId: UUID = UUID.fromString(characteristicString)
        return gatt.getService(serviceId).getCharacteristic(streamingId)
    }

    /**
     * Enables local delivery with setCharacteristicNotification. Only if that succeeds does it
     * write ENABLE_NOTIFICATION_VALUE to the descriptor with the fixed UUID; if that descriptor is
     * absent, only the local side is enabled.
     */
    private fun enableCharacteristicNotification(address: String?, serviceString: String, characteristicString: String) {
        val TAG = "setCharacteristicNotification($address, $characteristicString)"
        if (gatt != null) {
            val characteristic: BluetoothGattCharacteristic = getCharacteristic2(gatt!!, serviceString, characteristicString)

            if (gatt!!.setCharacteristicNotification(characteristic, true)) {
                val descriptor: BluetoothGattDescriptor? = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))
                if (descriptor != null) {
                    descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    gatt!!.writeDescriptor(descriptor)
                }
            }
        }
    }

    /**
     * Tells the listener first, then stops the scan.
     */
    override fun startInstall() {
        getListener()?.onStart()
        disconnect()
    }

    override fun getListener(): FirmwareUpdateObserver? {
        return listener
    }

    fun setListener(r: FirmwareUpdateObserver?) {
        this.listener = r
    }

    /**
     * Only issues the read; the value arrives later through the GATT callback.
     */
    fun readCharacteristic(gatt: BluetoothGatt, serviceString: String, characteristicString: String) {
        val characteristic = getCharacteristic2(gatt, serviceString, characteristicString)
        gatt.readCharacteristic(characteristic)
    }
}
