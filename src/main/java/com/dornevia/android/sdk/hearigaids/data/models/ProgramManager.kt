package com.dornevia.android.sdk.hearigaids.data.models

import com.dornevia.android.sdk.volume.HearingUtils
import com.dornevia.android.sdk.program.lookup.ProgramRepository
import com.dornevia.android.sdk.prefs.ProgramIdMatcher

/**
 * Resolves and caches the active program of a hearing aid.
 */
class ProgramManager(private val personalProgramStorage: ProgramRepository) : DeviceStore {

    /**
     * Cache of the last resolved program; it is reused only while its program key matches the key
     * in the device state.
     */
    private var currentProgram: HaDeviceProgram? = null

    override fun getActiveProgram(haDevice: HaDevice): HaDeviceProgram? {
        // Nothing to resolve until the device is ready to use
        if (!haDevice.isReadyToUse()) {
            return null
        }

        val programKey: Int = haDevice.state.programKey
        val activeProgram: HaDeviceProgram? = currentProgram

        // A key change in the device state makes the cached program stale, so it is resolved again
        // below.
        if (activeProgram != null && activeProgram.programKey == programKey) {
            return currentProgram
        }

        // When no program resolves for the key, the device's first program is used, so the cache
        // ends up null only when the device has no programs either.
        currentProgram = getProgram2(haDevice, programKey)
            ?: haDevice.programs.firstOrNull()

        return currentProgram
    }

    /**
     * looks into state and finds corresponding volume control level
     */
    override fun getStatus(device: HaDevice): Int = getActiveProgram(device)?.progVcMode?.let { device.getStateValue(it) } ?: -1

    /**
     * @return true if active program supported by device [HaDevice]
     */
    override fun isLocked(device: HaDevice): Boolean = getActiveProgram(device)?.let { device.isProgramSupported(it) } == true

    /**
     * getActiveProgram has just refreshed currentProgram, so the level goes to the same program
     * and to the device state, both keyed by its volume control mode. Nothing happens without an
     * active program.
     */
    override fun setStatus(device: HaDevice, status: Int) {
        val activeProgram = getActiveProgram(device)
        if (activeProgram != null) {
            currentProgram?.setVolumeAt(activeProgram.progVcMode, status)
            device.setStateValue(activeProgram.progVcMode, status)
        }
    }

    override fun getProgram2(haDevice: HaDevice, programKey: Int): HaDeviceProgram? {
        return when {
            // The return leaves the whole function, so an incomplete device gets null without the
            // createForKey fallback.
            !haDevice.isComplete() -> return null

            // Special and personal keys are loaded from personal program storage for the device side, and other
            // keys are matched among the device's own programs. A null from either falls back to
            // HaDeviceProgram.createForKey.
            HaDeviceProgram.isSpecialProgramKey(programKey) || HaDeviceProgram.isPersonalKey(programKey) -> {
                if (HaDeviceProgram.isSpecialProgramKey(programKey) || HaDeviceProgram.isPersonalKey(programKey)) {
                    personalProgramStorage.loadProgram(haDevice.side, programKey)
                } else {
                    null
                }
            }

            else -> haDevice.programs.firstOrNull(
                predicate = ProgramIdMatcher(programKey)
            )
        } ?: HaDeviceProgram.createForKey(programKey)
    }

    override fun getPrograms(haDevice: HaDevice, programKey: Int): List<HaDeviceProgram> {
        return personalProgramStorage.listPrograms(haDevice.side, programKey)
    }

    /**
     * Replaces the cached active program.
     * @param program
     */
    override fun removeProgram(program: HaDeviceProgram) {
        // The next getActiveProgram call keeps this program only if its key matches the device
        // state.
        currentProgram = program
    }

    /**
     * Checks whether the active program of [haDevice] or of [another] uses a TS3 program key,
     * see [HaDeviceProgram.isTs3ProgramKey].
     *
     * @param haDevice [HaDevice]
     * @param another [HaDevice]
     * @return boolean indicating if any of the active programs has a TS3 program key
     */
    override fun isSameDevice(haDevice: HaDevice, another: HaDevice?) =
        getActiveProgram(haDevice)?.isTs3ProgramKey == true || another?.let { getActiveProgram(it) }?.isTs3ProgramKey == true

    /**
     * Enables/disables
     * @param enabled
     */
    override fun setDeviceEnabled(device: HaDevice, enabled: Boolean) {
        val activeProgram: HaDeviceProgram = getActiveProgram(device) ?: return
        val stateIndex = HearingUtils.getStateIndex(activeProgram)

        currentProgram?.mute = if (enabled) stateIndex else 0
        device.setStateFlag(stateIndex, enabled)
    }

    /**
     * A null or not-ready device gives false.
     */
    override fun isConnected(device: HaDevice?): Boolean = device?.takeIf { it.isReadyToUse() }?.let {
        getActiveProgram(it)
    }?.isMtOrActiveZen == true

    /**
     * Sets the values of [program] on [deviceData]
     * @param deviceData state
     * @return same data with actual values set from populated program
     */
    override fun updateState(device: HaDevice, program: HaDeviceProgram, deviceData: HaDeviceData): HaDeviceData {
        // Personal programs carry their own levels, and entries 0 and 1 of volumeLevels stay zero.
        if (program.isPersonalProgram) {
            deviceData.soundInLevel = program.volume3
            deviceData.micLevel = program.volume2
            deviceData.wupsLevel = program.volume4
            deviceData.volumeLevels = intArrayOf(0, 0, program.volume2, program.volume3, program.volume4)
            deviceData.mute = program.mute
            deviceData.finetuningValues = program.finetuning
        } else {
            deviceData.micLevel = device.config.neutralVolume2
            deviceData.soundInLevel = device.config.neutralVolume3
            deviceData.wupsLevel = device.config.neutralVolume4
            deviceData.mute = 0

            // Only the entry for the program's volume control mode is set, so neutralVolumes must
            // have an index for it.
            deviceData.setVolumeLevel(program.progVcMode, device.config.neutralVolumes[program.progVcMode])

            // for neutral programs fine tuning values set to zero
            deviceData.finetuningValues = intArrayOf(0, 0, 0)
        }

        // The passed instance is changed in place and returned.
        return deviceData
    }
}
