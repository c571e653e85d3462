/*
 * Builds analytics events from hearing-aid program data held by DorneviaSdkInteractor. Each public
 * create method picks a payload shape, wraps it in an AnalyticsEvent subclass, then calls
 * addMetadata to stamp type, installation, app, device and date fields. Personal programs get the
 * deepest tree: buildProgramInfo combines a volume snapshot from both devices, stored preferences,
 * and optional learning state and tag data. Device references are taken once at construction,
 * while the program list is read again from the interactor on every access.
 */
package com.dornevia.android.pa.event.model

import android.annotation.SuppressLint
import androidx.annotation.VisibleForTesting
import com.dornevia.android.pa.datasharing.event.program.BasicProgramInfo
import com.dornevia.android.pa.datasharing.event.program.PersonalProgramInfo
import com.dornevia.android.pa.datasharing.event.program.ProgramDetailInfo
import com.dornevia.android.pa.datasharing.event.program.ProgramSnapshot
import com.dornevia.android.pa.datasharing.event.program.SideVolumes
import com.dornevia.android.pa.datasharing.event.program.SoundMixerInfo
import com.dornevia.android.pa.datasharing.event.program.VolumeSet
import com.dornevia.android.pa.datasharing.event.program.VolumeValue
import com.dornevia.android.pa.datasharing.event.state.ActionKey
import com.dornevia.android.pa.datasharing.event.state.ProgramState
import com.dornevia.android.pa.datasharing.event.tag.ProgramSetting
import com.dornevia.android.pa.datasharing.event.tag.ProgramTagInfo
import com.dornevia.android.pa.datasharing.event.usage.PersonalUsedProgramDetail
import com.dornevia.android.pa.datasharing.event.usage.UsedProgramDetail
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.personalprograms.ProgramResourceFactory
import com.dornevia.android.pa.preferences.AppPreferences
import com.dornevia.android.hearing.util.ResourceProvider
import com.dornevia.android.hearing.util.concatStrings
import com.dornevia.android.hearing.util.formatDate
import com.dornevia.android.hearing.util.ModelUtils
import com.dornevia.android.hearing.util.joinStrings
import com.dornevia.android.sdk.program.defaults.DefaultProgram
import com.dornevia.android.sdk.engine.device.isUsable
import com.dornevia.android.sdk.engine.mixer.SoundMixerCalculator
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.storage.models.FixMeSetting
import com.dornevia.android.sdk.storage.models.IpData
import com.dornevia.android.sdk.storage.models.ProgramPreferences
import com.dornevia.magnify.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ProgramEventFactory constructor(
        private val interactor: DorneviaSdkInteractor,
        private val programResourcesFactory: ProgramResourceFactory,
        appSharedPreferences: AppPreferences,
        private val androidResourceResolver: ResourceProvider
) {
    /**
     * Both sides are read once here, so the factory keeps the device references the interactor
     * held when the factory was created.
     */
    private val primaryDevice = interactor.leftDevice
    private val secondaryDevice = interactor.rightDevice

    /**
     * Recomputed on each read. The default program is appended only when no listed program is
     * directional or unknown. For example, [personal, standard] gains the default, while
     * [personal, directional] is returned as it is.
     */
    private val programsWithDefault: List<HaDeviceProgram>
        get() {
            val programs = interactor.programList

            if (programs.any { it.isDirectionalOrUnknown }) {
                return programs
            }

            val defaultProgram = DefaultProgram.getDefaultProgram()

            return programs + defaultProgram
        }

    private val installationId = appSharedPreferences.installationId

    /**
     * Checks run in order, so a program that is both personal and streaming reports "personal".
     * Only programs that match none of the flags get "standard".
     */
    private fun getProgramType(program: HaDeviceProgram): String = when {
        program.isPersonalProgram -> "personal"
        program.isAshaProgramKey() -> "streaming"
        program.isTs3ProgramKey -> "ts_three"
        program.isDirectionalOrUnknown -> "directional_focus"
        else -> "standard"
    }

    fun createInitialEvent(): InitialEvent {
        // Personal programs become a full PersonalProgramInfo, and streaming programs a
        // BasicProgramInfo with a category. All other programs become a ProgramDetailInfo carrying
        // the template key and the smart speak pair.
        val programs = programsWithDefault.map {
            val name = getProgramName(it)
            when {
                it.isPersonalProgram -> {
                    buildProgramInfo(it, primaryDevice, secondaryDevice)
                }
                it.isAshaProgramKey() -> {
                    BasicProgramInfo(
                        it.programKey,
                        getProgramType(it),
                        name,
                        getProgramCategory(it)
                    )
                }
                else -> {
                    ProgramDetailInfo(
                        it.programKey,
                        getProgramType(it),
                        name,
                        it.templateKey,
                        it.programName,
                        SmartSpeakPair(it.smartSpeakA, it.smartSpeakB)
                    )
                }
            }
        }
        return InitialEvent(programs).apply {
            addMetadata("initial")
        }
    }

    fun createUsedProgramEvent(program: HaDeviceProgram, preferences: ProgramPreferences?): UsedProgramEvent {
        val programType = getProgramType(program)
        // The personal detail carries the stored programId, so it needs both a personal program
        // and non-null preferences. Otherwise only the key and type are sent.
        val usedProgramDetail = if (program.isPersonalProgram && preferences != null) {
            PersonalUsedProgramDetail(
                program.programKey,
                programType,
                preferences.programId
            )
        } else {
            val name = getProgramName(program)
            UsedProgramDetail(
                program.programKey,
                programType
            )
        }
        return UsedProgramEvent(usedProgramDetail).apply {
            addMetadata("used_program")
        }
    }

    /**
     * Key -100 is reported as "None" and TS3 programs get a fixed label; only other programs are
     * looked up in the resource factory. A null default name becomes an empty string.
     */
    private fun getProgramName(program: HaDeviceProgram): String {
        return when {
            program.programKey == -100 -> "None"
            program.isTs3ProgramKey -> "TV PLAY"
            else -> programResourcesFactory.create(program).defaultName.orEmpty()
        }
    }

    /**
     * The first matching flag decides the mode, tested in the order availability, hearing-aid
     * readiness, TS3, then streaming. If none matches, the result is an empty string.
     */
    private fun getProgramMode(program: HaDeviceProgram): String {
        return when {
            ModelUtils.isAvailable(program) -> "zen"
            ModelUtils.isHearingAidReady(program) -> "mt"
            program.isTs3Program -> "tsThree"
            program.isAshaOrSpecial() -> "stream"
            else -> ""
        }
    }

    /**
     * The caller's eventType is used as it stands for event_type. It must be one of the strings
     * ProgramEventParser maps to ProgramEvent for the event to be read back as the same class.
     */
    fun createProgramEvent(programInfo: HaDeviceProgram, eventType: String): ProgramEvent {
        val programWithDefault = buildProgramInfo(
            programInfo,
            primaryDevice,
            secondaryDevice
        )
        return ProgramEvent(programWithDefault).apply { addMetadata(eventType) }
    }

    fun createFailedRequestsEvent(failedRequests: List<String>): FailedRequestsEvent {
        return FailedRequestsEvent(failedRequests).apply {
            addMetadata("previous_session_failed_to_send")
        }
    }

    private fun buildProgramSnapshot(
            program: HaDeviceProgram?,
            primaryDevice: HaDevice?,
            secondaryDevice: HaDevice?
    ): ProgramSnapshot {
        // Each side's VolumeSet is null when there is no program, when the device is unusable, or
        // when the interactor has no program for that device.
        val sideVolumes = SideVolumes(
            buildDeviceMetrics(program, primaryDevice),
            buildDeviceMetrics(program, secondaryDevice)
        )
        var volume: SoundMixerInfo? = null
        // The mixer volume is computed only for programs that need special treatment, otherwise it
        // stays null. It uses the primary device, falling back to the secondary.
        program?.let {
            if (program.needsSpecialTreatment()) {
                volume = buildVolume(program, primaryDevice ?: secondaryDevice)
            }
        }
        // A null program gives vc mode 0, and so the device type "none".
        return ProgramSnapshot(
            sideVolumes,
            volume,
            getDeviceType(program?.progVcMode ?: 0)
        )
    }

    /**
     * Maps vc mode codes 0 to 4 to names. Any other value, negatives included, gives "unknown".
     */
    @SuppressLint("SwitchIntDef")
    @VisibleForTesting
    fun getDeviceType(progVcMode: Int): String = when (progVcMode) {
        0 -> "none"
        1 -> "output"
        2 -> "mic"
        3 -> "sound_in"
        4 -> "speaker"
        else -> "unknown"
    }

    private fun buildDeviceMetrics(program: HaDeviceProgram?, device: HaDevice?): VolumeSet? {
        if (program == null) return null
        return if (device != null && device.isUsable()) {
            // Pairs each of the program's per-side volume values with the device's configured
            // counterpart. The let returns null when the interactor finds no program with this key
            // on the device.
            val side = interactor.getProgramForDevice(device, program.programKey)
            val v2 = device.config.volume2
            val v3 = device.config.volume3
            val v4 = device.config.volume4
            side?.let {
                VolumeSet(
                    VolumeValue(it.volume2, v2),
                    VolumeValue(it.volume3, v3),
                    VolumeValue(it.volume4, v4)
                )
            }
        } else {
            null
        }
    }

    private fun buildVolume(program: HaDeviceProgram?, device: HaDevice?): SoundMixerInfo? {
        return if (program != null && device != null) {
            // The calculator's level is divided by 100, so a level of 75 is sent as 0.75.
            val level = SoundMixerCalculator(device, program).currentLevel()
            val mode = getProgramMode(program)
            SoundMixerInfo(level / 100F, mode)
        } else {
            null
        }
    }

    private fun buildProgramInfo(
            program: HaDeviceProgram,
            primaryDevice: HaDevice?,
            secondaryDevice: HaDevice?
    ): PersonalProgramInfo {
        // The snapshot uses the matching personal program from the current list. If none matches,
        // it is built from null and so holds no volumes and the device type "none".
        val engineProgram = programsWithDefault.firstOrNull { it.programKey == program.programKey && it.isPersonalProgram }
        val programSnapshot = buildProgramSnapshot(
            engineProgram, primaryDevice, secondaryDevice)
        // Preferences and storage data are fetched for the passed program, not the looked-up one.
        // They supply the id, icon key, state and tag fields.
        val clientProgram = interactor.getProgramPreferences(program)
        val ipData = interactor.createStorageProgram(program)
        return PersonalProgramInfo(
            program.programKey,
            "personal",
            clientProgram.programId,
            getProgramIconKey(clientProgram.iconResourceIdentifier),
            program.basedOnProgramKey,
            program.usageCount,
            program.isAshaOrSpecial(),
            program.isTs3Program,
            formatDate(Date(program.creationTimeStamp), dateFormat),
            programSnapshot,
            program.finetuning,
            buildProgramState(ipData),
            buildProgramTag(ipData)
        )
    }

    /**
     * Only programs with isProgramKey18 or isProgramKey20 set get a category. Any other program
     * sends an empty string.
     */
    private fun getProgramCategory(program: HaDeviceProgram): String {
        return when {
            program.isProgramKey18 -> "speech"
            program.isProgramKey20 -> "music"
            else -> ""
        }
    }

    fun createDeletedProgramEvent(program: HaDeviceProgram, preferences: ProgramPreferences): DeletedProgramEvent {
        return DeletedProgramEvent(
                DeletedProgram(program.programKey, preferences.programId)).apply {
            addMetadata("deleted_personal_program")
        }
    }

    private fun mapSettings(settings: List<FixMeSetting>): List<ProgramSetting> {
        return settings.map { ProgramSetting(it.id, it.finetuning, it.previewTime, it.userProbability) }
    }

    /**
     * Returns null unless both the storage data and its saved state exist. The convergence list
     * must be non-empty, because last() throws on an empty list. Its final entry's probability is
     * reported as the probability of the best setting.
     */
    @VisibleForTesting
    fun buildProgramState(ipData: IpData?): ProgramState? {
        val ipSavedState = ipData?.ipSavedState
        return if (ipData != null && ipSavedState != null) {
            val ipTag = ipData.ipTag
            val initialEnvironment = ActionKey(ipTag.environmentKey,
                androidResourceResolver.getStringByName(ipTag.environmentKey)
            )
            // Each action key is paired with its resolved display string.
            val initialSituations = ipTag.actionKeys.map { s -> ActionKey(s,
                androidResourceResolver.getStringByName(s)) }
            val iterations = ipSavedState.iterations
            val probabilityProgress = ipSavedState.progress
            val probabilityOfBest = ipSavedState.convergence.last().probability
            val bestGains = ipSavedState.best
            val bestProbs = ipSavedState.vectorY
            val matrixX = matrixContentToString(ipSavedState.matrixX)
            val matrixM = matrixContentToString(ipSavedState.matrixM)
            val averageLogEI = ipSavedState.averageLogEI
            // Only the progress of each convergence entry is kept, in list order.
            val convergence = ipSavedState.convergence.map { it.progress }.toDoubleArray()
            ProgramState(
                    iterations = iterations,
                    probabilityProgress = probabilityProgress,
                    probabilityOfBest = probabilityOfBest,
                    initialEnvironment = initialEnvironment,
                    initialSituations = initialSituations,
                    bestGains = bestGains,
                    bestProbs = bestProbs,
                    matrixX = matrixX,
                    matrixM = matrixM,
                    averageLogEI = averageLogEI,
                    convergence = convergence
            )
        } else {
            null
        }
    }

    /**
     * Unlike buildProgramState, this needs only non-null storage data, so a program can report
     * tags without any saved state.
     */
    private fun buildProgramTag(ipData: IpData?): ProgramTagInfo? {
        return if (ipData == null) {
            null
        } else {
            val initialEnvironment = ActionKey(
                ipData.ipTag.environmentKey,
                androidResourceResolver.getStringByName(ipData.ipTag.environmentKey)
            )
            val initialSituations = ipData.ipTag.actionKeys.map { s -> ActionKey(s,
                androidResourceResolver.getStringByName(s)) }
            ProgramTagInfo(
                    initialEnvironment = initialEnvironment,
                    initialSituations = initialSituations,
                    settings = mapSettings(ipData.fixMe.settings),
                    selected = ipData.fixMe.selection,
                    count = ipData.fixMe.tagUserCount
            )
        }
    }

    /**
     * Declared as a member extension, so it can be called only where this factory is in scope, as
     * in the create methods. It sets every lateinit field of AnalyticsEvent on the same instance
     * and returns that instance for chaining. pricePoint needs a non-null model value, because the
     * !! throws otherwise.
     */
    fun <E : AnalyticsEvent> E.addMetadata(type: String): E {
        val haModel = interactor.getHaModel()
        return this.apply {
            haFamilyId = interactor.masterDevice.modelCode
            eventType = type
            installationId = this@ProgramEventFactory.installationId
            appName = androidResourceResolver.getString(R.string.app_launcher_name)
            appVersion = "1.3.40 (160)"
            pricePoint = haModel?.value!!.toString()
            date = formatDate(Date(), dateFormat)
        }
    }

    @VisibleForTesting
    fun getProgramIconKey(value: String?): String? {
        // A null value gives a null key.
        value ?: return null
        var key = value.joinStrings(
                "Wads.ProgramIcon.PP.",
                "Wads.ProgramIcon.SSL.",
                "Wads.ProgramIcon.TV.")
                .concatStrings(".", "_").decapitalize().replace(" ", "")
        // The key is decapitalized and its spaces removed. When that gives "music" or "tV", the
        // key is rebuilt as "pp" plus the joinStrings result, without the later steps.
        if (key == "music" || key == "tV") {
            key = "pp" + value.joinStrings(
                    "Wads.ProgramIcon.PP.",
                    "Wads.ProgramIcon.SSL.",
                    "Wads.ProgramIcon.TV.")
        }
        return key
    }

    private fun matrixContentToString(
            matrix: Array<DoubleArray>,
            rowDelimiter: String = "; ",
            columnDelimiter: String = " "
    ): String {
        // Columns are joined by a space and rows by "; ", so [[1.0, 2.0], [3.0, 4.0]] becomes "1.0
        // 2.0; 3.0 4.0".
        return matrix.map { it.joinToString(columnDelimiter) }.joinToString(rowDelimiter)
    }

    companion object {
        /**
         * An ISO-8601 style pattern with milliseconds and a colon-separated zone offset. It is
         * fixed to the US locale so the output does not depend on the device locale, and it is
         * shared by every factory instance.
         */
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US)
    }
}
