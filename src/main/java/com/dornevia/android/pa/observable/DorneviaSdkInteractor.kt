package com.dornevia.android.pa.observable

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dornevia.android.hearing.util.isLowOrBelow
import com.dornevia.android.pa.config.Equalizer
import com.dornevia.android.pa.observable.base.SafeLiveData
import com.dornevia.android.pa.observable.base.SafeMediatorLiveData
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.connection.mapping.ConnectionFlowStateMapper
import com.dornevia.android.sdk.connection.mapping.ConnectionStateMapper
import com.dornevia.android.sdk.connection.mapping.ConnectionStatePairMapper
import com.dornevia.android.sdk.connection2.BatteryStatus
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.finetuning.Finetuning
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.hearigaids.data.models.HaModel
import com.dornevia.android.sdk.hearigaids.data.models.HaUserId
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.IpDataDaoProvider
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.ProgramPreferencesDaoProvider
import com.dornevia.android.sdk.storage.models.IpData
import com.dornevia.android.sdk.storage.models.ProgramPreferences
import com.google.android.gms.maps.model.LatLng
import com.dornevia.android.sdk.prefs.DeviceUtils
import com.dornevia.android.sdk.engine.level.LevelPair
import com.dornevia.android.sdk.storage.models.DeviceInfo

/**
 * The hearing aids as the screens see them: the values are read from the SDK through the
 * delegates, the LiveData follow the SDK's broadcasts and listeners while observed.
 */
open class DorneviaSdkInteractor(dorneviaSdk: DorneviaSdk, coroutineProvider: ScopeProvider) :
    SimpleConnectionStateInteractor(dorneviaSdk) {

    open var selectedProgram: HaDeviceProgram by SelectedProgramDelegate(dorneviaSdk)
    open var finetuning: Finetuning by FinetuningDelegate(dorneviaSdk)
    open val equalizer: Equalizer by EqualizerDelegate()

    private val leftLevel: Int by SideLevelDelegate(Side.LEFT)
    private val rightLevel: Int by SideLevelDelegate(Side.RIGHT)
    private val soundInLeftValue: Int by CombinedLevelDelegate(Side.LEFT)
    private val soundInRightValue: Int by CombinedLevelDelegate(Side.RIGHT)
    private val leftBattery: BatteryStatus by BatteryLevelDelegate(Side.LEFT)
    private val rightBattery: BatteryStatus by BatteryLevelDelegate(Side.RIGHT)
    private val muteLeft: Boolean by SideMuteStateDelegate(dorneviaSdk, Side.LEFT)
    private val muteRight: Boolean by SideMuteStateDelegate(dorneviaSdk, Side.RIGHT)
    private val bothSidesEnabled: Boolean by SideEnabledObservable(dorneviaSdk, Side.BOTH).also {
        it.dorneviaInteractor = this
    }

    /** Volume steps of the selected program, read again once observed, posted on every program change. */
    private val volumeHolder = object : SafeMediatorLiveData<Int>(selectedProgram.volumeSteps) {
        override fun onActive() {
            value = selectedProgram.volumeSteps
            super.onActive()
        }
    }
    private val selectedProgramLiveData = SelectedProgramLiveData(dorneviaSdk, volumeHolder)
    private val volumes = VolumeMuteLiveData(dorneviaSdk)
    private val volumeLeftLiveData = SafeMediatorLiveData(leftLevel).apply {
        addSource(volumes) { postValue(it.left) }
        // another program has its own volume
        addSource(selectedProgramLiveData) { volumes.refreshVolumes() }
    }
    private val volumeRightLiveData = SafeMediatorLiveData(rightLevel).apply {
        addSource(volumes) { postValue(it.right) }
    }
    private val muteStates = VolumeLiveData2(dorneviaSdk)
    private val muteLeftLiveData = SafeMediatorLiveData(muteLeft).apply {
        addSource(muteStates.filterPerSide(Side.LEFT)) { postValue(it.muted) }
    }
    private val muteRightLiveData = SafeMediatorLiveData(muteRight).apply {
        addSource(muteStates.filterPerSide(Side.RIGHT)) { postValue(it.muted) }
    }
    private val soundInLeftLiveData = SafeMediatorLiveData(soundInLeftValue).apply {
        addSource(SideStateLiveData(dorneviaSdk, Side.LEFT)) { postValue(it.rightValue) }
    }
    private val soundInRightLiveData = SafeMediatorLiveData(soundInRightValue).apply {
        addSource(SideStateLiveData(dorneviaSdk, Side.RIGHT)) { postValue(it.rightValue) }
    }
    private val combinedMute: MutableLiveData<Boolean> =
        CombinedMuteLiveData(coroutineProvider, coroutineProvider.scope, muteLeftLiveData, muteRightLiveData, this)
    private val leftBatteryLiveData = BatteryStatusLiveData(Side.LEFT, dorneviaSdk)
    private val rightBatteryLiveData = BatteryStatusLiveData(Side.RIGHT, dorneviaSdk)
    private val soundMixerLiveData = SoundMixerLiveData(dorneviaSdk)

    /** Follows the SDK's equalizer broadcasts, seeded with the current finetuning. */
    val equalizerHolder: SafeLiveData<Equalizer> = EqualizerLiveData(dorneviaSdk)
    val programListHolder: ProgramListLiveData = ProgramListLiveData(dorneviaSdk)

    /** The device the current program and settings are read from. */
    val masterDevice: HaDevice get() = sdk.deviceService.currentDevice
    val initializedDevices: List<HaDevice> get() = devices.filter(DeviceUtils::isInitialized)
    val programList: List<HaDeviceProgram> get() = sdk.deviceService.programs
    val isStreaming: Boolean get() = selectedProgram.isStreamingProgram()

    fun getProgramByKey(programKey: Int): HaDeviceProgram? = sdk.deviceService.getProgramByIndex(programKey)

    /** Whether a valid hearing aid streams over ASHA: its state's streaming flag (the emulated hearing aids set it on CmdAshaStreaming). */
    fun isAshaStreamStarted(): Boolean = devices.any { DeviceUtils.isValid(it) && it.state.isAshaStreaming }

    fun applyEqualizerValues(values: IntArray) {
        finetuning = Finetuning(values)
    }

    /** Sets the sound mixer (0..100, 50 even) between the streamed sound and the surroundings on both sides. */
    fun setVolume(level: Int) = sdk.deviceService.setChannel(level, false)

    /** The louder side's volume: what the TV program plays at. */
    val equalizerValue: Int get() = maxOf(leftLevel, rightLevel)

    /** Whether the hearing aids' microphones (sound-in) are heard beside the TV or streamed sound. */
    fun isMtOrActiveZen(): Boolean = selectedProgram.isMtOrActiveZen && !muteRight

    /** Follows [isMtOrActiveZen] while observed. */
    val soundInAvailable: MutableLiveData<Boolean> = SafeMediatorLiveData(isMtOrActiveZen()).apply {
        addSource(muteRightLiveData) { postValue(isMtOrActiveZen()) }
    }

    /** Turns the hearing aids' microphones (sound-in) on or off beside the TV or streamed sound. */
    fun setMuteRight(soundInOn: Boolean) = setMuted(!soundInOn)

    fun isMuteLeft(): Boolean = muteLeft
    fun isMuteRight(): Boolean = muteRight
    fun isNativeHearingAid(): Boolean = bothSidesEnabled

    fun getVolumeLeftValue(): Int = leftLevel
    fun getVolumeRightValue(): Int = rightLevel
    fun getLeftVolume(): Int = soundInLeftValue
    fun getRightVolume(): Int = soundInRightValue
    fun getLeftBatteryStatus(): BatteryStatus = leftBattery
    fun getRightBatteryStatus(): BatteryStatus = rightBattery

    /** One below the selected program's volume steps: the highest volume step it takes. */
    fun getProgramKeyFromDevice(): Int = selectedProgram.volumeSteps - 1

    fun getVolumeHolder(): MutableLiveData<Int> = volumeHolder
    fun getSelectedProgramLiveData(): MutableLiveData<HaDeviceProgram> = selectedProgramLiveData
    fun getVolumeLeftLiveData(): MutableLiveData<Int> = volumeLeftLiveData
    fun getVolumeRightLiveData(): MutableLiveData<Int> = volumeRightLiveData
    fun getMuteLeftLiveData(): MutableLiveData<Boolean> = muteLeftLiveData
    fun getMuteSoundInRightLiveData(): MutableLiveData<Boolean> = muteRightLiveData
    fun getLeftSoundInLiveData(): MutableLiveData<Int> = soundInLeftLiveData
    fun getRightSoundInLiveData(): MutableLiveData<Int> = soundInRightLiveData
    fun getVolumeInteractor(): MutableLiveData<Boolean> = combinedMute
    fun getLeftStateHolder(): MutableLiveData<BatteryStatus> = leftBatteryLiveData
    fun getRightSideState(): MutableLiveData<BatteryStatus> = rightBatteryLiveData
    fun getSoundInteractor(): MutableLiveData<Int> = soundMixerLiveData

    /** Reads the binaural and flow state from the SDK's "ActionConnected" broadcasts. */
    fun getConnectionStatesMapper() = ConnectionStatePairMapper(ConnectionStateMapper(), ConnectionFlowStateMapper())

    /** Writes [volume] to the left hearing aid; [byHand] makes it beep. */
    fun setLeftVolume(volume: Int, byHand: Boolean) {
        sdk.deviceService.startSession(Side.LEFT, volume, byHand, true)
        volumes.refreshVolumes()
    }

    fun setRightVolume(volume: Int, byHand: Boolean) {
        sdk.deviceService.startSession(Side.RIGHT, volume, byHand, true)
        volumes.refreshVolumes()
    }

    /** Writes each side its own volume; [side] BOTH writes both, a single side only that one. */
    fun applySideVolume(side: Side, leftVolume: Int, rightVolume: Int, byHand: Boolean) {
        if (side != Side.RIGHT) setLeftVolume(leftVolume, byHand)
        if (side != Side.LEFT) setRightVolume(rightVolume, byHand)
    }

    /** Makes sure the SDK's device service runs, which connects the hearing aids, before they are read. */
    fun checkRequirements() = hasDeviceService()

    /** True while a connected hearing aid's battery is low or critical. */
    fun isBatteryLow(): Boolean = leftBattery.isLowOrBelow() || rightBattery.isLowOrBelow()

    /** The side whose battery is low: BOTH when both are, else the one that is (RIGHT when neither). */
    fun getSideSelection(): Side = when {
        leftBattery.isLowOrBelow() && rightBattery.isLowOrBelow() -> Side.BOTH
        leftBattery.isLowOrBelow() -> Side.LEFT
        else -> Side.RIGHT
    }

    /** Each side's proximity (level 0 near to 6 far) while observed: the SDK measures that side's signal strength meanwhile. */
    val equalizerLeftHolder: LiveData<LevelPair> = SideStateLiveData(dorneviaSdk, Side.LEFT)
    val rightStateHolder: LiveData<LevelPair> = SideStateLiveData(dorneviaSdk, Side.RIGHT)

    /** Where and when each hearing aid was last seen connected, as the SDK stores it. */
    val serviceStorageData: DeviceInfo?
        get() = sdk.deviceService.telemetry.storedDevice

    /** The phone's location, stored for each hearing aid connected when it is set. */
    var lastLocation: Location? = null
        set(value) {
            field = value
            sdk.deviceService.telemetry.saveLocation(value, connectionState)
        }

    /** The TV streamer's status codes (14 when its button asks for the TV program), while observed. */
    internal val muteInteractor: MutableLiveData<Result<Short>> = UpdateStatusLiveData(dorneviaSdk, MutableLiveData())

    /** The price point (model) of the hearing aids connected now; MODEL_UNKNOWN before it is read. */
    val userId: HaModel get() = getHaModel() ?: HaModel.MODEL_UNKNOWN

    /** How many personal programs the hearing aids hold in the given personal-program stack. */
    suspend fun getProgramLevel(ppStack: Int): Int = programList.count { it.isPersonalProgram && it.ppStack == ppStack }

    fun findProgram(programKey: Int): HaDeviceProgram? = programList.firstOrNull { it.programKey == programKey }

    /** Writes the stored state of the current program to the hearing aids again. */
    fun resetStreamingState() = sdk.deviceService.refresh()

    /** Mutes or unmutes the sound of both hearing aids; the screens read the new state back. */
    fun setMuted(muted: Boolean) {
        sdk.deviceService.setMuted(muted)
        muteStates.refreshLeft()
        muteStates.refreshRight()
    }

    /** Removes a personal or TV program from the hearing aids and the program store. */
    fun removeProgram(program: HaDeviceProgram) = sdk.deviceService.isModeSupported(program.programKey)

    fun storeProgramPreferences(preferences: ProgramPreferences) {
        val dao = programPreferences.get()
        if (dao.getByDerivedKey(preferences.derivedKey) == null) dao.insert(preferences) else dao.update(preferences)
    }

    /** The stored preferences of this mode's programs that are tagged with a place. */
    fun getProgramStorageList(): List<ProgramPreferences> =
        programPreferences.get().getByDerivedKeys(programList.map { it.derivedKey }.toTypedArray())

    /** Sets the program's place; a null location removes it. */
    fun updateProgramPreferences(preferences: ProgramPreferences, location: LatLng?) {
        val stored = programPreferences.get().getByDerivedKey(preferences.derivedKey) ?: preferences
        storeProgramPreferences(stored.copy(latitude = location?.latitude ?: -181.0, longitude = location?.longitude ?: -181.0))
    }

    /** The user id of the first hearing aid: the consent and the uploads go under it. */
    fun getUserIdOfFirstDevice(): HaUserId =
        (initializedDevices.firstOrNull() ?: devices.firstOrNull())?.settings ?: HaUserId(false, "0".repeat(32))

    private val sdkComponent get() = sdk.application.dorneviaSdkComponent!!
    private val programPreferences by lazy {
        ProgramPreferencesDaoProvider(sdk, { sdkComponent.getProgramPreferencesDatabase() }, { sdkComponent.getDemoProgramPreferencesDatabase() })
    }
    private val ipData by lazy { IpDataDaoProvider(sdk, { sdkComponent.getIpDataDatabase() }, { sdkComponent.getDemoIpDataDatabase() }) }

    /** What the app stores about a program (its id, name, icon, place), in the current mode. */
    fun getStoredProgram(program: HaDeviceProgram): ProgramPreferences =
        programPreferences.get().getByDerivedKey(program.derivedKey) ?: ProgramPreferences(program.derivedKey)

    fun getProgramPreferences(program: HaDeviceProgram): ProgramPreferences = getStoredProgram(program)

    /** How a personal program was made (tags, recommendations, personalisation run), if stored. */
    fun createStorageProgram(program: HaDeviceProgram): IpData? = ipData.get().findByDerivedKey(program.derivedKey)

    /** Keeps how a personal program was made under its derived key; a program saved again replaces it. */
    fun storeIpData(data: IpData) {
        val dao = ipData.get()
        if (dao.findByDerivedKey(data.derivedKey) == null) dao.insert(data) else dao.update(data)
    }

    /** The program with this key as the given hearing aid holds it. */
    fun getProgramForDevice(device: HaDevice, programKey: Int): HaDeviceProgram? =
        device.programs.firstOrNull { it.programKey == programKey }

    /** The price point of the hearing aids connected now; null before it is read. */
    fun getHaModel(): HaModel? = sdk.deviceService.settingsModel?.pricePoint
}
