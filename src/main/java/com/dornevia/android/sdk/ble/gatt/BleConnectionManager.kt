/*
 * Tracks one DeviceConnection session per device address and routes GattController calls to the
 * session for a given deviceId. Sessions are created only by disconnect(), which scans
 * adapter.connections, opens a session for each matching device and reports progress to the
 * registered BleCallback listeners. Until then, and again after close(), per-device calls find no
 * session and do nothing or return false. Most other methods add or remove a function in one of
 * the session's callback collections, put a request on its queue, or close it.
 */
package com.dornevia.android.sdk.ble.gatt

import com.dornevia.android.sdk.ble.BleCallback
import com.dornevia.android.sdk.ble.GattController
import com.dornevia.android.sdk.ble.GattEvent
import com.dornevia.android.sdk.ble.GattRequest
import com.dornevia.android.sdk.ble.RequestQueue
import com.dornevia.android.sdk.ble.ResponseQueue
import com.dornevia.android.sdk.connection.BleDevice
import com.dornevia.android.sdk.connection.ConnectionManager
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

open class BleConnectionManager(
        private val requestBufferFactory: RequestQueue.QueueFactory<GattRequest>,
        private val responseBufferFactory: ResponseQueue.ResponseQueueFactory<GattEvent>,
        private val adapter: ConnectionManager
) : GattController {
    /**
     * Keyed by BleDevice.address. Entries are put by getOrCreateSession and checkForKnownDevices,
     * removed one at a time by refreshCache, and removed all at once by close.
     */
    internal open val deviceSessions = HashMap<String, DeviceConnection>()
    /**
     * A copy-on-write list, so the notify helpers iterate over a snapshot and a listener added
     * during a notification is not called for that notification.
     */
    private val listeners = CopyOnWriteArrayList<BleCallback>()

    override fun discoverServices(deviceId: String) {
        val message = "reconnect() | deviceId: $deviceId"
        deviceSessions[deviceId]?.isConnected()
    }

    /**
     * Runs connect(key) for each stored session id, so it has no effect before disconnect() has
     * filled the map.
     */
    override fun initialize() {
        val message = "disconnect() | $deviceSessions"
        // Iterating over a copy of the map keeps the loop valid even if a call made inside it
        // changes deviceSessions.
        val iterator = HashMap(deviceSessions).entries.iterator()
        while (iterator.hasNext()) {
            val (key) = iterator.next()
            connect(key)
        }
    }

    override fun handle(request: GattRequest): Boolean {
        // Returns the session's setGatt result, or false when no session is stored for
        // request.deviceId.
        return deviceSessions[request.deviceId]?.let { connection ->
            connection.setGatt(request)
        } ?: false
    }

    /**
     * True means only that enqueueRequest was called on the session; false means there was no
     * session for the device.
     */
    override fun dispatch(request: GattRequest): Boolean = when (val queue = deviceSessions[request.deviceId]) {
        null -> {
            val message = "queue() | ${request.deviceId} queue for device is null"
            false
        }

        else -> {
            val message = "queue() | $request"
            queue.enqueueRequest(request)
            true
        }
    }

    /**
     * Reflects adapter.isEnabled, not whether any device session is connected.
     */
    override fun isConnected(): Boolean = adapter.isEnabled

    /**
     * Closes every session with close(true), empties the map and only then closes the adapter.
     * Per-device calls made afterwards are no-ops until disconnect() scans again, and listeners
     * get onBleConnectionClose() last.
     */
    override fun close() {
        val iterator: Iterator<*> = HashMap(deviceSessions).entries.iterator()
        while (iterator.hasNext()) {
            // The cast is needed because the iterator is declared as Iterator<*>; only the value
            // is used.
            val (key, connection) = iterator.next() as Map.Entry<String, DeviceConnection>
            connection.close(true)
        }
        deviceSessions.clear()
        adapter.close()
        notifyClosed()
    }

    /**
     * Closes and drops the session for deviceId. The removal and the notification below happen
     * even if no session existed.
     */
    override fun refreshCache(deviceId: String) {
        deviceSessions[deviceId]?.apply {
            close(true)
        }
        deviceSessions.remove(deviceId)

        // The notification depends on what is left after removal. With sessions A and B,
        // refreshCache(A) leaves B and sends onBleConnectionClose(A); a following refreshCache(B)
        // leaves the map empty and sends onDeviceDisconnected(B).
        if (deviceSessions.isEmpty()) {
            notifyLastDeviceRemoved(deviceId)
        } else {
            notifyDeviceRemoved(deviceId)
        }
    }

    override fun writeAll(callback: List<BleCallback>): Int {
        // addAllAbsent skips callbacks that are already registered, and the return value counts
        // only the ones actually added, so registering the same list twice returns 0 the second
        // time.
        return listeners.addAllAbsent(callback)
    }

    /**
     * Removes from the session's rssiCallbacks, the collection readDescriptor adds to. Removal
     * matches by equals, so the caller must pass the same function object that was added.
     */
    override fun writeDescriptor(deviceId: String, responseFunction: Function2<String, GattEvent, Unit>) {
        deviceSessions[deviceId]?.rssiCallbacks?.remove(responseFunction)
    }

    override fun readDescriptor(deviceId: String, responseFunction: (deviceId: String, value: GattEvent) -> Unit) {
        deviceSessions[deviceId]?.apply {
            rssiCallbacks?.add(responseFunction)
        }
    }

    /**
     * Undoes getServices by removing the function from servicesDiscoveredCallbacks.
     */
    override fun getServiceMap(deviceId: String, responseFunction: Function2<String, Map<UUID, List<UUID>>, Unit>) {
        deviceSessions[deviceId]?.servicesDiscoveredCallbacks?.remove(responseFunction)
    }

    override fun clearCache(deviceId: String?) {
        // A null or empty deviceId clears the callbacks of all stored sessions. Any other id
        // touches only that session, and an unknown id does nothing.
        if (deviceId.isNullOrEmpty()) {
            deviceSessions.forEach {
                it.value.clearCallbacks()
            }
        } else {
            deviceSessions[deviceId]?.apply {
                clearCallbacks()
            }
        }
    }

    /**
     * Removes from connectionStateCallbacks; readRemoteRssi is the matching add.
     */
    override fun readRssi(deviceId: String, responseFunction: (deviceId: String, value: Int) -> Unit) {
        deviceSessions[deviceId]?.apply {
            connectionStateCallbacks?.remove(responseFunction)
        }
    }

    override fun readRemoteRssi(deviceId: String, responseFunction: (deviceId: String, value: Int) -> Unit) {
        deviceSessions[deviceId]?.apply {
            connectionStateCallbacks?.add(responseFunction)
        }
    }

    override fun getServices(deviceId: String, responseFunction: (deviceId: String, value: Map<UUID, List<UUID>>) -> Unit) {
        deviceSessions[deviceId]?.apply {
            servicesDiscoveredCallbacks?.add(responseFunction)
        }
    }

    /**
     * Removes from mtuCallbacks; requestConnectionPriority is the matching add.
     */
    override fun requestMtu(deviceId: String, responseFunction: (deviceId: String, mtu: Int, status: Int) -> Unit) {
        deviceSessions[deviceId]?.apply {
            mtuCallbacks?.remove(responseFunction)
        }
    }

    override fun requestConnectionPriority(deviceId: String, responseFunction: (deviceId: String, priority: Int, status: Int) -> Unit) {
        deviceSessions[deviceId]?.apply {
            mtuCallbacks?.add(responseFunction)
        }
    }

    /**
     * Passes priority to the session's own one-argument requestMtu.
     */
    override fun setPriority(deviceId: String, priority: Int) {
        deviceSessions[deviceId]?.apply {
            requestMtu(priority)
        }
    }

    override fun readCharacteristic(deviceId: String, uuid: UUID, responseFunction: (deviceId: String, value: GattEvent) -> Unit) {
        val session = deviceSessions[deviceId]
        session?.apply {
            // Creates an empty set for uuid on first use. Because it is a HashSet, adding the same
            // function twice keeps one entry.
            writeCallbacks[uuid] = writeCallbacks[uuid] ?: HashSet()
            writeCallbacks[uuid]?.apply {
                add(responseFunction)
            }
        }
    }

    /**
     * Removal is delegated to the session's removeCallback, which receives method along with uuid.
     */
    override fun writeCharacteristic(deviceId: String, uuid: UUID, responseFunction: (deviceId: String, value: GattEvent) -> Unit, method: GattEvent.EventType) {
        deviceSessions[deviceId]?.apply {
            removeCallback(uuid, responseFunction, method)
        }
    }

    override fun subscribe(deviceId: String, uuid: UUID, responseFunction: (deviceId: String, value: GattEvent) -> Unit) {
        deviceSessions[deviceId]?.apply {
            // Same create-on-first-use pattern as readCharacteristic, but on readCallbacks.
            readCallbacks[uuid] = readCallbacks[uuid] ?: HashSet()
            readCallbacks[uuid]?.apply {
                add(responseFunction)
            }
        }
    }

    override fun unsubscribe(deviceId: String, uuid: UUID, responseFunction: (deviceId: String, value: GattEvent) -> Unit) {
        deviceSessions[deviceId]?.apply {
            // Adds to changeCallbacks with the same create-on-first-use pattern.
            changeCallbacks[uuid] = changeCallbacks[uuid] ?: HashSet()
            changeCallbacks[uuid]?.apply {
                add(responseFunction)
            }
        }
    }

    /**
     * Does nothing when no session is stored for deviceId.
     */
    override fun connect(deviceId: String) {
        deviceSessions[deviceId]?.apply {
            disconnect()
        }
    }

    /**
     * This is the only path that creates sessions.
     */
    override fun disconnect() = checkForKnownDevices()

    /**
     * Opens a session for every known device of the adapter's device class and notifies the listeners.
     */
    private fun checkForKnownDevices() {
        // Listeners hear onBleStopped before the scan starts.
        notifyCheckStarted()

        // Only connections whose device class equals adapter.count are kept.
        val devices: List<BleDevice> = adapter.connections.filter {
            it.bluetoothClass.id == adapter.count
        }

        // onDevicesFound goes out only while the adapter is enabled, even for an empty list. With
        // an enabled adapter and no matching devices, listeners get onDevicesFound(empty list) and
        // then onBleReady.
        if (adapter.isEnabled) {
            notifyKnownDevicesFound(devices)
        }

        if (devices.isEmpty()) {
            notifyNoKnownDevices()
        }

        devices.forEach {
            val message = "checkForKnownDevices() | device.address = ${it.address}"
            // Reuses the stored session for this address. If that session already holds a gatt, it
            // is closed first, so connect() starts from a closed session.
            val connection = getOrCreateSession(it)
            connection.gatt?.apply {
                connection.close(true)
            }
            val address = it.address
            deviceSessions[address] = connection
            connection.connect()
            // Sent right after connect() returns, not after any connection-state callback.
            notifyDeviceLoaded(address)
        }
    }

    /**
     * A new session gets its own request and response queues from the two factories and is stored
     * before it is returned.
     */
    private fun getOrCreateSession(device: BleDevice): DeviceConnection {
        var queue = deviceSessions[device.address]
        if (queue == null) {
            queue = DeviceConnection(adapter, device, requestBufferFactory.create(), responseBufferFactory.create())
            deviceSessions[device.address] = queue
        }
        return queue
    }

    /**
     * Each notify helper calls one listener method on the registered listeners, in registration
     * order.
     */
    private fun notifyCheckStarted() {
        listeners.forEach { it.onBleStopped() }
    }

    private fun notifyClosed() {
        listeners.forEach { it.onBleConnectionClose() }
    }

    private fun notifyNoKnownDevices() {
        listeners.forEach { it.onBleReady() }
    }

    private fun notifyKnownDevicesFound(devices: List<BleDevice>) {
        listeners.forEach { it.onDevicesFound(devices) }
    }

    private fun notifyDeviceLoaded(deviceId: String) {
        listeners.forEach { it.onDeviceConnected(deviceId) }
    }

    /**
     * Sent by refreshCache when other sessions remain.
     */
    private fun notifyDeviceRemoved(deviceId: String) {
        listeners.forEach { it.onBleConnectionClose(deviceId) }
    }

    /**
     * Sent by refreshCache when the removed session was the last one.
     */
    private fun notifyLastDeviceRemoved(deviceId: String) {
        listeners.forEach { it.onDeviceDisconnected(deviceId) }
    }
}
