/*
 * Tracks connection, initialization and program state for a pair of hearing aids by reacting to
 * per-device callbacks and writing the results into the DeviceManager model. Most handlers first
 * update the model, such as connection state, device data, brand or firmware version, and then
 * broadcast the new state through NotificationCenter, which reads that state back at call time.
 * Programs read from a device are collected per device id until the first program key comes around
 * again; the list is then sorted, stored, and the buffer is dropped. Personal programs also go to
 * ProgramRepository and to a pending buffer, which applyDeviceSettings clears. After a failure, a
 * main-looper Handler waits one second and then issues a warning if any aid still counts as
 * connected.
 */
package com.dornevia.android.sdk.control

import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import com.dornevia.android.sdk.DemoSpecification
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.connection2.ConnectionState
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.internal.devices.DeviceManager
import com.dornevia.android.sdk.stack.Stack2
import com.dornevia.android.sdk.stack.StackSelector
import com.dornevia.android.sdk.notify.NotificationCenter
import com.dornevia.android.sdk.program.lookup.ProgramRepository
import com.dornevia.android.sdk.connection.timeout.ConnectionCallback
import com.dornevia.android.sdk.prefs.DeviceUtils
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.firmware.FirmwareCompatibility
import com.dornevia.android.sdk.firmware.FirmwareHeader
import com.dornevia.android.sdk.firmware.FirmwareUpdateManager
import com.dornevia.android.sdk.devicehandling.SessionListener as SslContract
import com.dornevia.android.sdk.fitting.store.DeviceDataStore
import com.dornevia.android.sdk.hearigaids.data.models.DeviceStore
import com.dornevia.android.sdk.hearigaids.data.models.FirmwareVersion
import com.dornevia.android.sdk.hearigaids.data.models.HaBrand
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceConfig
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceData
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.hearigaids.data.models.HaModel
import com.dornevia.android.sdk.hearigaids.data.models.HaUserId
import com.dornevia.android.sdk.util.hasCorruptedDevice
import java.util.concurrent.TimeUnit

/**
 * Implements DeviceListener, so its override methods are driven by the connection layer, and the
 * order of those callbacks decides which buffers and states are current.
 */
internal class DeviceSessionManager(
    private val deviceInitializer: SelectionListener,
    private val modeDetectionManager: SslContract,
    private val connectorAdapter: ConnectionLogger,
    private val connectionTimeout: ConnectionCallback,
    private val programActions: ProgramProcessor,
    private val dataModel: DeviceManager,
    private val acceptedModels: IntArray,
    private val firmwareUpdateManager: FirmwareUpdateManager,
    private val haBrandConfigurations: ArrayList<HaBrandConfiguration>,
    private val personalProgramStorage: ProgramRepository,
    private val programDataProvider: DeviceStore,
    private val serviceStorage: DeviceDataStore,
    private val notificationCenter: NotificationCenter,
    coroutineProvider: ScopeProvider,
    demoSpecification: DemoSpecification,
    private val firmwareConfiguration: FirmwareHeader,
    private val programStackMapper: StackSelector
) : DeviceListener {
    /**
     * Bound to the main looper, so the delayed timeout check posted from onDeviceFailed runs on
     * the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Per device id, holds personal programs added during a read cycle until applyDeviceSettings
     * removes them; clearDeviceState also removes them.
     */
    private val pendingProgramsByDevice = HashMap<String, ArrayList<HaDeviceProgram>>()
    /**
     * Per device id, collects every program reported in the current read cycle, in arrival order;
     * the first entry marks where the cycle ends.
     */
    private val readProgramsByDevice = HashMap<String, ArrayList<HaDeviceProgram>>()

    /**
     * Runs only for firmware that does not compare above 4.12.1: version 4.12.1 itself proceeds,
     * while 4.13.0 returns at once.
     */
    private fun applyLegacyHaBrand(deviceId: String) {
        val legacyFirmwareVersion = FirmwareVersion(4, 12, 1)
        if (dataModel.getFirmwareVersion(deviceId).compareTo(legacyFirmwareVersion) > 0) {
            return
        }
        val device = dataModel.getDevice(deviceId)
        // Finds the first brand configuration whose privateLabelNumber equals the device's
        // privateLabel and writes that number to the model; if nothing matches, or the device is
        // absent, nothing changes.
        device?.let { haDevice ->
            haBrandConfigurations.firstOrNull { brand -> brand.privateLabelNumber == haDevice.privateLabel }?.let { configuredModel ->
                dataModel.setPrivateLabelNumber(deviceId, configuredModel.privateLabelNumber)
            }
        }
    }

    /**
     * Passes the device, its firmware-update flag, the accepted models and the brand
     * configurations to the session listener; while a firmware update is active for this device,
     * the connection timeout is also cancelled.
     */
    private fun handleModeRelatedData2(deviceId: String) {
        val s = "handleModeRelatedData() | deviceId = $deviceId"
        modeDetectionManager.applySettings(
            dataModel.getDevice(deviceId),
            isFirmwareUpdatePending(deviceId),
            acceptedModels,
            haBrandConfigurations
        )
        if (isFirmwareUpdatePending(deviceId)) {
            cancelTimeOut()
        }
    }

    /**
     * A device counts as updating exactly while FirmwareUpdateManager lists its id among its
     * active devices.
     */
    private fun isFirmwareUpdatePending(deviceId: String): Boolean {
        return firmwareUpdateManager.activeDevices.contains(deviceId)
    }

    /**
     * Called one second after a failure; issues the warning only if the binaural state computed
     * from all devices is anything other than DISCONNECTED.
     */
    private fun disconnectIfConnected(deviceId: String) {
        if (BinauralConnectionState.calculateFrom(dataModel.allDevices) != BinauralConnectionState.DISCONNECTED) {
            connectorAdapter.onWarning(deviceId)
        }
    }

    /**
     * A null device id applies the searching state to the model as a whole, and the notification
     * carries no device.
     */
    override fun onStopped() {
        dataModel.setConnectionState(null, ConnectionState.SEARCHING_FOR_HEARING_AIDS)
        notifyConnectionFlowChange2(null)
    }

    /**
     * Creates the list for a device on first use; duplicates are kept, so one program key can
     * appear twice in a cycle.
     */
    fun addReadProgram(deviceId: String, program: HaDeviceProgram) {
        if (readProgramsByDevice[deviceId] == null) {
            readProgramsByDevice[deviceId] = arrayListOf()
        }
        readProgramsByDevice[deviceId]?.add(program)
    }

    override fun onDeviceLost(deviceId: String) {
        val s = "onDeviceConnected() | deviceId = $deviceId"
    }

    /**
     * Marks the device NOT_CONNECTED before notifying, because notifyConnectionFlowChange2 reads
     * the state back from the model.
     */
    override fun onDeviceStateChanged(deviceId: String) {
        dataModel.setConnectionState(deviceId, ConnectionState.NOT_CONNECTED)

        notifyConnectionFlowChange2(deviceId)

        connectionTimeout.onMessage(deviceId)
    }

    /**
     * Clears the ready flag before cancelling initialization, so the model never shows a ready
     * device whose initialization has been cancelled.
     */
    override fun onDeviceDiscovered(deviceId: String) {
        val s = "onInitializationFailed () | deviceId: $deviceId"
        dataModel.setDeviceReady(deviceId, false)
        deviceInitializer.cancelInitialization(deviceId)
    }

    override fun onDeviceReady(deviceId: String) {
        dataModel.setConnectionState(deviceId, ConnectionState.CONNECTING)
        notifyConnectionFlowChange2(deviceId)
    }

    /**
     * Does nothing while the model reports a corrupted device; otherwise locks this device,
     * reports it, and schedules the one-second disconnect check.
     */
    override fun onDeviceFailed(deviceId: String) {
        if (dataModel.hasCorruptedDevice()) {
            return
        }
        if (!dataModel.hasCorruptedDevice()) {
            dataModel.setLocked(deviceId, true)
            connectorAdapter.onMessage(deviceId)
            mainHandler.postDelayed({
                handleConnectTimeout(this, deviceId)
            }, oneSecondMillis)
        }
    }

    /**
     * A null or empty id calls onStart on the timeout; any other id calls onMessage with that id.
     */
    override fun cancelTimeOut(deviceId: String?) {
        val timeout = connectionTimeout
        if (deviceId == null || deviceId.isEmpty()) {
            timeout.onStart()
        } else {
            timeout.onMessage(deviceId)
        }
    }

    /**
     * Drops both program buffers for the device, so the next program read starts a new cycle with
     * no stale first entry.
     */
    @VisibleForTesting
    fun clearDeviceState(deviceId: String) {
        this.pendingProgramsByDevice.remove(deviceId)
        this.readProgramsByDevice.remove(deviceId)
    }

    override fun onDeviceConfigChanged(deviceId: String, firmwareType: String, softwareRev: FirmwareVersion) {
        setSoftwareRevision(deviceId, softwareRev)
    }

    private fun setSoftwareRevision(deviceId: String, softwareRev: FirmwareVersion) {
        dataModel.setFirmwareVersion(deviceId, softwareRev)
    }

    /**
     * Same lazy creation as addReadProgram, but for the pending buffer that applyDeviceSettings
     * empties.
     */
    @VisibleForTesting
    fun addPendingProgram(deviceId: String, newProgram: HaDeviceProgram) {
        if (pendingProgramsByDevice[deviceId] == null) {
            pendingProgramsByDevice[deviceId] = arrayListOf()
        }
        pendingProgramsByDevice[deviceId]?.add(newProgram)
    }

    override fun onDeviceInfoUpdated(deviceId: String, device: HaDevice) {
        onDeviceInfoRead(deviceId, device)
    }

    /**
     * Reuses the full onDeviceConnected2 evaluation, including the firmware check, when a session
     * starts.
     */
    override fun onSessionStarted(deviceId: String) {
        val s = "onNotSuccessfulRead() | deviceId = $deviceId"
        onDeviceConnected2(deviceId)
    }

    override fun onDeviceNameChanged(deviceId: String, manufacturerName: String) {
        dataModel.setManufacturerName(deviceId, manufacturerName)
        applyLegacyHaBrand(deviceId)
    }

    /**
     * Only personal programs whose ppStack is 0 go to the repository; every program passed in is
     * still added to the pending buffer.
     */
    private fun updateProgramForSide(
        deviceId: String,
        side: Side,
        program: HaDeviceProgram,
    ) {
        if (program.ppStack == 0) {
            personalProgramStorage.updateProgram(side, program)
        }
        addPendingProgram(deviceId, program)
    }


    /**
     * Sorts with programKeyComparator before storing, applies the device's settings, and then
     * removes the read buffer so the next read starts fresh.
     */
    private fun updateDeviceProgramList(deviceId: String, list: MutableList<HaDeviceProgram>) {
        list.sortWith(HaDeviceProgram.programKeyComparator)
        dataModel.setPrograms(deviceId, list)
        applyDeviceSettings(dataModel.getDevice(deviceId))
        readProgramsByDevice.remove(deviceId)
    }

    /**
     * Resets readiness and stops initialization first, then chooses the state: NO_HEARING_AIDS if
     * the model is empty, a firmware verdict if an active device and this device both exist, and
     * NOT_CONNECTED otherwise.
     */
    override fun onDeviceConnected2(deviceId: String) {
        val s = "onDisconnected() | deviceId = $deviceId"
        dataModel.setDeviceReady(deviceId, false)
        deviceInitializer.stopInitialization(deviceId)
        if (dataModel.allDevices.isEmpty()) {
            dataModel.setConnectionState(deviceId, ConnectionState.NO_HEARING_AIDS)
            notifyConnectionFlowChange2(deviceId)
        } else if (dataModel.getActiveDevice() != null && dataModel.getDevice(deviceId) != null) {
            // Only the aid on the other side is tested. For example, if this device is RIGHT and
            // the LEFT aid has firmware older than the configured header, leftUpdateNeeded is true
            // and rightUpdateNeeded is false.
            val side = dataModel.getDevice(deviceId).side
            // only the remaining device on the other side is checked for a needed firmware update
            val leftUpdateNeeded = side != Side.LEFT && dataModel.getDeviceBySide(Side.LEFT)?.let {
                FirmwareCompatibility.isFirmwareOlder(it, firmwareConfiguration.version)
            } == true
            val rightUpdateNeeded = side != Side.RIGHT && dataModel.getDeviceBySide(Side.RIGHT)?.let {
                FirmwareCompatibility.isFirmwareOlder(it, firmwareConfiguration.version)
            } == true
            val binauralState = dataModel.getBinauralState()
            // A flagged update counts only if it matches the binaural state. With the left flag
            // set, TWO_OF_TWO or LEFT_OF_TWO leads to HA_UPDATE_NEEDED, while RIGHT_OF_TWO still
            // yields CONNECTED_AND_INITIALIZED.
            val bothUpdateNeeded = (leftUpdateNeeded || rightUpdateNeeded) && BinauralConnectionState.TWO_OF_TWO == binauralState
            val leftOnlyUpdateNeeded = leftUpdateNeeded && BinauralConnectionState.LEFT_OF_TWO == binauralState
            val rightOnlyUpdateNeeded = rightUpdateNeeded && BinauralConnectionState.RIGHT_OF_TWO == binauralState
            if (!bothUpdateNeeded && !rightOnlyUpdateNeeded && !leftOnlyUpdateNeeded) {
                dataModel.setConnectionState(deviceId, ConnectionState.CONNECTED_AND_INITIALIZED)
                notifyConnectionFlowChange2(deviceId, true)
                connectionTimeout.onMessage(deviceId)
            } else {
                dataModel.setConnectionState(deviceId, ConnectionState.HA_UPDATE_NEEDED)
                notifyConnectionFlowChange2(deviceId, true)
                cancelTimeOut()
            }
        } else {
            dataModel.setConnectionState(deviceId, ConnectionState.NOT_CONNECTED)
            notifyConnectionFlowChange2(deviceId)
        }
    }

    /**
     * Pushes the device to the personal program repository and saves its fitting mode and config
     * per side, then discards any pending programs for it.
     */
    private fun applyDeviceSettings(hearingAid: HaDevice) {
        val deviceIdFirmwareMissing = hearingAid.side != null && dataModel.getDeviceForOther(hearingAid)?.side != null
        personalProgramStorage.applyHearingAid(hearingAid)
        serviceStorage.saveReport(hearingAid.side, hearingAid.fittingMode)

        serviceStorage.saveState(hearingAid.side, hearingAid.config)
        if (pendingProgramsByDevice[hearingAid.deviceId].orEmpty().isNotEmpty()) {
            pendingProgramsByDevice.remove(hearingAid.deviceId)
        }
    }

    /**
     * Stores the fresh device info and clears both program buffers before signalling the timeout,
     * so reads that follow build on this device.
     */
    override fun onDeviceInfoRead(deviceId: String, device: HaDevice) {
        dataModel.setDevice(deviceId, device)
        clearDeviceState(deviceId)
        connectionTimeout.onError(deviceId)
    }

    override fun onModelUpdated(deviceId: String, haUserId: HaUserId) {
        dataModel.setUserId(deviceId, haUserId)
    }

    /**
     * Works as a loop driven by the caller. Each program that is not the cycle's first key is
     * buffered and reported as false. For example, reading A, B, C and then A again stores the
     * non-personal programs among A, B and C, and reports true.
     */
    override fun onProgramUpdatedWithCallback(
        deviceId: String, program: HaDeviceProgram, onProgramReadCompleted: (
            Boolean
        ) -> Unit
    ) {
        // Unknown devices are ignored without calling the callback.
        if (!dataModel.containsDevice(deviceId)) {
            val s = "onProgramRead() | $deviceId, no device found"
            return
        }
        val readPrograms = readProgramsByDevice[deviceId] ?: listOf()
        val programsListEmpty = readPrograms.isEmpty()
        val s = "onProgramRead() | $deviceId, $program"
        // Pairing info is recorded for Ts3 program keys even when the program closes the cycle.
        if (program.isTs3ProgramKey) {
            dataModel.setPairingInfo(
                deviceId, program.programKey, program.tvStreamId
            )
        }
        // Only the key is compared, so a repeated key with changed content still completes the
        // cycle, and the repeated program itself is not added again.
        if (!programsListEmpty && readProgramsByDevice[deviceId]?.first()?.programKey == program.programKey) {
            // we land again on the first program read, then confirm programs read

            updateDeviceProgramList (
                deviceId,
                readProgramsByDevice[deviceId]?.filterNot { it.isPersonalProgram }?.toMutableList() ?: mutableListOf()
            )

            onProgramReadCompleted (true)
            return
        }
        // Personal programs are routed through updateProgramForSide and are also kept in the read
        // buffer, then filtered out when the cycle completes.
        if (program.isPersonalProgram) {
            val side = dataModel.getDeviceSide(deviceId)
            updateProgramForSide(deviceId,side,program)
        }
        addReadProgram(deviceId,program)
        onProgramReadCompleted (false)
    }

    /**
     * Looks for the first brand whose price-point keys match modelNumber, ignoring case, so "abc"
     * matches the key "ABC". A resolved model returns true unless a firmware update is pending;
     * every other path starts initialization and returns false.
     */
    override fun isSameDevice(deviceId: String, modelNumber: String): Boolean {

        haBrandConfigurations.firstOrNull {
            it.pricePointMapping.keys.any { key -> key.equals(modelNumber, ignoreCase = true) }
        }?.let { haBrand ->
            HaModel.from(modelNumber, haBrand.pricePointMapping)?.let {
                dataModel.setBrand(
                    deviceId,
                    HaBrand(modelNumber, it)
                )
                handleModeRelatedData2(deviceId)
                return !isFirmwareUpdatePending(deviceId)
            } ?: run {
                dataModel.setBrand(
                    deviceId, HaBrand(
                        modelNumber
                    )
                )
                deviceInitializer.startInitialization(deviceId)
            }
        } ?: run {
            dataModel.setBrand(
                deviceId, HaBrand(
                    modelNumber
                )
            )
            deviceInitializer.startInitialization(deviceId)
        }
        return false
    }

    /**
     * Data and the ready flag are set before completeInitialization, so the initializer sees a
     * ready device.
     */
    override fun onDataModelRead(deviceId: String, data: HaDeviceData) {
        dataModel.run {
            setDeviceData(deviceId, data)
            setDeviceReady(deviceId, true)
        }
        deviceInitializer.completeInitialization(deviceId, data)
        val s = "onDeviceDataRead() | deviceId: $deviceId INITIALIZED!"
        connectionTimeout.onMessage(deviceId)
    }

    override fun onDeviceStatusUpdated(deviceId: String, config: HaDeviceConfig) {
        val s = "onDeviceConfigRead() | $deviceId"
        dataModel.setDeviceConfig(deviceId, config)
    }

    /**
     * Moves the device to ATTEMPTING_TO_CONNECT, notifies, and then signals the timeout through
     * onError.
     */
    override fun onDeviceDisconnected(deviceId: String) {
        val s = "onDeviceFound() | deviceId = $deviceId"
        dataModel.setConnectionState(deviceId, ConnectionState.ATTEMPTING_TO_CONNECT)
        notifyConnectionFlowChange2(deviceId)
        connectionTimeout.onError(deviceId)
    }

    /**
     * Like onStopped, but resets the model as a whole to NO_HEARING_AIDS.
     */
    override fun reset() {
        dataModel.setConnectionState(null, ConnectionState.NO_HEARING_AIDS)
        notifyConnectionFlowChange2(null)
    }

    /**
     * The device is null when no id is given; binaural and connection states are read at call
     * time, so the callers set the state first.
     */
    private fun notifyConnectionFlowChange2(deviceId: String?, isFirmwareUpdatePending: Boolean = false) {
        val device = deviceId?.let {
            dataModel.getDevice(
                deviceId
            )
        }
        val s = "notifyConnectionFlowChange() | state = ${dataModel.getConnectionState()}"
        notificationCenter.notifyConnectionFlow(
            device,
            dataModel.getBinauralState(),
            dataModel.getConnectionState(),
            isFirmwareUpdatePending
        )
    }

    /**
     * Stops if the device is not ready to use or the program key has not changed. Otherwise it
     * resolves the old and new programs, merges their stacks only when the new one exists, and
     * selects the new key.
     */
    override fun onDataModelUpdatedWithFlag(deviceId: String, data: HaDeviceData, error409: Boolean) {
        val hearingAid = dataModel.getDevice(deviceId)
        if (!hearingAid.isReadyToUse) {
            return
        }
        // Built from the device data before setSelectedProgram runs, and passed on as
        // hearingAidState in the switch notification.
        val current = HaDeviceData(hearingAid.data)

        val hearingAidState: HaDeviceData = current
        if (data.programKey == hearingAidState.programKey) {
            return
        }
        val sourceProgram = programDataProvider.getProgram2(hearingAid, hearingAidState.programKey)
        val destinationProgram = programDataProvider.getProgram2(hearingAid, data.programKey)

        val mergeProgramResult = if (destinationProgram == null) {
            null
        } else {
            programStackMapper.apply(sourceProgram, destinationProgram)
        } ?: Stack2.EmptyMergeResult

        dataModel.setSelectedProgram(deviceId, data.programKey)


        // When the new key is invalid but a program was found for it, that program is removed and
        // the incoming data is written to the model.
        if (!HaDeviceProgram.isValidProgramKey(data.programKey) && destinationProgram != null) {
            programDataProvider.removeProgram(destinationProgram)
            dataModel.updateDeviceData(deviceId, data)
        }

        // The program list counts as changed if the model reports a change for the snapshot's
        // programs or the stack merge result is valid.
        val programListChanged  = dataModel.snapshot.run {
            dataModel.isProgramListChanged(programs)
        } || mergeProgramResult.isValid()

        val s = DeviceUtils.describe(hearingAid)
        // With error409 set, the model is still updated but no program switch is announced.
        if (!error409) {
            notificationCenter.notifyProgramSwitch(
                dataModel.getDevice(
                    deviceId
                ),
                dataModel.getDeviceForOther(hearingAid),
                hearingAidState,
                dataModel.getSettings(deviceId),
                programListChanged,
                dataModel.snapshots
            )
        }
    }

    /**
     * Devices rejected by DeviceUtils.isValid are ignored; valid ones have the program stored
     * under their side.
     */
    override fun onProgramUpdated2(deviceId: String, program: HaDeviceProgram) {
        val hearingAid = dataModel.getDevice(deviceId)
        if (!DeviceUtils.isValid(hearingAid)) {
            return
        }
        val s = "onProgramUpdated() | ${DeviceUtils.describe(hearingAid)}, $program"
        val side = hearingAid.side
        personalProgramStorage.updateProgram(side, program)
    }

    /**
     * Same validity guard; the new data is handed to the program processor for this device's side.
     */
    override fun onDataModelUpdated(deviceId: String, data: HaDeviceData) {
        val hearingAid = dataModel.getDevice(deviceId)
        if (!DeviceUtils.isValid(hearingAid)) {
            return
        }
        val s = "onDeviceDataChanged() | ${DeviceUtils.describe(hearingAid)} | $data"
        programActions.setSideValue(deviceId, data)
    }


    companion object {
        /**
         * Equals 1000 milliseconds, the delay before the failure check.
         */
        private val oneSecondMillis = TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS)

        /**
         * Lets the posted lambda call the instance's private disconnectIfConnected.
         */
        private fun handleConnectTimeout(deviceSessionManager: DeviceSessionManager, deviceId: String) {
            deviceSessionManager.disconnectIfConnected(deviceId)
        }
    }


}
