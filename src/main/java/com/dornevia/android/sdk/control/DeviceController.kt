package com.dornevia.android.sdk.control

import com.dornevia.android.sdk.internal.devices.DeviceManager
import com.dornevia.android.sdk.volume.HearingUtils
import com.dornevia.android.sdk.volume.VolumeController
import com.dornevia.android.sdk.notify.NotificationCenter
import com.dornevia.android.sdk.engine.mixer.SoundMixerCalculator
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.finetuning.Finetuning
import com.dornevia.android.sdk.prefs.DeviceUtils
import com.dornevia.android.sdk.hearigaids.data.models.DeviceStore
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceData
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

/**
 * A controller responsible for writing data to devices
 */
internal open class DeviceController(
    private val dataModel: DeviceManager,
    private val writer: ProgramListener,
    private val haBeep: VolumeController,
    private val notificationCenter: NotificationCenter,
    private val programDataProvider: DeviceStore
) : SessionListener {

    /**
     * Handles incoming event with [Finetuning]
     */
    override fun onEventReceived(finetuning: Finetuning) {
        // Every device gets the same values; devices that are not ready are skipped one by one in
        // the overload below.
        dataModel.getAllDevices().forEach { onEventReceived(it, finetuning.values) }
    }

    /**
     * Handles incoming event with fine tuning data
     *
     * @param finetuningArray    containing the finetuning values to be set to the devices.
     * @param device       the [HaDevice] device
     */
    open fun onEventReceived(device: HaDevice, finetuningArray: IntArray) {
        // A device that is not ready gets nothing stored, no notification and no write.
        if (!DeviceUtils.isReady(device)) return

        val side = device.side.name
        val values = finetuningArray.contentToString()
        val logMessage = "setFinetuning() | $side, values: $values"
        val deviceId = device.deviceId

        // The model is updated and listeners are notified before the values are written to the
        // device.
        dataModel.setDeviceFinetuning(deviceId, finetuningArray)

        val settings = dataModel.getSettings(deviceId)
        updateDeviceData(device, settings)
        writer.onArraySet(device, finetuningArray)
    }


    override fun onEnabledChanged(enabled: Boolean) {
        val left = dataModel.getDeviceBySide(Side.LEFT)
        val right = dataModel.getDeviceBySide(Side.RIGHT)

        // Called twice with the roles swapped, so each side's flag depends on whether the other
        // side is ready and connected.
        onEnabled(left, right, enabled)
        onEnabled(right, left, enabled)
    }

    /**
     * Applies the enabled state to [device]; flag 1 is added when [other] is ready and connected
     *
     * @param device      the [HaDevice] device to write to
     * @param other       the device on the other side
     * @param isChecked   the enabled state
     */
    private fun onEnabled(device: HaDevice?, other: HaDevice?, isChecked: Boolean) {
        // A missing or unready side is skipped; the other side is still handled by its own call.
        if (device == null || !device.isReadyToUse) return

        val deviceId = device.deviceId
        programDataProvider.setDeviceEnabled(device, isChecked)

        // Only this local copy gets bit 1; device.stateFlags is not changed, and disabling never
        // sets it. For example, flags 4 becomes 5.
        var flags = device.stateFlags
        if (isChecked && other != null && other.isReadyToUse && programDataProvider.isConnected(other)) {
            flags = flags or 1
        }

        dataModel.setDeviceMuted(deviceId, isChecked)

        val deviceData = dataModel.getSettings(deviceId)
        updateDeviceData(device, deviceData)

        writer.onVolumeSet(device, flags)
    }

    open fun updateDeviceData(device: HaDevice, deviceData: HaDeviceData) {
        // Built before setDeviceData so that listeners receive the state as it was before this
        // update, next to the new data.
        val oldData = HaDeviceData(device.state)
        dataModel.setDeviceData(device.deviceId, deviceData)
        // The snapshot passed is the one for the new data's program key, not the old one.
        notificationCenter.notifyDataChanged(device, dataModel.getDeviceForOther(device), oldData, deviceData, dataModel.snapshots, dataModel.getSnapshotSupplier(), false, dataModel.getSnapshotById(deviceData.programKey))
    }

    /**
     * Writes the volume using the vc mode of the device's active program
     *
     * @param deviceSide side of the required device
     */
    override fun onSessionStarted(deviceSide: Side, volume: Int, beep: Boolean, connected: Boolean) {
        val device = dataModel.getDeviceBySide(deviceSide)
        if (device == null || !DeviceUtils.isReady(device)) return

        // Without an active program on this device nothing is written, because the vc mode comes
        // from that program.
        val heaProgram = programDataProvider.getActiveProgram(device) ?: return

        val vcMode = heaProgram.progVcMode
        val beepByte = haBeep.computeBeep(device, beep, volume, vcMode)
        validateAndWriteVolume(device, volume, connected, beepByte, vcMode)
    }

    /**
     * Writes the volume using the given vc mode
     *
     * @param deviceSide side of the required device
     */
    override fun onSessionStartedWithTimeout(deviceSide: Side, volume: Int, beep: Boolean, connected: Boolean, vcMode: Int) {
        val device = dataModel.getDeviceBySide(deviceSide)
        if (device == null || !DeviceUtils.isReady(device)) return

        // Unlike onSessionStarted, this needs no active program, because the caller supplies the
        // vc mode.
        val beepByte = haBeep.computeBeep(device, beep, volume, vcMode)
        validateAndWriteVolume(device, volume, connected, beepByte, vcMode)
    }

    /**
     * Handles incoming event with sound in and mic mixer values
     *
     * @param level the [Int] with sound mixer values level
     */
    override fun onLevelChanged(level: Int, hasE2ESync: Boolean) {
        // Both sides get the same percent; each side is scaled by its own calculator.
        writeSoundMixer(dataModel.getDeviceBySide(Side.LEFT), level, hasE2ESync)
        writeSoundMixer(dataModel.getDeviceBySide(Side.RIGHT), level, hasE2ESync)
    }

    /**
     * Writes the mic and sound in levels computed from the mixer percent
     *
     * @param percent    the sound mixer percent
     * @param hasE2ESync flag indicating whether e2e communication is established
     * @param device     the device to send the levels to
     */
    private fun writeSoundMixer(device: HaDevice?, percent: Int, hasE2ESync: Boolean) {
        if (device == null || !DeviceUtils.isReady(device)) {
            return
        }

        val logMessage = "setSoundMixer() | ${device.side.name}, percent: $percent, e2eSync: $hasE2ESync"

        val mixerCalculator = SoundMixerCalculator(device)
        val scaled = mixerCalculator.scaledLevel(percent)
        // The model is unmuted and listeners are notified with the record fetched after the
        // change, before the levels are stored.
        dataModel.setDeviceMuted(device.deviceId, false)

        val currentDevice = dataModel.getDevice(device.deviceId)
        notificationCenter.notifyDeviceChanged(currentDevice, dataModel.getDeviceForOther(dataModel.getDevice(device.deviceId)))

        val state = mixerCalculator.stepsFor(scaled)

        val deviceData = dataModel.getSettings(device.deviceId)
        // Mute is cleared in the settings too, so the stored data agrees with the unmute above.
        deviceData.mute = 0
        deviceData.micLevel = state.micLevel
        deviceData.soundInLevel = state.soundInLevel

        updateDeviceData(device, deviceData)

        // Writes the same mic and sound-in steps that were just stored.
        writer.onFlagSet(device, state.micLevel, state.soundInLevel, hasE2ESync)
    }

    /**
     * Stores the given data for the device and writes the full settings to it
     *
     * @param device     the device to write to
     */
    override fun onDeviceStateChanged(device: HaDevice, state: HaDeviceData) {
        // Stored first so that getDevice returns the updated record; the !! throws if the id is no
        // longer known.
        updateDeviceData(device, state)
        val lastDevice = dataModel.getDevice(device.deviceId)!!
        // The program byte is always 0x02 and e2e sync is always false here.
        writer.onFullSettingsSet(lastDevice, state.soundInLevel2, state.micLevel2, state.wupsLevel2, state.mute,
                state.finetuningValues, 0x02, false)
    }

    /**
     * Sets the sound in muted state on both devices
     *
     * @param isBusy the muted state
     */
    override fun onBusyChanged(isBusy: Boolean) {
        val left = dataModel.getDeviceBySide(Side.LEFT)
        val right = dataModel.getDeviceBySide(Side.RIGHT)

        onSoundInMuted(left, isBusy)
        onSoundInMuted(right, isBusy)
    }

    /**
     * Sets flag 3 on the device and writes its state flags
     *
     * @param device the device to send the flags to
     */
    private fun onSoundInMuted(device: HaDevice?, flag: Boolean) {
        if (device == null || !device.isReadyToUse) {
            return
        }

        // The flag is set on the device object and in the model, so the stateFlags written below
        // include it.
        device.setFlag(3, flag)
        val active = programDataProvider.getActiveProgram(device)
        // Mute follows the flag only when the active program uses vc mode 3.
        if (active != null && active.progVcMode == 3) {
            dataModel.setDeviceMuted(device.deviceId, flag)
        }

        val logMessage = "soundInMuted | ${device.side.name} $flag"
        dataModel.setDeviceFlag(device.deviceId, 3, flag)
        writer.onVolumeSet(device, device.stateFlags)

    }

    /**
     * Stores the volume and writes it to the device.
     *
     * @param volume     the volume to write.
     * @param hasE2ESync flag indicating whether e2e communication is established
     * @param beep       the beep value to write
     * @param vcMode     the volume control mode
     */
    private fun validateAndWriteVolume(device: HaDevice, volume: Int,
                                       hasE2ESync: Boolean, beep: Byte, vcMode: Int) {
        val logMessage = "validateAndWriteVolume() | ${DeviceUtils.label(device)}, VcMode: $vcMode  " +
                "${device.getStateValue(vcMode)} volume:  $volume  , beep: ${beep.toInt()}"

        val validator = dataModel.sessionTimer
        // Validation runs only when the model has a validator.
        validator?.validate(device.side, volume)

        // The program is the active device's program, which may not belong to [device]; without
        // one nothing is stored or written.
        val activeProgram = getActiveProgram() ?: return

        val settingsData = dataModel.getSettings(device.deviceId)
        // The volume is stored in the slot for this vc mode only.
        settingsData.setVolumeLevel(vcMode, volume)

        // Unmutes only if the program allows it and the volume is for that program's own vc mode.
        val isUnmuting = activeProgram.isUnmuteOnVolumeChange() && activeProgram.progVcMode == vcMode

        if (isUnmuting) {
            settingsData.mute = 0
            dataModel.setDeviceMuted(device.deviceId, false)
            val hearingAid = dataModel.getDevice(device.deviceId)
            val otherDevice = dataModel.getDeviceForOther(dataModel.getDevice(device.deviceId))
            notificationCenter.notifyDeviceChanged(hearingAid, otherDevice)
        }

        if (activeProgram.isTs3Program && HearingUtils.hasMicMute(device.stateFlags)) {
            // Clears flag 3 first, which sends its own flags write, so the mute set next reflects
            // the cleared flags.
            onSoundInMuted(device, false)
            settingsData.mute = device.stateFlags
            val hearingAid = dataModel.getDevice(device.deviceId)
            val otherDevice = dataModel.getDeviceForOther(device)
            notificationCenter.notifyDeviceChanged(hearingAid, otherDevice)
        }

        updateDeviceData(device, settingsData)
        // isUnmuting lets the write carry the unmute that was applied above.
        writer.onProgramSet(device, vcMode, volume, beep, hasE2ESync, isUnmuting)
    }

    /**
     * @return active [HaDeviceProgram] program of the active device, or `null`
     */
    open fun getActiveProgram(): HaDeviceProgram? {
        val activeDevice = dataModel.getActiveDevice()
        return if (activeDevice != null && activeDevice.isReadyToUse) {
            // Null when there is no active device or it is not ready.
            dataModel.getSnapshotById(activeDevice.getState().programKey)
        } else null
    }

}
