/*
 * Keeps stored personal programs in step with the connected hearing aids, implementing
 * ProgramRepository over three DAOs and a device data store. Program rows and their side links go
 * through personalProgramDao. Preferences and IP data are keyed by a program's derived key and are
 * removed together through deleteByNames whenever programs go away. applyHearingAid does the
 * reconciling: a fitting-mode change clears the side, otherwise buildProgramUpdates picks the
 * programs that survive or move to a new base program, and the rest are deleted with their
 * preferences and IP data.
 */
package com.dornevia.android.sdk.hearigaids.device.personalprograms.db

import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceConfig as AidConfig
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.program.lookup.ProgramRepository
import com.dornevia.android.sdk.fitting.store.DeviceDataStore

class PersonalProgramRepository(
    private val personalProgramDao: PersonalProgramDao,
    private val programPreferencesDao: ProgramPreferencesDao,
    private val ipDataDao: IpDataDao,
    private var serviceStorage: DeviceDataStore
) : ProgramRepository {

    /**
     * Only the usage count is written, found by the program's key; no other field of program is
     * saved here.
     */
    override fun saveProgram(program: HaDeviceProgram, usageCount: Int) {
        personalProgramDao.updateUsageCount(usageCount, program.programKey)
    }

    override fun addProgram(side: Side, personalProgram: HaDeviceProgram) {
        personalProgramDao.addPersonalProgram(side, personalProgram)
    }

    /**
     * A ppStack of -1 returns all programs of the side; any other value filters by that stack.
     */
    override fun listPrograms(side: Side, ppStack: Int): List<HaDeviceProgram> {
        return if (ppStack == -1) {
            personalProgramDao.getProgramsForSide(side)
        } else {
            personalProgramDao.getProgramsByPpStack(side, ppStack)
        }
    }

    override fun replaceProgram(side: Side, program: HaDeviceProgram) {
        personalProgramDao.savePersonalProgram(side, program)
    }

    /**
     * The program and its links are removed by key alone; side is not passed to the DAO.
     */
    override fun deleteProgram(side: Side, programKey: Int) {
        personalProgramDao.deleteProgramAndLinks(programKey)
    }

    /**
     * Compares the fitting mode last reported for the side with the device's current one, and a
     * missing report counts as no change. On a change, the given programs' preferences and IP data
     * are deleted, then all programs of the side, and true tells the caller to stop.
     */
    private fun handleFittingModeChange(device: HaDevice, programs: List<HaDeviceProgram>): Boolean {
        val reportedFittingMode = serviceStorage.getReport(device.side) ?: device.fittingMode
        if (reportedFittingMode != device.fittingMode) {
            deleteByNames(programs.map { it.derivedKey }.toTypedArray())
            personalProgramDao.deleteSidePrograms(device.side)
            return true
        } else {
            return false
        }
    }

    /**
     * Every stored program based on this key is deleted with its links, preferences and IP data;
     * if none exist, nothing happens.
     */
    override fun setActiveProgramKey(programKey: Int) {
        val affectedPrograms = personalProgramDao.getProgramsBasedOnKey(programKey)
        if (affectedPrograms.isNotEmpty()) {
            val affectedDbIds = affectedPrograms.map { it.databaseId }.toIntArray()
            val affectedDerivedKeys = affectedPrograms.map { it.derivedKey }.toTypedArray()
            personalProgramDao.deleteProgramsAndLinksByIds(affectedDbIds)
            deleteByNames(affectedDerivedKeys)
        }
    }

    override fun updateProgram(side: Side, program: HaDeviceProgram) {
        setProgramData(side, program.programKey, program.wupsLearning)
    }

    override fun loadProgram(side: Side, programKey: Int): HaDeviceProgram? {
        return personalProgramDao.getProgramBySideAndKey(side, programKey)
    }

    /**
     * Only a stored personal program gets the new learning data and is written back; a missing or
     * non-personal program is left unchanged.
     */
    private fun setProgramData(side: Side, programKey: Int, wupsLearning: ByteArray) {
        personalProgramDao
            .getProgramBySideAndKey(side, programKey)
            ?.let { if (it.isPersonalProgram) it else null }
            ?.let {
                it.wupsLearning = wupsLearning
                personalProgramDao.updateProgram(it)
            }
    }

    /**
     * A null device, or a side with no program links, is ignored.
     */
    override fun applyHearingAid(device: HaDevice?) {
        device ?: return
        if (personalProgramDao.countLinksForSide(device.side) == 0) return

        val oldProgramsWithSide = personalProgramDao.getProgramsForSide(device.side).toMutableList()

        if (handleFittingModeChange(device, oldProgramsWithSide)) {
            // Programs have been already deleted, just return
            return
        }

        val newPersonalPrograms = buildProgramUpdates(device, oldProgramsWithSide)
        if (newPersonalPrograms.isNotEmpty()) {
            val newPpDerivedKeys = newPersonalPrograms.map { it.derivedKey }
            // Old programs whose derived key matches a surviving one are dropped from the list,
            // leaving only orphans. Their rows and links are deleted, the survivors are stored,
            // and then the orphans' preferences and IP data are removed.
            oldProgramsWithSide.removeAll { newPpDerivedKeys.contains(it.derivedKey) }
            val orphanedDbIds = oldProgramsWithSide.map { it.databaseId }.toIntArray()
            personalProgramDao.deleteSideProgramsAndLinksByIds(device.side, orphanedDbIds)
            personalProgramDao.storePersonalPrograms(device.side, newPersonalPrograms)
            deleteByNames(oldProgramsWithSide.map { it.derivedKey }.toTypedArray())
        } else {
            // With no surviving programs, the side's programs and their preferences and IP data
            // are removed.
            personalProgramDao.deleteSidePrograms(device.side)
            deleteByNames(oldProgramsWithSide.map { it.derivedKey }.toTypedArray())
        }
    }

    /**
     * When the stored configuration's volume-4 setting differs from the device's, programs in VC
     * mode 4 first take the new step count, and withVolume4 gets volume4 times 4 for 9 steps or
     * divided by 3 for 3 steps (7 becomes 2). Programs based on a special key are kept. Each of
     * the others is matched against every device program by location and template. It is kept when
     * the base key also matches, or copied with that program's key when only location and template
     * match. It is added once per match and dropped when nothing matches.
     */
    private fun buildProgramUpdates(device: HaDevice, oldProgramsWithSide: List<HaDeviceProgram>):  List<HaDeviceProgram> {
        val newPersonalPrograms = mutableListOf<HaDeviceProgram>()
        val storedConfig: AidConfig? = device.side.let { serviceStorage.getState(it) }
        val volume4Change = storedConfig != null && storedConfig.getVolume(4) != device.config.getVolume(4)
        oldProgramsWithSide.forEach {
            if (volume4Change && it.progVcMode == 4) {
                // Adapt number of volume steps to match the new device configuration
                with(device.config.getVolume(4)) {
                    it.volumeSteps = this
                    when (this) {
                        9 -> it.withVolume4(it.volume4 * 4)
                        3 -> it.withVolume4(it.volume4 / 3)
                    }
                }
            }
            if (HaDeviceProgram.isSpecialProgramKey(it.basedOnProgramKey)) {
                // Keep special programs as is
                newPersonalPrograms.add(it)
            } else {
                for (comparePp in device.programs) {
                    if (it.basedOnProgramKey == comparePp.programKey &&
                        it.location == comparePp.location && it.templateProgram == comparePp.templateProgram) {
                        // Status quo
                        newPersonalPrograms.add(it)

                    } else if (it.location == comparePp.location && it.templateProgram == comparePp.templateProgram) {

                        // Change the programKey supported by this PP
                        newPersonalPrograms.add(it.deepCopy(basedOnProgramKey = comparePp.programKey))
                    }
                }
            }
        }

        return newPersonalPrograms
    }
    private fun clearAll() {
        programPreferencesDao.deleteAll()
        ipDataDao.deleteAll()
    }

    /**
     * Removes the preferences and IP data for the given derived keys; program rows are left alone.
     */
    private fun deleteByNames(names: Array<String>) {
        programPreferencesDao.deleteByDerivedKeys(names)
        ipDataDao.deleteByDerivedKeys(names)
    }

}
