/*
 * Coordinates program changes across the devices held by the DeviceManager. It creates personal
 * programs from a template, stores edited ones, deletes personal programs or Ts3 keys, switches
 * the selected program and reapplies current settings. Each path follows the same order: update
 * device data through dataModel, persist per-side programs through personalProgramStorage, call
 * the matching writer callback, then report through notificationCenter with the current
 * programsList. setSideValue is the shared path that captures the old data, applies the new data,
 * decides whether the program list changed and sends the notification. Old data is captured with
 * HaDeviceData(...) before any update, so notifications can carry both the before and after state.
 */
package com.dornevia.android.sdk.control

import androidx.core.util.Supplier
import com.dornevia.android.sdk.DemoSpecification
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.internal.devices.DeviceManager
import com.dornevia.android.sdk.stack.Stack2
import com.dornevia.android.sdk.stack.StackSelector
import com.dornevia.android.sdk.prefs.DeviceUtils
import com.dornevia.android.sdk.prefs.ListProvider
import com.dornevia.android.sdk.prefs.isStreamingOrProgramChange
import com.dornevia.android.sdk.program.lookup.ProgramRepository
import com.dornevia.android.sdk.notify.NotificationCenter
import com.dornevia.android.sdk.hearigaids.data.models.DeviceStore
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceData
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.hearigaids.data.models.Timestamp
import java.util.Date
import kotlin.math.max

/**
 * Implements ProgramProcessor. tvProgramActions is used only by setSideValue, to report a
 * streaming or program change to a linked device that is ready to use.
 */
internal open class ProgramManager(
    open val dataModel:              DeviceManager,
    open val writer:                 ProgramListener,
    open val notificationCenter:     NotificationCenter,
    open val personalProgramStorage: ProgramRepository,
    open val programDataProvider:    DeviceStore,
    private val tvProgramActions:    PairingCallback,
    open val demoSpecification:      DemoSpecification,
    open val programStackMapper:     StackSelector
) : ProgramProcessor {

    /**
     * Reads dataModel.allDevices again on every access, so each loop sees the device list as it is
     * at that moment.
     */
    private val devices get() = dataModel.allDevices

    // New program keys are always above 127 and above every existing key.
    private fun createProgramKey(): Int {
        // maxByOrNull yields null for an empty list, which falls back to 0. Examples: no programs
        // gives 128, a highest key of 50 gives 128, and a highest key of 140 gives 141.
        val maxProgramKey = dataModel.programsList
            .maxByOrNull(HaDeviceProgram::programKey)
            ?.programKey ?: 0
        return max(127, maxProgramKey) + 1
    }

    /**
     * Returns the merge supplier together with whether dataModel reports the program list as
     * changed for the supplier's programs. Callers that keep the supplier will call get() on it
     * again later.
     */
    private fun act() =
        with(dataModel.resolveProgramListMergeResultSupplier()) {
            Pair(this, dataModel.isProgramListChanged(get().programs))
        }

    /**
     * Returns null unless DeviceUtils.isInitialized accepts the initialized device. Otherwise it
     * looks up the program by the key stored in that device's data.
     */
    open fun getInitializedProgram(): HaDeviceProgram? {
        val activeDevice = dataModel.initializedDevice
        return if (DeviceUtils.isInitialized(activeDevice)) {
            dataModel.getProgram(activeDevice.data.programKey)
        } else {
            null
        }
    }

    /**
     * Returns false when no initialized program exists.
     */
    private fun isCurrentProgram(programKey: Int) = getInitializedProgram()?.programKey == programKey

    /**
     * Adds a new program built from the template. deepCopy gives it a fresh key, and
     * activateProgram runs for every initialized device. Only after all devices are updated does
     * each one receive a switch notification. The return value is looked up again by the new key.
     */
    override fun applyProgram(program: HaDeviceProgram): HaDeviceProgram {
        val message = "createProgram() | $program"

        val createdProgram = program.deepCopy(programKey = createProgramKey())
        val initialized = devices.filter(DeviceUtils::isInitialized)
        // Captured before activateProgram changes device data, keyed by device id, so each
        // notification can report the state before the change.
        val oldData = initialized.associate { it.id to HaDeviceData(it.data) }
        initialized
        .forEach { device -> activateProgram(device, createdProgram) }

        dataModel.currentSnapshot
        // The new program is announced on each side as the selected one, with the list that now holds it.
        initialized.forEach {
            notificationCenter.notifyProgramSwitch(it, dataModel.getDeviceForOther(it), oldData[it.id], it.data, true, dataModel.programsList)
        }
        return dataModel.getProgram(createdProgram.programKey)
    }

    /**
     * Builds each initialized device's program with synced = true, so the passed program is the
     * base rather than the device's active program. The result replaces the stored program for
     * that device's side and is then handed to applyProgramToDevice.
     */
    override fun copyProgram(program: HaDeviceProgram): HaDeviceProgram {
        val message = "updateProgram() | $program"

        devices.filter(DeviceUtils::isInitialized)
        .forEach { device ->
            val newSettings = buildProgramForDevice(device, program, true)
                    .also { personalProgramStorage.replaceProgram(device.side, it) }

            // Fetches the device again by id, so the writer callback gets the device as dataModel
            // holds it now.
            dataModel.getDevice(device.id).also { applyProgramToDevice(it, newSettings) }
        }

        return dataModel.getProgram(program.programKey)
    }

    /**
     * The Ts3 check comes first, so a key matching both tests goes to removeProgramKey. Both
     * helpers return true, so the result is false only for keys that are neither Ts3 nor personal.
     */
    override fun isSupported(programKey: Int): Boolean {
        return when {
            HaDeviceProgram.isTs3Key(programKey) -> removeProgramKey(programKey)
            HaDeviceProgram.isPersonalKey(programKey) -> switchProgram(programKey, dataModel.getProgram(programKey))
            else -> false
        }
    }


    /**
     * Only personal programs are counted. The stored count is the program's usageCount plus one,
     * so a count of 4 is saved as 5.
     */
    private fun incrementUsageCount(program: HaDeviceProgram) {
        if (!program.isPersonalProgram) {
            val message = "incrementUsageCount() | key: ${program.programKey} " +
                    "not a personal program - ignoring"
        } else {
            val message = "Previous usage count: ${program.usageCount}"
            personalProgramStorage.saveProgram(program, program.usageCount + 1)
        }
    }

    /**
     * The change flag from act() is dropped, because setSideValue computes its own flag.
     */
    private fun notifyDeviceProgramList(device: HaDevice) {
        val (supplier, _) = act()
        setSideValue(device.id, device.data, supplier)
    }

    /**
     * Resolves a fresh merge supplier for each call.
     */
    override fun setSideValue(deviceId: String, data: HaDeviceData) {
        val listSupplier = dataModel.resolveProgramListMergeResultSupplier()
        setSideValue(deviceId, data, listSupplier)
    }

    /**
     * Old data is captured before updateDeviceData so the before and after states can be compared.
     * Settings are looked up for both the old and the new program key.
     */
    open fun setSideValue(deviceId: String, data: HaDeviceData, supplier: Supplier<ListProvider>) {
        val device = dataModel.getDevice(deviceId)
        val linked = dataModel.getDeviceForOther(device)
        val oldData = HaDeviceData(device.data)
        val oldSettings = programDataProvider.getProgram2(device, oldData.programKey)
        val newSettings = programDataProvider.getProgram2(device, data.programKey)
        // The stack merge runs only when the new key has settings, and EmptyMergeResult stands in
        // otherwise. oldSettings may be null when it is passed in.
        val intersection = newSettings
                ?.let { programStackMapper.apply(oldSettings, newSettings) }
                ?: Stack2.EmptyMergeResult

        dataModel.updateDeviceData(deviceId, data)
        // Called after updateDeviceData so the merge result reflects the new device data.
        val mergeResult = supplier.get()
        // Example: an unchanged program list with a valid merge result still counts as a list
        // change.
        val programListChanged = dataModel.isProgramListChanged(mergeResult.programs) || intersection.isValid()
        val updatedDevice = dataModel.getDevice(deviceId)

        // The linked device is told only when the change is a streaming or program change and the
        // link reports isReadyToUse.
        if (oldData.isStreamingOrProgramChange(data)) {
            if (linked?.isReadyToUse == true) {
                tvProgramActions.onDevicePaired(updatedDevice, linked, data)
            }
        }

        val currentSnapshot = dataModel.getProgram(data.programKey)
        notificationCenter.notifyDataChanged(updatedDevice, linked, oldData, data, dataModel.programsList,
                                               supplier, programListChanged, currentSnapshot)
    }

    /**
     * Recomputes the list-change flag and reads the device's current data as the new state, so it
     * must run after the device data has been updated.
     */
    private fun notifyProgramChange(currentDevice: HaDevice, oldData: HaDeviceData, isOnSync: Boolean) {
        val (_, programListChanged) = act()

        val message = "notifyProgramChange() | isOnSync = $isOnSync programListChanged = $programListChanged"
        val linkedDevice = dataModel.getDeviceForOther(currentDevice)
        val newSettings = dataModel.getDeviceData(currentDevice.id)
        notificationCenter.notifyProgramChange(currentDevice, linkedDevice, oldData, newSettings,
                                               programListChanged, dataModel.programsList, isOnSync)
    }

    /**
     * Does nothing when checkInitialized rejects the device or when the key has no settings for
     * this device.
     */
    open fun updateDeviceOnProgramChange(device: HaDevice, programKey: Int, isOnSync: Boolean) {
        if (!DeviceUtils.checkInitialized(device, "updateDeviceOnProgramChange() | $programKey"))
            return

        val settings = programDataProvider.getProgram2(device, programKey)
        if (settings != null) {
            var newDeviceData = dataModel.getDeviceData(device.id)

            // The state is recomputed from the settings unless the key is a Ts3 key. In demo mode
            // it is recomputed for Ts3 keys too.
            if (!settings.isTs3ProgramKey || demoSpecification.isDemoMode) {
                newDeviceData = programDataProvider.updateState(device, settings, newDeviceData)
            }

            // Ts3 keys always leave mute at 0, even after updateState.
            if (settings.isTs3ProgramKey)
                newDeviceData.mute = 0

            // The key is written last, so updateState sees the data with the previous key.
            newDeviceData.programKey = programKey
            dataModel.updateDeviceData(device.id, newDeviceData)

            dataModel.getDevice(device.id).also {
                // Built from the device object passed in, not from the device fetched above. A
                // notification goes out only when isOnSync is true, and it passes false onward.
                val oldData = HaDeviceData(device.data)
                if (isOnSync) {
                    notifyProgramChange(it, oldData, false)
                }
            }
        }
    }

    /**
     * Returns early when the device is not initialized or the new key has no settings. Otherwise
     * writer.onProgramChanged is always the final step.
     */
    private fun setProgram(
        device:      HaDevice,
        programKey:  Int,
        oldSettings: HaDeviceProgram
    ) {
        with(dataModel) {
            if (!DeviceUtils.isInitialized(device)) {
                val message = "setProgram($programKey) | Device not initialized - ignoring"
                return
            }

            val message = "setProgram() | ${device.side.name}, $programKey"
            val newSettings = programDataProvider.getProgram2(device, programKey) ?: return
            // True when either the old or the new program is personal.
            val oldPersonalStatus = oldSettings.isPersonalProgram || newSettings.isPersonalProgram
            val linkedDevice = getDeviceForOther(device)
            // Both maps get the same key and time. leftSettings loses its entry again when the new
            // program is personal.
            rightSettings[device.id] = Timestamp(newSettings.programKey, Date().time)
            leftSettings[device.id] = Timestamp(newSettings.programKey, Date().time)
            // Both statuses are read before any validation. The linked status is 0 when the linked
            // device is not ready.
            val startedState = programDataProvider.getStatus(device)
            val linkStartedState = if (linkedDevice?.isReadyToUse == true) programDataProvider.getStatus(linkedDevice) else 0

            // Example: personal to non-personal takes the second branch and keeps leftSettings.
            // Non-personal to non-personal takes neither branch and clears both listeners below.
            when {
                newSettings.isPersonalProgram -> {
                    leftSettings.remove(device.id)
                    sessionTimer?.validate(device.side, startedState)
                    statusListener?.checkLimit(device.side, device.stateFlags)

                    if (linkedDevice?.isReadyToUse == true) {
                        sessionTimer?.validate(linkedDevice.side, linkStartedState)
                        statusListener?.checkLimit(linkedDevice.side, linkedDevice.stateFlags)
                    }
                }
                oldPersonalStatus -> {
                    sessionTimer?.validate(device.side, startedState)
                    statusListener?.checkLimit(device.side, device.stateFlags)

                    if (linkedDevice?.isReadyToUse == true) {
                        sessionTimer?.validate(linkedDevice.side, linkStartedState)
                        statusListener?.checkLimit(linkedDevice.side, linkedDevice.stateFlags)
                    }
                }
            }

            if (!oldPersonalStatus) {
                statusListener?.clear()
                sessionTimer?.clear()
            }

            writer.onProgramChanged(device, newSettings)
        }
    }

    /**
     * Merges a base program with the device's live state.
     */
    private fun buildProgramForDevice(
        device: HaDevice,
        program: HaDeviceProgram,
        synced:  Boolean
    ): HaDeviceProgram {
        val active = programDataProvider.getActiveProgram(device)
        // The elvis operator binds to active only. With synced = true the passed program is used,
        // and IllegalStateException is thrown only when synced is false and there is no active
        // program.
        val oldProgram = if (synced) program else active
                ?: throw IllegalStateException()

        val state = device.data
        // copyOf gives a separate array, so the writes below leave the base program's volume
        // untouched. The array needs at least five entries.
        val volume = oldProgram.volume.copyOf()

        volume[2] = state.micLevel2
        volume[3] = state.soundInLevel2

        // progVcMode 2 or 3 reads volumeLevels[4]. Any other mode indexes volumeLevels directly,
        // so mode 1 gives volumeLevels[1].
        volume[4] = if (oldProgram.progVcMode == 3 || oldProgram.progVcMode == 2)
            state.volumeLevels[4]
        else
            state.volumeLevels[oldProgram.progVcMode]

        var progressSteps     = oldProgram.volumeSteps
        var steps = oldProgram.soundInVolumeSteps

        // Step counts come from the device config whenever the active program is not personal,
        // even if the base is the passed program.
        if (active != null && !active.isPersonalProgram) {
            val config = device.config
            progressSteps = config.getVolume(active.progVcMode)
            steps = config.getVolume(3)
        }

        var baseProgramKey = oldProgram.programKey
        var wupsLearning   = ByteArray(0)
        var usageCount     = 0

        // A personal base keeps its origin key and stored learning data and count. If storage has
        // no entry, the base is returned unchanged, without the merged values.
        if (oldProgram.isPersonalProgram) {
            baseProgramKey = oldProgram.basedOnProgramKey
            val value = personalProgramStorage.loadProgram(device.side, oldProgram.programKey)
                    ?: return oldProgram

            wupsLearning = value.wupsLearning
            usageCount   = value.usageCount
        }

        return oldProgram.deepCopy(
            programKey = program.programKey,
            basedOnProgramKey = baseProgramKey,
            smartSpeakA = program.smartSpeakA,
            smartSpeakB = program.smartSpeakB,
            volume = volume,
            mute = state.mute,
            volumeSteps = progressSteps,
            soundInVolumeSteps = steps,
            wupsLearning = wupsLearning,
            creationTimeStamp = System.currentTimeMillis(),
            usageCount = usageCount,
            ppStack = program.ppStack,
            finetuning = state.finetuningValues
        )
    }

    /**
     * Does nothing without an active program. Continues only when the program built from the
     * active one reports isPersonalProgram.
     */
    private fun activateProgram(
        device: HaDevice,
        newProgram: HaDeviceProgram
    ) {
        val activeProgram = programDataProvider.getActiveProgram(device) ?: return
        val programKey = activeProgram.programKey
        val personalProgram = buildProgramForDevice(device, newProgram, false)

        if (!personalProgram.isPersonalProgram) return

        // A new program starts with a usage count of 1.
        personalProgram.usageCount = 1
        personalProgram.personalProgramType = newProgram.personalProgramType
        val newState = dataModel.getDeviceData(device.id)
        newState.programKey = newProgram.programKey
        dataModel.updateDeviceData(device.id, newState)
        personalProgramStorage.addProgram(device.side, personalProgram)

        // The active program's key from before the change is passed as the channel.
        notifyProgramSet(device, personalProgram, programKey)
    }

    /**
     * The writer is called before the list notification.
     */
    private fun notifyProgramSet(device: HaDevice, program: HaDeviceProgram, channel: Int) {
        writer.onProgramChangedAt(device, program, channel)
        notifyDeviceProgramList(device)
    }

    /**
     * Forwards the program through writer.onProgramRemoved, then refreshes the list notification.
     */
    private fun applyProgramToDevice(device: HaDevice, newProgram: HaDeviceProgram) {
        writer.onProgramRemoved(device, newProgram)
        notifyDeviceProgramList(device)
    }

    /**
     * Deletes the key from storage for every device's side. If that program was the current one,
     * every device falls back to its basedOnProgramKey. Always reports a list update and returns
     * true.
     */
    private fun switchProgram(programKey: Int, program: HaDeviceProgram): Boolean {
        // Checked before the deletions, so it reflects the program selected on entry.
        val programUsed = isCurrentProgram(programKey)

        devices.forEach { device ->
            personalProgramStorage.deleteProgram(device.side, programKey)
        }

        dataModel.currentSnapshot

        if (programUsed) {
            // setVolumeLevel loops over all devices itself, so here it runs once per device,
            // before that device's synced update.
            devices.forEach { device ->
                val newProgramKey = program.basedOnProgramKey

                setVolumeLevel(newProgramKey)
                updateDeviceOnProgramChange(device, newProgramKey, true)
            }

            val ha = dataModel.initializedDevice
            val linked = dataModel.getDeviceForOther(ha)
            notificationCenter.notifyProgramSwitch(ha, linked, ha.data, ha.data, false,
                                                   dataModel.programsList)

            // Each initialized device is told to move from the deleted key to its base key.
            devices.filter(DeviceUtils::isInitialized)
            .forEach { writer.onChannelSet(it, programKey, program.basedOnProgramKey) }
        }

        notificationCenter.notifyProgramListUpdated(dataModel.programsList)
        return true
    }

    /**
     * Does nothing beyond the release when no initialized program exists. That program becomes
     * oldProgram for every setProgram call.
     */
    override fun setVolumeLevel(programKey: Int) {
        notificationCenter.release()

        dataModel.currentSnapshot
        getInitializedProgram()?.let { oldProgram ->
            val oldDeviceData = HashMap<Side, HaDeviceData>()
            val currentDevices = devices
            // All devices are updated without notification first. Notifications and setProgram
            // then follow in a second pass.
            currentDevices.forEach {
                oldDeviceData[it.side] = it.data
                updateDeviceOnProgramChange(it, programKey, false)
            }
            currentDevices.forEach {
                if (DeviceUtils.isInitialized(it)) {
                    // The !! holds because the first loop recorded every side.
                    notifyProgramChange(it, oldDeviceData[it.side]!!, false)
                }
                setProgram(it, programKey, oldProgram)
            }
            // Counts usage for whichever program is current after the switch. Only personal
            // programs are counted.
            getInitializedProgram()?.let { incrementUsageCount(it) }
        }
    }

    /**
     * Removes the key from every device. Devices whose active program has that key, or is of Ts3
     * type, fall back to key 0 with a synced notification. Always returns true.
     */
    private fun removeProgramKey(programKey: Int): Boolean {
        personalProgramStorage.setActiveProgramKey(programKey)
        devices.forEach { dataModel.removeProgramKeyFrom(it.id, programKey) }

        dataModel.currentSnapshot
        devices.forEach {
            programDataProvider.getActiveProgram(it)?.run {
                if (this.programKey == programKey || isTs3ProgramType) {
                    updateDeviceOnProgramChange(it, 0, true)
                }
            }
        }

        val programAt  = dataModel.programsList
        val ha         = dataModel.initializedDevice
        val linked     = dataModel.getDeviceForOther(ha)
        notificationCenter.notifyProgramSwitch(ha, linked, ha.data,
                                               ha.data, false, programAt)

        // Each initialized device is told to move from the removed key to 0, and its TV pairing
        // flag is cleared.
        devices.filter(DeviceUtils::isInitialized).run {
            forEach {
                writer.onChannelSet(it, programKey, 0)
                dataModel.setTvPaired(it.id, false)
            }
        }

        notificationCenter.notifyProgramListUpdated(programAt)

        return true
    }

    /**
     * Recomputes each initialized device's state from the settings of its current key. It routes
     * the result through setSideValue for notifications, then sends the full settings to the
     * writer. Devices whose key has no settings are skipped.
     */
    override fun reset() {
        devices.filter(DeviceUtils::isInitialized).forEach {
            programDataProvider.getProgram2(it, it.data.programKey)?.let { programV2 ->
                programDataProvider.updateState(it, programV2, dataModel.getDeviceData(it.id)).apply {
                    setSideValue(it.id, this)
                    writer.onFullSettingsSet(it, soundInLevel2, micLevel2, wupsLevel2,
                                             mute, finetuningValues, 2, false)
                }
            }
        }
    }
}
