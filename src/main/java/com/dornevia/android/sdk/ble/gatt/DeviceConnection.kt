/*
 * Runs one BLE device's GATT session: connect() opens a GattClient through ConnectionManager with
 * this object as its callback, and each platform result is turned into a BleResponse and handed to
 * callback sets keyed by characteristic UUID or kept in plain sets. At construction, init passes
 * executeRequest to requestBuffer.removeMatching and notifyCharacteristicChanged to
 * responseBuffer.forEachEvent. Requests come in through enqueueRequest or setGatt, and
 * characteristic changes go into responseBuffer instead of being sent directly. A connected state
 * on a bonded device notifies listeners and posts one delayed service discovery per connection.
 * gatt, discoveryDone and the posted runnable are shared state that disconnect, close and the
 * state callback reset.
 */
package com.dornevia.android.sdk.ble.gatt

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.os.DeadObjectException
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.dornevia.android.sdk.ble.GattEvent as BleResponse
import com.dornevia.android.sdk.ble.GattRequest as BleRequest
import com.dornevia.android.sdk.ble.RequestQueue
import com.dornevia.android.sdk.ble.ResponseQueue
import com.dornevia.android.sdk.ble.describeConnectionState
import com.dornevia.android.sdk.ble.describeGattStatus
import com.dornevia.android.sdk.ble.getServiceCharacteristicsMap
import com.dornevia.android.sdk.ble.refreshDeviceCache
import com.dornevia.android.sdk.connection.BleDevice
import com.dornevia.android.sdk.connection.ConnectionManager
import com.dornevia.android.sdk.connection.GattClient
import java.util.UUID

/**
 * Handles the GATT connection of a single Bluetooth LE device: it executes the queued requests and
 * dispatches the responses to the registered callbacks.
 *
 * @property bleAdapter | ConnectionManager class that helps you connect to BLE
 * @property device | the Bluetooth LE device this connection belongs to
 */
internal class DeviceConnection(private val bleAdapter: ConnectionManager,
                                val device: BleDevice,
                                private val requestBuffer: RequestQueue<BleRequest>,
                                private val responseBuffer: ResponseQueue<BleResponse>,
                                @VisibleForTesting val serviceDiscoveryHandler: Handler = Handler(Looper.getMainLooper())
)
                                : GattCallbackAdapter(bleAdapter.operationType) {

    /**
     * Null until connect() creates it and again after close(true). Each operation checks it, so a
     * call made before connecting returns false or does nothing.
     */
    var gatt: GattClient? = null
    /**
     * Set to true when the discovery runnable runs and reset by disconnect and close. While it is
     * true, handleConnected schedules nothing, so discovery runs at most once per connection.
     */
    private var discoveryDone : Boolean = false
    /**
     * Holds the last posted discovery task so cancelServiceDiscovery can remove it. It is never
     * set back to null, and removing a task that has already run does nothing.
     */
    private var serviceDiscoveryRunnable: Runnable? = null
    /**
     * Separate from serviceDiscoveryHandler and used only for the delayed call after status 133.
     * close(true) removes everything posted to it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Requests whose notifications setGatt turned on. flushPendingRequests turns each of them off
     * again and then empties the list.
     */
    val pendingRequests = mutableListOf<BleRequest>()

    /**
     * Keyed by characteristic UUID, each with a HashSet so an equal function is held only once.
     * Nothing in this class adds entries, and removeCallback needs a function equal to the one
     * that was registered.
     */
    val readCallbacks            = hashMapOf<UUID, HashSet<( String, BleResponse) -> Unit>>()
    val writeCallbacks           = hashMapOf<UUID, HashSet<( String, BleResponse) -> Unit>>()
    val changeCallbacks          = hashMapOf<UUID, HashSet<( String, BleResponse) -> Unit>>()
    /**
     * Descriptor callbacks are also keyed by the owning characteristic's UUID, so every descriptor
     * of one characteristic reaches the same set.
     */
    val descriptorReadCallbacks  = hashMapOf<UUID, HashSet<( String, BleResponse) -> Unit>>()
    val descriptorWriteCallbacks = hashMapOf<UUID, HashSet<( String, BleResponse) -> Unit>>()
    /**
     * Not keyed: each function in these sets receives every event of its kind.
     */
    val rssiCallbacks       = mutableSetOf<( String, BleResponse ) -> Unit >()
    val mtuCallbacks        = mutableSetOf<( String, Int, Int) -> Unit   >()
    val connectionStateCallbacks = mutableSetOf<(String, Int) -> Unit>()
    val servicesDiscoveredCallbacks = mutableSetOf<(String, Map<UUID, List<UUID>>) -> Unit>()


    companion object {
        const val TAG: String = "DeviceConnection"
        // Milliseconds between a bonded connect and the discovery run.
        private const val SERVICE_DISCOVERY_DELAY = 1600L

    }

    /**
     * Wired before any connect(), so a request that arrives while gatt is still null reaches
     * execute and is rejected there.
     */
    init {
        responseBuffer.forEachEvent(::notifyCharacteristicChanged)
        requestBuffer.removeMatching(::executeRequest)
    }

    @SuppressLint("PrivateApi")
    private fun flushPendingRequests() {
         // Iterates over a copy so the list can be cleared afterwards. A missing service skips the
         // entry, a missing characteristic logs through rejectRequest, and an exception moves on
         // to the next entry.
         pendingRequests.toList().forEach { request ->
             try {
                 val service = gatt?.getService(request.service)
                 if (service != null) {
                     val characteristic = service.getCharacteristic(request.characteristic)

                     if (characteristic == null) {
                         rejectRequest(request, "BluetoothGattCharacteristic")
                         return@forEach
                     }
                     gatt?.setNotification(characteristic, false)
                 } else{
                     return@forEach
                 }
             } catch (e: Exception) {
             }
         }
        // Emptied even for entries whose notification could not be turned off.
        pendingRequests.clear()
    }

    private fun scheduleServiceDiscovery(){
        val name = "discoverServices(${device.address}" + ")"
        Log.i(TAG, name)
        serviceDiscoveryRunnable = Runnable {
            Log.i(TAG, "serviceDiscoveryRunnable runnable executed for: (${device.address})")
            // Set before the client calls, so a connected event that arrives later does not post
            // discovery again.
            discoveryDone = true
            // The cache refresh is issued before discovery is requested; in GattClient's naming
            // isConnected() starts the discovery.
            gatt?.refreshDeviceCache()
            gatt?.isConnected()
        }
        // Any earlier post is removed first. For example, two connected events 500 ms apart give
        // one run, 1600 ms after the second event.
        cancelServiceDiscovery()
        serviceDiscoveryHandler.postDelayed(serviceDiscoveryRunnable!!, SERVICE_DISCOVERY_DELAY)
    }

    private fun cancelServiceDiscovery(){
        serviceDiscoveryRunnable?.let{
            serviceDiscoveryHandler.removeCallbacks(it)
        }
    }

    @SuppressLint("MissingPermission")
    private fun handleConnected() {
        if (gatt == null) return

        gatt?.let {
            // Only BOND_BONDED notifies listeners and schedules discovery. BOND_BONDING only logs,
            // and BOND_NONE does nothing, so an unbonded device never reports STATE_CONNECTED from
            // here.
            val bonded = it.device.bondState
            val deviceId = it.device.address

            if (bonded == android.bluetooth.BluetoothDevice.BOND_BONDED) {
                // Listeners hear STATE_CONNECTED on every bonded connect, even when discovery has
                // already run.
                connectionStateCallbacks.forEach { it.invoke(deviceId, BluetoothProfile.STATE_CONNECTED)}
                if(!discoveryDone){
                    scheduleServiceDiscovery()
                }
            }else if(bonded == android.bluetooth.BluetoothDevice.BOND_BONDING){
                Log.d(TAG, "handleConnected() called with: gatt = $gatt bonding not finished")
            }
        }
    }

    fun isConnected():Boolean {
        // Returns the result of the client's connect call (GattClient.disconnect()), or false when
        // there is no client.
        return gatt?.disconnect() ?: false
    }

    @SuppressLint("MissingPermission")
    fun disconnect() {
        try {
            // Reset first so the next connected state schedules discovery again.
            // flushPendingRequests then calls setNotification(false) for each pending request
            // while the client is still set.
            discoveryDone = false
            gatt?.connect()
            flushPendingRequests()
        } catch (e: Exception) {
            when {
                e::class.java.isAssignableFrom(DeadObjectException::class.java) -> isConnected()
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun connect() {
        Log.i(TAG, "establishConnection(${device.address})")

        // Creates the client only once. Repeated calls do nothing while gatt is set, and after
        // close(true) a new client is created.
        if(gatt == null){
            gatt = bleAdapter.createConnection(device, true, this, BluetoothDevice.TRANSPORT_LE)
        }
    }

    /**
     * Execute the specified {@param | request} by
     * communicating with the BluetoothGatt instance.
     */
    @SuppressLint("MissingPermission")
    private fun execute(request: BleRequest):Boolean {
        Log.d(TAG, "execute() | $request")
        // A missing client, service or characteristic each logs through rejectRequest and returns
        // false instead of throwing.
        if( gatt == null)
        {
            return rejectRequest(request, "BluetoothGatt")
        }

        // RSSI is handled before the service lookup, so an RSSI request needs no service or
        // characteristic UUID.
        gatt?.let { gatt ->

            if (request.method == BleRequest.Operation.RSSI) {
                // GattClient.discoverServices() reads the remote RSSI.
                return gatt.discoverServices()
            }

            val service = gatt.getService(request.service)
            if (service != null) {
                val characteristic = service.getCharacteristic(request.characteristic)
                if (characteristic != null) {
                    return when (request.method) {
                        BleRequest.Operation.READ -> {
                            gatt.readCharacteristic(characteristic)
                        }
                        BleRequest.Operation.WRITE -> {
                            // The request value is stored on the characteristic object before the
                            // write call, because the write sends the characteristic's stored
                            // value.
                            characteristic.value = request.value
                            gatt.writeCharacteristic(characteristic)
                        }
                        // Descriptor operations reuse the characteristic that has already been
                        // resolved.
                        BleRequest.Operation.DESCRIPTOR_READ, BleRequest.Operation.DESCRIPTOR_WRITE -> {
                            executeDescriptorRequest(request, gatt, characteristic)
                        }
                        else -> {
                            Log.e(TAG, "Unknown method: ${request.method} for ${request.deviceId} - ignoring request")
                            return false
                        }
                    }

                } else {
                    return rejectRequest(request, "BluetoothGattCharacteristic")
                }
            } else {
                return rejectRequest(request, "BluetoothGattService")
            }
        }

        return false
    }

    /**
     * Returns execute's result unchanged. If the request has a filter, it is passed to
     * responseBuffer.removeMatching whether or not execution succeeded.
     */
    fun executeRequest(request: BleRequest): Boolean {
        val success = execute(request)
        request.filter?.let { responseBuffer.removeMatching(it) }
        return success
    }

    private fun enableNotifications(request: BleRequest):Boolean{
        // Returns the result of setNotification, or false when the client, service or
        // characteristic is missing.
        return gatt?.getService(request.service)?.getCharacteristic(request.characteristic)?.let {
            gatt?.setNotification(it, true)
        } ?: run{
            false
        }
    }

    @SuppressLint("MissingPermission")
    fun close(closeGatt: Boolean) {
        // close(false) keeps the client and the callbacks and only drains both queues and cancels
        // discovery. close(true) also clears callbacks, switches pending notifications off while
        // the client is still open, closes the client and drops it so connect() builds a new one.
        requestBuffer.close()
        responseBuffer.clear()

        if (closeGatt) {
            clearCallbacks()
            flushPendingRequests()
            gatt?.close()
            gatt = null
        }
        discoveryDone = false
        // A full close removes every pending post on mainHandler, including a reconnect queued
        // after status 133; the disconnect that follows that status keeps it.
        if (closeGatt) mainHandler.removeCallbacksAndMessages(null)
        // Cancelled in both modes so a discovery posted for a dropped connection never runs
        // against the next one.
        cancelServiceDiscovery()
        Log.i(TAG, "close() ||device= ${device.address}")
    }

    override fun servicesDiscovered(gatt: GattClient, status: Int) {
        val deviceId = gatt.device.address
        // Maps each service UUID to its characteristic UUIDs, built once and shared by all
        // listeners. status is only logged, so listeners get the map even when discovery failed.
        val map: Map<UUID, List<UUID>> = gatt.getServiceCharacteristicsMap()
        Log.i(TAG, "onServicesDiscovered() | deviceId = ${deviceId}; status = ${status}; callback size = ${servicesDiscoveredCallbacks.size}" )
        servicesDiscoveredCallbacks.forEach { it.invoke(deviceId, map)}
    }

    fun enqueueRequest(request: BleRequest) {
        // Only adds the request. Execution depends on requestBuffer invoking the executeRequest
        // hook set in init.
        requestBuffer.add(request)
    }

    override fun rssiRead(gatt: GattClient, rssi: Int, status: Int) {
        // The RSSI is packed into one byte: toByte keeps the low 8 bits, so -60 becomes 0xC4 and
        // reads back as -60. Values outside -128..127 would wrap.
        val event = BleResponse(gatt.device.address, BleResponse.EventType.RSSI, null, null, null, status, byteArrayOf(rssi.toByte()))
        Log.i(TAG, "onReadRemoteRssi() | deviceId = ${gatt.device.address}; rssi= $rssi; status: $status" )
        rssiCallbacks.forEach { it.invoke(gatt.device.address ,event) }
        // Cleared after dispatch, as in the other read, write and descriptor completions.
        requestBuffer.clear()
    }

    override fun descriptorWritten(gatt: GattClient, descriptor: BluetoothGattDescriptor, status: Int) {
        val characteristic = descriptor.characteristic
        // Carries the service, characteristic and descriptor UUIDs together with the value
        // currently stored on the descriptor.
        val event = BleResponse(gatt.device.address, BleResponse.EventType.DESCRIPTOR_WRITE, characteristic.service.uuid, characteristic.uuid, descriptor.uuid, status, descriptor.value)
        Log.i(TAG, "onDescriptorWrite() | deviceId = ${event.deviceId}; status = ${status}; ${event}" )

        descriptorWriteCallbacks[characteristic.uuid]?.forEach {
            it.invoke(gatt.device.address, event)
        }
        requestBuffer.clear()
    }

    override fun mtuChanged(gatt: GattClient, mtu: Int, status: Int) {
        Log.i(TAG, "onMtuChanged() | deviceId = ${gatt.device.address}; mtu= $mtu; status: $status")
        // Listeners receive the status as given, including failures.
        gatt.device.address.let{ deviceId ->
            mtuCallbacks.forEach{
                it.invoke(deviceId, mtu, status)
            }
        }
    }

    /**
     * Does nothing without a client. The result arrives only through mtuChanged.
     */
    fun requestMtu(mtu: Int) {
        gatt?.requestMtu(mtu)
    }

    /**
     * Called from responseBuffer. The event is dropped when gatt is null, as after close(true), or
     * when no set is registered for its characteristic.
     */
    private fun notifyCharacteristicChanged(event: BleResponse) {
        gatt?.let {gatt ->
            changeCallbacks[event.characteristic]?.forEach {
                it.invoke(gatt.device.address, event)
            }
        }
    }

    override fun characteristicChanged(gatt: GattClient, characteristic: BluetoothGattCharacteristic) {
        // Status is fixed at 0. The event is queued rather than sent directly and reaches change
        // callbacks through the forEachEvent hook set in init.
        val event = BleResponse(gatt.device.address, BleResponse.EventType.CHANGE, characteristic.service.uuid, characteristic.uuid, null, 0, characteristic.value)
        Log.i(TAG, "onCharacteristicChanged() | deviceId = ${event.deviceId}; characteristic= $event;")
        responseBuffer.enqueue(event)
    }

    private fun executeDescriptorRequest(request: BleRequest, gatt: GattClient,characteristic: BluetoothGattCharacteristic):Boolean {

        // setValue must succeed before either descriptor operation. If it returns false, the
        // method returns false without logging.
        val descriptor = characteristic.getDescriptor(request.descriptor)
        if (descriptor != null) {
            if (descriptor.setValue(request.value)) {
                return when (request.method) {
                    BleRequest.Operation.DESCRIPTOR_WRITE -> {
                        gatt.readDescriptor(descriptor)
                    }
                    BleRequest.Operation.DESCRIPTOR_READ -> {
                        gatt.writeDescriptor(descriptor)
                    }
                    else -> {
                        // execute only calls this for the two descriptor kinds, so this branch
                        // throws only if that call site changes.
                        throw IllegalArgumentException("Method unknown: ${request.method}")
                    }
                }
            }
            return false
        } else {
            return rejectRequest(request, "BluetoothGattDescriptor")
        }
    }

    /**
     * Always returns false, so callers can return its result directly.
     */
    private fun rejectRequest(request: BleRequest, entity: String): Boolean {
        Log.e(TAG, "execute() | $entity is null for ${request.deviceId} - ignoring request")
        return false
    }

    override fun connectionStateChanged(gatt: GattClient, status: Int, newState: Int) {
        // status 133: refresh the cache, drop the connection and reconnect shortly after
        if(status == 133){
            gatt.refreshDeviceCache()
            gatt.connect()
            gatt.close()
            mainHandler.postDelayed( { gatt.disconnect() }, 100)
        }

        // After the status-133 steps, newState is still handled normally below.
        val deviceId = gatt.device.address
        Log.d(TAG, "onConnectionStateChange() | ${deviceId} , status: ${status.describeGattStatus()} newState: ${newState.describeConnectionState()}")
        // STATE_CONNECTED goes to handleConnected, which reads the gatt field rather than this
        // parameter. On STATE_DISCONNECTED, close(false) runs before listeners hear, so queues are
        // drained and discovery is cancelled by then. Any other value throws
        // IllegalStateException.
        when(newState){

            BluetoothProfile.STATE_CONNECTED -> {
                handleConnected()
            }
            BluetoothProfile.STATE_DISCONNECTED -> {
                close(false)
                connectionStateCallbacks.forEach {
                    it.invoke(deviceId, newState)
                }
            }
            BluetoothProfile.STATE_CONNECTING -> {
                //Do nothing here
            }
            BluetoothProfile.STATE_DISCONNECTING -> {
                //Do nothing here
            }
            else ->{
                throw IllegalStateException("This case should never happen, no other states exist")
            }
        }
    }

    override fun descriptorRead(gatt: GattClient, descriptor: BluetoothGattDescriptor, status: Int) {
        val characteristic = descriptor.characteristic

        val event = BleResponse(gatt.device.address, BleResponse.EventType.DESCRIPTOR_READ, characteristic.service.uuid, characteristic.uuid, descriptor.uuid, status, descriptor.value)
        Log.i(TAG, "onDescriptorRead() | deviceId = ${event.deviceId}; status = ${status}; ${event}" )

        // Dispatched by the owning characteristic's UUID, matching the keying of
        // descriptorReadCallbacks.
        descriptorReadCallbacks[characteristic.uuid]?.forEach {
            it.invoke(gatt.device.address, event)
        }
        requestBuffer.clear()
    }

    override fun characteristicWritten(gatt: GattClient, characteristic: BluetoothGattCharacteristic, status: Int) {
        // The event takes the characteristic's value as it is when this callback runs.
        val event = BleResponse(gatt.device.address, BleResponse.EventType.WRITE, characteristic.service.uuid, characteristic.uuid, null, status, characteristic.value)
        Log.i(TAG, "onCharacteristicWrite() | deviceId = ${event.deviceId}; status = ${status}; ${event}" )

        writeCallbacks[characteristic.uuid]?.forEach {
            it.invoke(gatt.device.address, event)
        }
        requestBuffer.clear()
    }

    override fun characteristicRead(gatt: GattClient, characteristic: BluetoothGattCharacteristic, status: Int) {
        val event = BleResponse(gatt.device.address, BleResponse.EventType.READ, characteristic.service.uuid, characteristic.uuid, null, status, characteristic.value)
        Log.i(TAG, "onCharacteristicRead() | deviceId = ${event.deviceId}; status = ${status}; ${event}" )

        // Every function registered for this characteristic UUID gets the same event. Read results
        // for UUIDs with no set are dropped.
        readCallbacks[characteristic.uuid]?.forEach {
            it.invoke(gatt.device.address, event)
        }
        requestBuffer.clear()
    }

    /**
     * The request is recorded in pendingRequests and requestBuffer only when notifications were
     * turned on. Otherwise nothing is stored and the method returns false.
     */
    fun setGatt(request: BleRequest): Boolean {
        return if (enableNotifications(request)) {
            pendingRequests.add(request)
            requestBuffer.add(request)
            true
        } else {
            false
        }
    }

    /**
     * Empties all nine callback collections. pendingRequests is left as it is.
     */
    fun clearCallbacks() {
        readCallbacks.clear()
        writeCallbacks.clear()
        changeCallbacks.clear()
        descriptorWriteCallbacks.clear()
        descriptorReadCallbacks.clear()
        mtuCallbacks.clear()
        rssiCallbacks.clear()
        servicesDiscoveredCallbacks.clear()
        connectionStateCallbacks.clear()
    }

    /**
     * An unknown UUID or function does nothing, and an emptied set stays in its map. RSSI and any
     * other event type throw IllegalArgumentException.
     */
    fun removeCallback(uuid: UUID, responseFunction: ( String, BleResponse) -> Unit, method: BleResponse.EventType) {
        when (method){
            BleResponse.EventType.WRITE -> writeCallbacks[uuid]?.remove(responseFunction)
            BleResponse.EventType.READ -> readCallbacks[uuid]?.remove(responseFunction)
            BleResponse.EventType.CHANGE -> changeCallbacks[uuid]?.remove(responseFunction)
            BleResponse.EventType.DESCRIPTOR_READ -> descriptorReadCallbacks[uuid]?.remove(responseFunction)
            BleResponse.EventType.DESCRIPTOR_WRITE -> descriptorWriteCallbacks[uuid]?.remove(responseFunction)
            else -> throw IllegalArgumentException("Unknown Method")
        }
    }
}
