/*
 * Connects GATT callbacks for hearing aid devices to DeviceListener and its helper collaborators.
 * onItemAdded registers one shared handler for each listed characteristic and a separate prog/vol
 * handler, plus service-map, RSSI and descriptor callbacks; onItemRemoved makes the matching
 * subscribe and unsubscribe calls. Characteristic reads from ready devices become ReadResult
 * objects and are forwarded only when they match the active program. Reads from devices that are
 * not ready go to connectionEstablisher instead. Prog/vol events are compared with the stored
 * settings before they are forwarded. When service discovery yields nothing usable, the handlers
 * are registered again and the cache is refreshed.
 */
package com.dornevia.android.sdk.control

import android.bluetooth.BluetoothProfile
import com.dornevia.android.sdk.DemoSpecification
import com.dornevia.android.sdk.ble.GattController
import com.dornevia.android.sdk.ble.GattEvent
import com.dornevia.android.sdk.internal.devices.DeviceManager
import com.dornevia.android.sdk.hearingaid.connection.GattUuid
import com.dornevia.android.sdk.ble.characteristic.ProgvolCharacteristic
import com.dornevia.android.sdk.ble.request.RequestCopy
import com.dornevia.android.sdk.engine.observer.receiver.SideVolumeManager
import com.dornevia.android.sdk.control.device.characteristic.CharacteristicReadFactory
import com.dornevia.android.sdk.response.handler.ReadResult
import com.dornevia.android.sdk.devicehandling.SessionListener
import com.dornevia.android.sdk.devicehandling.SubscriptionRegistry
import com.dornevia.android.sdk.hearigaids.data.models.DeviceStore
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceData
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.util.flattenUuidMap
import java.util.UUID

class DeviceConnectionManager(
    private val bleNetwork: GattController,
    private val connectionEstablisher: DeviceListener2,
    private val modeDetectionManager: SessionListener,
    private val modeDetectionListener: SubscriptionRegistry,
    private val deviceListener: DeviceListener,
    private val sideVolumeManager: SideVolumeManager?,
    private val dataModel: DeviceManager,
    private val demoSpecification: DemoSpecification,
    private val programDataProvider: DeviceStore,
    private val characteristicReadFactory: CharacteristicReadFactory
) : ItemListener {

    /**
     * onItemAdded and onItemRemoved both iterate this array, so adding a UUID here attaches
     * characteristicHandler to it in both paths. PROGVOL also receives progVolHandler on its own.
     */
    private val serviceUuids: Array<UUID> = arrayOf(
            GattUuid.PNPID_CHARACTERISTIC.uuid,
            GattUuid.MODEL_NUMBER_CHARACTERISTIC.uuid,
            GattUuid.SOFTWARE_REVISION_CHARACTERISTIC.uuid,
            GattUuid.PROGRAM_CONFIGURATION_CHARACTERISTIC.uuid,
            GattUuid.PROGVOL_CHARACTERISTIC.uuid,
            GattUuid.HA_CONFIG_CHARACTERISTIC.uuid,
            GattUuid.USERID_CHARACTERISTIC.uuid,
            GattUuid.MANUFACTURER_NAME_STRING_CHARACTERISTIC.uuid
    )

    /**
     * Invoked whenever the connection state changes.
     */
    private val connectionStateHandler: (String, Int) -> Unit = { deviceId, state ->
            val connectionState = when (state) {
                // Only the connected and disconnected states reach the listener; any other state
                // makes no call.
                BluetoothProfile.STATE_CONNECTED -> {
                    deviceListener.onDeviceLost(deviceId)
                    "STATE_CONNECTED"
                }
                BluetoothProfile.STATE_DISCONNECTED -> {
                    deviceListener.onDeviceConnected2(deviceId)
                    "STATE_DISCONNECTED"
                }
                else -> ""
            }
        }

    /**
     * Invoked on remote rssi response.
     */
    private val rssiHandler: (String, GattEvent) -> Unit = { _, bleResponse ->
            if(bleResponse.value?.isNotEmpty() == true) {
                // Only the first byte is used, and toInt keeps its sign, so 0xF0 arrives as -16.
                // Nothing happens if sideVolumeManager is null or the value is null or empty. The
                // device ID is taken from the event, not from the lambda argument.
                sideVolumeManager?.updateVolume(bleResponse.deviceId, bleResponse.value!![0].toInt())
            }
    }

    /**
     * Invoked on remote characteristic read operations.
     */
    private val characteristicHandler: (String, GattEvent) -> Unit = { deviceId, response ->
            val gattResponse = RequestCopy(response)
            val device = dataModel.getDevice(deviceId)
            if (device != null && device.isReadyToUse()) {
                // Results that are not a ReadResult are dropped silently, and a ReadResult updates
                // the program only when handle() returns true.
                when (val data = characteristicReadFactory.getInstance(gattResponse)) {
                    is ReadResult -> {
                        if (data.handle()) updateProgramOf(device, data)
                    }
                }
            } else {
                // Covers both unknown devices and devices that are not yet ready; membership in
                // the registry topics decides between added and removed.
                if (modeDetectionListener.getTopics().contains(gattResponse.deviceId)) {
                    connectionEstablisher.onDeviceAdded(gattResponse)
                } else {
                    connectionEstablisher.onDeviceRemoved(gattResponse)
                }
            }
        }

    /**
     * Invoked on volume or program change event.
     */
    private val progVolHandler: (String, GattEvent) -> Unit = { _, response ->
        val progVolResponse = RequestCopy(response)
        val progVolData = ProgvolCharacteristic(progVolResponse.value!!)
        val deviceId = progVolResponse.deviceId
        val lastEvent = progVolData.volumeIndex
        val updatedDataModel = progVolData.toData()
        val oldDataModel = dataModel.getSettings(deviceId)
        if (isDataModelChangedOf(oldDataModel, updatedDataModel)) {
            // Runs only on a first event or a changed model. The event-code check below runs
            // either way, so a repeated code can still notify the listener.
            updateDataModel2(deviceId, updatedDataModel, oldDataModel)
        }
        checkBleEventStatusOf(deviceId, updatedDataModel, lastEvent)
    }

    /**
     * Invoked when services are discovered.
     */
    private val servicesHandler: (String, Map<UUID, List<UUID>>) -> Unit = { deviceId, uuidMap ->
            val uuids = flattenUuidMap(uuidMap)
            if (uuids == null) {
                // A null result from flattening is treated as failed discovery.
                handleDisconnect(deviceId)
            } else {
                // The demo flag is read anew on every discovery.
                modeDetectionManager.connectDevices(deviceId, uuids, demoSpecification.isDemoMode())
            }
        }

    /**
     * Registers through subscribe for each shared characteristic, unsubscribes progVolHandler, and
     * requests services, remote RSSI and a descriptor, all for this one device.
     */
    override fun onItemRemoved(deviceId: String) {
        bleNetwork.apply {
            for (item in serviceUuids) {
                subscribe(deviceId, item,characteristicHandler)
            }
            unsubscribe(deviceId, GattUuid.PROGVOL_CHARACTERISTIC.uuid,  progVolHandler)
            getServices(deviceId, servicesHandler)
            readRemoteRssi(deviceId, connectionStateHandler)
            readDescriptor(deviceId, rssiHandler)
        }
    }

    override fun onItemAdded(deviceId: String?) {
        with(bleNetwork) {
            if(deviceId == null) {
                // A null ID reaches this method from onBleReady, and the call only clears the
                // cache.
                clearCache(deviceId)
            } else {
                for (item in serviceUuids) {
                    // The shared characteristics are registered for READ events; prog/vol is
                    // registered for CHANGE events.
                    writeCharacteristic(deviceId, item,characteristicHandler, GattEvent.EventType.READ)
                }
                writeCharacteristic(deviceId, GattUuid.PROGVOL_CHARACTERISTIC.uuid,progVolHandler, GattEvent.EventType.CHANGE)
                getServiceMap(deviceId, servicesHandler)
                readRssi(deviceId, connectionStateHandler)
                writeDescriptor(deviceId, rssiHandler)
            }
        }
    }

    /**
     * Handlers are registered again before the cache refresh, so callbacks are in place before new
     * results arrive.
     */
    private fun handleDisconnect(deviceId: String) {
        onItemAdded(deviceId)
        bleNetwork.refreshCache(deviceId)
    }

    private fun updateProgramOf(device: HaDevice, readModel: ReadResult) {
        val program = readModel.program
        val activeProgram = programDataProvider.getActiveProgram(device)
        // Reads for any program other than the active one, or reads made while no program is
        // active, are dropped.
        if (activeProgram != null && activeProgram.programKey == program.programKey) {
            deviceListener.onProgramUpdated2(device.id, program)
        }
    }

    private fun updateDataModel2(deviceId: String, model: HaDeviceData, oldModel: HaDeviceData?) {
        val key = model.programKey
        when {
            // Special keys produce only onDataModelUpdated. Other keys produce the flagged call
            // first and then onDataModelUpdated, so listeners see two calls in that order.
            HaDeviceProgram.isSpecialProgramKey(key) -> {
                deviceListener.onDataModelUpdated(deviceId, model)
            }
            else -> {
                // The flag is true only when old settings exist, their key is outside the low
                // range and they are not streaming. For example, a personal key following a
                // non-low, non-streaming program gives true, while any old model that is streaming
                // gives false.
                val isTinnitusEnabled = oldModel != null && !HaDeviceProgram.isLowKeyRange(oldModel.programKey) && !oldModel.isAshaStreaming
                val shouldChangeing = (HaDeviceProgram.isPersonalKey(key) && isTinnitusEnabled)
                deviceListener.onDataModelUpdatedWithFlag(deviceId, model, shouldChangeing)
                deviceListener.onDataModelUpdated(deviceId, model)
            }
        }
    }

    private fun checkBleEventStatusOf(deviceId: String, model: HaDeviceData, lastEvent: Int) {
        // Event codes reported with the prog/vol characteristic
        when (lastEvent) {
            // These codes call onDataModelUpdated again. A changed, non-special model carrying
            // code 96 therefore produces the flagged call and then onDataModelUpdated twice. Codes
            // that are neither listed here nor 184 produce no call.
            1, 96, 128, 144, 160, 176, 255, 112, 113, 114, 115 -> {
                deviceListener.onDataModelUpdated(deviceId, model)
            }
            184 -> deviceListener.onDeviceFailed(deviceId)
        }
    }

    private fun isDataModelChangedOf(oldModel: HaDeviceData?, newModel: HaDeviceData?): Boolean {
        // Returns true when there is no stored model or when equals reports a difference; a null
        // new model set against a stored one also counts as changed.
        return (null == oldModel) || (oldModel != newModel)
    }

}
