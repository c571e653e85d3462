/*
 * Drives a hearing-aid connection through its states as initialization events arrive: start and
 * cancel lock the device and store WRONG_APP or INITIALIZATION_FAILED, while
 * completeInitialization lines the new device up with the other side, decides the flow state and
 * publishes it. When the other side is present, syncPrograms settles which program both sides run
 * and syncDeviceData copies finetuning and mixer levels onto the newly initialized side. With no
 * other side, an unknown active program is replaced by the first in the list. Every program switch
 * in this class goes through selectProgram, which updates the DeviceManager, then notifies
 * NotificationCenter, and hands the program to ProgramListener last. State lives in the
 * DeviceManager, so after a switch the code re-reads devices and settings instead of keeping
 * earlier references.
 */
package com.dornevia.android.sdk.control

import com.dornevia.android.sdk.connection2.ConnectionState
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.internal.devices.DeviceManager
import com.dornevia.android.sdk.engine.mixer.SoundMixerCalculator
import com.dornevia.android.sdk.notify.NotificationCenter
import com.dornevia.android.sdk.prefs.DeviceUtils
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.firmware.FirmwareCompatibility
import com.dornevia.android.sdk.firmware.FirmwareHeader
import com.dornevia.android.sdk.hearigaids.data.models.DeviceStore
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceData
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.util.isConnectionEventValid
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Coordinates the hearing-aid connection lifecycle by reacting to connector events,
 * updating device state, syncing programs across sides, and pushing notifications.
 */
class ConnectionFlowManager(
    private val dataModel: DeviceManager,
    private val writer: ProgramListener,
    private val coroutineProvider: ScopeProvider,
    private val deviceActionService: SessionListener,
    private val programActions: ProgramProcessor,
    private val connectorAdapter: ConnectionLogger,
    private val programDataProvider: DeviceStore,
    private val notificationCenter: NotificationCenter,
    private val firmwareConfiguration: FirmwareHeader,
    private val tvProgramActions: PairingCallback
) : SelectionListener {
    /**
     * Scope from the provider; syncDeviceData launches its possibly delayed state push on it,
     * using the provider's default context.
     */
    private val coroutineScope: CoroutineScope = coroutineProvider.scope

    /**
     * Publishes the current connection flow state and combined state for the device.
     */
    private fun notifyConnectionFlowChange3(deviceId: String?) {
        val device = deviceId?.let { dataModel.getDevice(it) }
        // The notification is dropped only when the device is absent and the DeviceManager does
        // not hold a valid connection event; a null deviceId gives a null device, so it is then
        // published only if the event check passes.
        if (!DeviceUtils.isPresent(device) && !isConnectionEventValid(dataModel)) {
            "notifyConnectionFlowChange($deviceId) | device is null".let { s1 ->
            }
            return
        }
        val side = device?.side?.name
        val connectionState = dataModel.connectionFlowState
        val combinedState = dataModel.combinedState
        val haDevice = device
        // Listeners get the device, possibly null, with the combined and flow states read from the
        // DeviceManager at this moment.
        notificationCenter.notifyFlowState(
            haDevice,
            dataModel.combinedState, dataModel.connectionFlowState
        )
    }

    /**
     * Forwards the failure to the connection logger only; neither the lock nor the connection
     * state is changed here.
     */
    override fun stopInitialization(deviceId: String) {
        connectorAdapter.onError(deviceId)
    }

    override fun cancelInitialization(deviceId: String) {
        // Both the lock and INITIALIZATION_FAILED are stored before the notification, so listeners
        // see them together.
        dataModel.setLocked(deviceId, true)
        dataModel.setConnectionState(deviceId, ConnectionState.INITIALIZATION_FAILED)
        notifyConnectionFlowChange3(deviceId)
    }

    override fun completeInitialization(deviceId: String, deviceData: HaDeviceData) {
        val deviceDataSrc = HaDeviceData(deviceData)
        var device = dataModel.getDevice(deviceId)
        // A missing or absent device ends the flow after a message to the connection logger; no
        // state is set.
        if (device == null || !DeviceUtils.isPresent(device)) {
            connectorAdapter.onMessage(deviceId)
            return
        }
        val reconnectDevice = dataModel.getDeviceForOther(device)
        var deviceData = deviceDataSrc
        // The pairing callback gets the device, the other side (possibly null) and the incoming
        // data before any sync changes them.
        tvProgramActions.onDeviceUnpaired(
            device,
            reconnectDevice,
            deviceData
        )
        dataModel.currentSnapshot
        // The Pair holds whether syncPrograms selected a program and whether this side was
        // connected in the store while the other was not, the latter read before syncing.
        val needsSynchronization = if (reconnectDevice != null && DeviceUtils.isPresent(reconnectDevice)) {
            val wasInInvalidSplitState = programDataProvider.isConnected(device) &&
                    !programDataProvider.isConnected(reconnectDevice)
            // Read before syncPrograms, so syncDeviceData compares the other side's state against
            // this device's pre-sync settings.
            val dataCopy = dataModel.getSettings(deviceId)
            // The other side is passed as the current device and this one as incoming, so the
            // other side's program is the reference.
            val programSyncNeeded = syncPrograms(reconnectDevice, device, deviceData)
            syncDeviceData(
                reconnectDevice.deviceId, reconnectDevice.state, device.deviceId,
                dataCopy, programSyncNeeded
            )
            // Re-read because syncPrograms may have switched this device's program and settings.
            deviceData = dataModel.getSettings(deviceId)
            device = dataModel.getDevice(deviceId)
            Pair(programSyncNeeded, wasInInvalidSplitState)
        } else {
            var program2 = programDataProvider.getActiveProgram(device)
            // With no other side, a missing active program or one whose key differs from the read
            // data falls back to the first program, e.g. active key 3 while the data says 7
            // selects programs.first().
            if (program2 == null || program2.programKey != deviceData.programKey) {
                program2 = device.programs.first()
                selectProgram(device.deviceId, program2, null)
                deviceData = dataModel.getSettings(
                    device.deviceId
                )
                device = dataModel.getDevice(deviceId)
                "onDeviceDataRead() | HA has invalid key (${deviceData.programKey}), selecting program 0".let { s ->
                }
            }
            Pair(false, false)
        }
        val programSyncNeeded1 = needsSynchronization.first
        val wasInInvalidSplitState1 = needsSynchronization.second
        var connectionFlowState = dataModel.connectionFlowState
        // These app-level states end the flow here, left as they are and not published again.
        if (connectionFlowState === ConnectionState.WRONG_APP || connectionFlowState === ConnectionState.APP_UPDATE_NEEDED) {
            return
        }
        // CONNECTED is kept only when neither side reports isReadyToUse.
        connectionFlowState = ConnectionState.CONNECTED
        val leftDevice = dataModel.getDeviceBySide(Side.LEFT)
        val rightDevice = dataModel.getDeviceBySide(Side.RIGHT)
        val isLeftHearingAidRadioConnected = leftDevice?.isReadyToUse ?: false
        val isRightHearingAisRadioConnected = rightDevice?.isReadyToUse ?: false
        val isAnyConnected = isLeftHearingAidRadioConnected || isRightHearingAisRadioConnected
        if (isAnyConnected) {
            // The firmware check runs when an update is already pending or the other side is
            // present; a single side with no pending update goes straight to
            // CONNECTED_AND_INITIALIZED.
            if (dataModel.connectionFlowState === ConnectionState.HA_UPDATE_NEEDED ||
                DeviceUtils.isPresent(reconnectDevice)
            ) {
                // Either side's firmware being older than the header version stops the flow in
                // HA_UPDATE_NEEDED, skipping all later steps including the writer hand-off.
                if ((device != null &&
                            FirmwareCompatibility.isFirmwareOlder(
                                device!!,
                                firmwareConfiguration.version
                            ))
                    || (reconnectDevice != null &&
                            FirmwareCompatibility.isFirmwareOlder(
                                reconnectDevice,
                                firmwareConfiguration.version
                            ))
                ) {
                    connectionFlowState =
                        ConnectionState.HA_UPDATE_NEEDED
                    dataModel.setConnectionState(deviceId, ConnectionState.HA_UPDATE_NEEDED)
                    notifyConnectionFlowChange3(deviceId)
                    return
                }
                connectionFlowState = ConnectionState.CONNECTED_AND_INITIALIZED
                "connectionFlowState = $connectionFlowState".let { s1 ->
                }
            } else {
                connectionFlowState = ConnectionState.CONNECTED_AND_INITIALIZED
            }
        }
        // Stored and published for this device whether or not the other side is connected.
        dataModel.setConnectionState(deviceId, connectionFlowState)
        notifyConnectionFlowChange3(deviceId)
        // The remaining steps run only when the other side is not connected; the state is stored
        // and published a second time before the writer gets the device.
        if (!dataModel.hasOtherConnected(deviceId)) {
            dataModel.setConnectionState(deviceId, connectionFlowState)
            notifyConnectionFlowChange3(deviceId)
            notifyConnectionState(device, connectionFlowState)
            // A key of 128 or above that the device has no program for is replaced by the first
            // program, e.g. key 130 missing from the device's list selects programs.first().
            if (device != null && DeviceUtils.isPresent(device) && deviceData.programKey >= 128 &&
                programDataProvider.getProgram2(
                    device,
                    deviceData.programKey
                ) == null
            ) {
                val firstProgram = device.programs.first()
                selectProgram(device.deviceId, firstProgram, null)
                deviceData = dataModel.getSettings(
                    device.deviceId
                )
                device = dataModel.getDevice(deviceId)
            }
            val snapshotList = dataModel.snapshots
            // Uses the split flag taken before syncing, not the current store state.
            if (wasInInvalidSplitState1) {
                notificationCenter.notifyProgramListUpdated(snapshotList)
            }
            if (isAnyConnected) {
                device = dataModel.getDevice(deviceId)
                // Split check on freshly read devices: this side connected in the store and the
                // other not triggers a program-switch notification carrying the sync result.
                if (DeviceUtils.isPresent(device) && DeviceUtils.isPresent(reconnectDevice) &&
                    programDataProvider.isConnected(
                        device!!
                    ) && !programDataProvider.isConnected(reconnectDevice!!)
                ) { // invalid split detection
                    notificationCenter.notifyProgramSwitch(
                        dataModel.getDevice(deviceId), reconnectDevice,
                        null, dataModel.getDevice(deviceId)!!.state, programSyncNeeded1, snapshotList
                    )
                }
            }
        }
    }

    /**
     * Makes both sides run one program with currentDevice as reference. Example: incoming key 5,
     * current key 3. If incoming's 5 is TS3 and current's 3 is not, current switches to 5;
     * otherwise current's 3 is chosen. If incoming has no key 3, current then takes incoming's
     * first program; else incoming switches to the chosen program with current's state as
     * finetuning. Returns true when a switch happened.
     */
    private fun syncPrograms(
        currentDevice: HaDevice,
        incomingDevice: HaDevice,
        deviceData: HaDeviceData
    ): Boolean {
        val curState = currentDevice.state
        if (deviceData.programKey == curState.programKey) {
            return false
        }
        val hadTS3Program = programDataProvider.getProgram2(currentDevice, curState.programKey)
        val programBase = programDataProvider.getProgram2(incomingDevice, deviceData.programKey)
        var selectedProgram: HaDeviceProgram?
        if (programBase != null && programBase.isTs3ProgramKey && (null != hadTS3Program) && !hadTS3Program.isTs3ProgramKey) {
            ("Sync programs: program change on current device (" + currentDevice.side
                    + ") to TS3 from incoming device (" + incomingDevice.side + ")").let { s1 ->
            }
            selectProgram(
                currentDevice.deviceId, programBase,
                null
            )
            selectedProgram = programBase
        } else {
            selectedProgram = hadTS3Program
        }
        val programToCreate =
            programDataProvider.getProgram2(incomingDevice, curState.programKey)
        // Null only when no TS3 switch happened and the current device has no program for its own
        // key; nothing is synced then.
        if (selectedProgram == null) {
            return false
        }
        if (null == programToCreate) {
            val s = ("Sync programs: Connected program is NOT in the incoming device (" + incomingDevice.side + ")" +
                    " -> program change on current device (" + currentDevice.side + ") to Universal!")
            programActions.isSupported(selectedProgram.programKey)
            // The incoming device lacks the current key, so the current device moves to the
            // incoming device's first program, even after a TS3 switch above.
            val uncompiledPrograms = incomingDevice.programs.first()
            selectProgram(
                currentDevice.deviceId, uncompiledPrograms,
                null
            )
            return true
        }
        // A personal program is replaced by the incoming device's own program with the same key
        // before being selected there.
        if (selectedProgram.isPersonalProgram) {
            selectedProgram = programToCreate
        }
        (("Sync programs: program change on incoming device (" + incomingDevice.side + ")"
                + " to currently selected " + selectedProgram.programKey + "!")).let { s1 ->
        }
        // Passing curState makes selectProgram store the current device's finetuning on the
        // incoming device.
        selectProgram(
            incomingDevice.deviceId, selectedProgram,
            curState
        )
        return true
    }

    /**
     * Copies finetuning and mixer levels from the current device onto the incoming device's
     * settings and pushes them to the session listener; nothing happens when finetuning arrays
     * match and either no program needs special treatment or both mixer levels agree. Both ids
     * must resolve to devices, as the lookups are force-unwrapped.
     */
    private fun syncDeviceData(
        currentDeviceId: String, deviceData1: HaDeviceData,
        incomingDeviceId: String, deviceData2: HaDeviceData, programChanged: Boolean
    ) {
        val haSettings = dataModel.getDevice(currentDeviceId)
        val haDevice1 = dataModel.getDevice(incomingDeviceId)
        val haProgram1: HaDeviceProgram? =
            programDataProvider.getProgram2(haSettings!!, deviceData1.programKey)
        val haProgram2: HaDeviceProgram? =
            programDataProvider.getProgram2(haDevice1!!, deviceData2.programKey)
        // Level equality matters only when the program on either side, looked up by the key in
        // that side's own data, needs special treatment.
        val isSpecialVolumeCopyMode =
            (haProgram1 != null && haProgram1.needsSpecialTreatment()) || (haProgram2 != null && haProgram2.needsSpecialTreatment())
        val haSerializer = SoundMixerCalculator(haDevice1)
        val level2 = haSerializer.currentLevel()
        val currentLevel =
            SoundMixerCalculator(haSettings).currentLevel()
        val finetuningOutOfSync =
            !deviceData1.finetuningValues.contentEquals(deviceData2.finetuningValues)
        if (finetuningOutOfSync || (isSpecialVolumeCopyMode && level2 != currentLevel)) {
            val haDevice2 = dataModel.getSettings(incomingDeviceId)
            haDevice2.finetuningValues = deviceData1.finetuningValues
            // The current device's level is scaled and turned into steps by the incoming device's
            // calculator, giving the incoming side its own mic and sound-in steps for that level.
            val r1 = haSerializer.stepsFor(haSerializer.scaledLevel(currentLevel))
            haDevice2.micLevel = r1.micLevel
            haDevice2.soundInLevel = r1.soundInLevel
            // After a program switch to a non-ASHA key, wupsLevel takes the entry at index 4 of
            // the incoming device's neutral volumes.
            if (programChanged && !HaDeviceProgram.isAshaKey(deviceData1.programKey)) {
                haDevice2.wupsLevel = haDevice1.config.neutralVolumes[4]
            }
            val firstRun =
                if (HaDeviceProgram.isAshaKey(deviceData1.programKey)) CHANGE_WHILE_MUTED_DELAY_MS else 0L
            coroutineScope.launch(coroutineProvider.defaultContext) {
                delay(firstRun)
                val service = deviceActionService
                service.onDeviceStateChanged(haDevice1, haDevice2)
            }
        }
    }

    /**
     * Locks the device and stores WRONG_APP for it before publishing, in the same order as
     * cancelInitialization.
     */
    override fun startInitialization(deviceId: String) {
        "onHaModelInvalid() | mDeviceId = $deviceId".let { s1 ->
        }
        dataModel.setLocked(deviceId, true)
        dataModel.setConnectionState(deviceId, ConnectionState.WRONG_APP)
        notifyConnectionFlowChange3(deviceId)
    }

    /**
     * Switches a device to a program: the DeviceManager gets the key, optional finetuning from
     * deviceData and, for a personal program, a volume level read at progVcMode from a copy made
     * with a three-entry zero volume array. The writer receives that copy for personal programs
     * and the given program otherwise. The device must exist, as the lookup is force-unwrapped.
     */
    private fun selectProgram(deviceId: String, program2: HaDeviceProgram, deviceData: HaDeviceData?) {
        // notify validator and limit checker
        val haDevice = dataModel.getDevice(deviceId)!!
        dataModel.sessionTimer?.validate(
            haDevice.side,
            programDataProvider.getStatus(haDevice)
        )
        dataModel.limitChecker?.checkLimit(haDevice.side, haDevice.stateFlags)
        // Taken before any change, so listeners get the pre-switch settings as the old state.
        val previousSettings = HaDeviceData(dataModel.getSettings(deviceId))
        var program2 = program2
        dataModel.setSelectedProgram(deviceId, program2.programKey)
        if (deviceData != null) {
            dataModel.setDeviceFinetuning(deviceId, deviceData.finetuningValues)
        }
        if (program2.isPersonalProgram) {
            program2 = program2.deepCopy(0, volume = intArrayOf(0, 0, 0))
            dataModel.setVolumeLevel(deviceId, program2.volume[program2.progVcMode])
        }
        val programToCreate = previousSettings
        // The notification goes out after dataModel is updated, with the settings from before the
        // change; the writer is called last.
        notifyProgramChange2(haDevice, programToCreate!!, true)
        writer.onProgramChanged(haDevice, program2)
    }

    /**
     * Hands the device to the writer once the connection is connected and initialized.
     * @param leftSide the [HaDevice] whose connection state changed
     * @param print the new [ConnectionState] of the device
     */
    private fun notifyConnectionState(leftSide: HaDevice?, print: ConnectionState) {
        // Only CONNECTED_AND_INITIALIZED reaches the writer, and then leftSide must be non-null.
        if (print === ConnectionState.CONNECTED_AND_INITIALIZED) {
            writer.onDeviceInitialized(leftSide!!)
        }
    }

    /**
     * Notifies that the program data of the device has changed.
     * @param changeSide the [HaDevice] whose program changed
     * @param state [HaDeviceData] of the device before the change
     * @param forceNotification whether the change comes from a sync
     */
    private fun notifyProgramChange2(changeSide: HaDevice, state: HaDeviceData, forceNotification: Boolean) {
        val snapshotList = dataModel.snapshot
        val list = snapshotList.programs
        // Whether the snapshot's program list changed is decided by the DeviceManager and passed
        // on with the full snapshot list.
        val listChanged = dataModel.isProgramListChanged(list)
        "notifyProgramChange() | isOnSync = $forceNotification; programListChanged = $listChanged".let { s1 ->
        }
        // Device and other side are looked up again by id, so listeners get the stored versions
        // rather than the passed reference.
        val incomingProperty = dataModel.getDevice(changeSide.deviceId)
        val leftSide = dataModel.getDeviceForOther(changeSide)
        val curState = dataModel.getSettings(
            changeSide.deviceId
        )
        notificationCenter.notifyProgramChange(
            incomingProperty, leftSide, state, curState,
            listChanged, dataModel.snapshots, forceNotification
        )
    }

    companion object {
        /**
         * Delay in milliseconds before pushing synced settings when the current side's program key
         * is an ASHA key.
         */
        const val CHANGE_WHILE_MUTED_DELAY_MS = 600L
    }

}
