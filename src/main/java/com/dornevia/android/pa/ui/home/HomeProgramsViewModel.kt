package com.dornevia.android.pa.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dornevia.android.gptoolbox.IpSavedState
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.hearing.util.AndroidResourceResolver
import com.dornevia.android.hearing.util.ButtonPresets
import com.dornevia.android.pa.config.Equalizer
import com.dornevia.android.pa.datasharing.EventRunner
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.observable.base.SafeMediatorLiveData
import com.dornevia.android.pa.personalprograms.ProgramResourceFactory
import com.dornevia.android.pa.preferences.AppPreferences
import com.dornevia.android.pa.router.home.HomeRouter
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.pa.ui.base.postUnit
import com.dornevia.android.sdk.ble3.Ts3BoxPrefs
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.hearigaids.data.models.PersonalProgramType
import com.dornevia.android.sdk.storage.models.FixMe
import com.dornevia.android.sdk.storage.models.IpData
import com.dornevia.android.sdk.storage.models.IpTag
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.bottomsheet.BottomSheetDialogItem
import common.lifecycle.event.SingleLiveEvent
import dagger.Lazy
import kotlinx.coroutines.launch

/**
 * What is done with the programs themselves on the home card: save the current settings as a
 * personal program, rename, delete, reset, unpair the TV program.
 */
class HomeProgramsViewModel(
    dorneviaSdkInteractor: DorneviaSdkInteractor,
    private val appPreferences: AppPreferences,
    private val eventRunner: Lazy<EventRunner>,
    private val programResourceFactory: ProgramResourceFactory,
    coroutineProvider: ScopeProvider,
    private val router: HomeRouter,
    private val resourceResolver: AndroidResourceResolver,
    private val ts3BoxPrefs: Ts3BoxPrefs,
    private val isTvEnabled: Boolean,
    private val trackerManager: AnalyticsTracker
) : BaseViewModel(coroutineProvider, dorneviaSdkInteractor) {

    val programs: LiveData<List<HaDeviceProgram>> = interactor.programListHolder
    val createProgramEvent = SingleLiveEvent<Map<String, Any>>()
    val updateProgramEvent = SingleLiveEvent<Map<String, Any>>()
    val saveOptions = SingleLiveEvent<List<BottomSheetDialogItem>>()
    val operationNotAllowed = SingleLiveEvent<HomeItemAction>()
    val maxProgramsReached = SingleLiveEvent<Unit>()
    val deleteRequest = SingleLiveEvent<String>()
    val resetRequest = SingleLiveEvent<Unit>()

    /** The selected program's settings differ from its own: save and reset are offered. */
    val isModified = SafeMediatorLiveData(false)

    val binauralState: BinauralConnectionState get() = interactor.connectionState

    /** The selected program with its volume, mute and fine-tuning as they were when it was chosen, last stored or reset. */
    private var savedSettings: Pair<Int, Triple<Int, Boolean, Equalizer>>? = null

    val programCreationCallback = ActivityResultCallback<Bundle> { onProgramSaved(it) }
    val programUpdateCallback = ActivityResultCallback<Bundle> { onProgramSaved(it) }

    override fun compute() = router

    private fun currentSettings() = interactor.selectedProgram.programKey to Triple(
        maxOf(interactor.getVolumeLeftValue(), interactor.getVolumeRightValue()),
        interactor.getVolumeInteractor().value ?: false,
        interactor.equalizer
    )

    /**
     * Compares the hearing aids' settings with the ones the program had when it was chosen: on
     * another program they are taken as the SDK has set them for it.
     */
    fun refreshProgramState() {
        val settings = currentSettings()
        if (savedSettings?.first != settings.first) savedSettings = settings
        isModified.postValue(settings != savedSettings)
    }

    fun invalidateSaveResetStatus() {
        savedSettings = currentSettings()
        isModified.postValue(false)
    }

    /** A reset puts back the settings the program was chosen with, which stay the ones compared with. */
    fun setModified(modified: Boolean) {
        isModified.postValue(modified)
    }

    fun onResetClicked() {
        resetRequest.postUnit()
    }

    fun onHelpClicked() {
        trackerManager.trackHelpUsedOnScreen("home")
    }

    private fun bothConnected() = interactor.connectionState == BinauralConnectionState.TWO_OF_TWO ||
        interactor.connectionState == BinauralConnectionState.LEFT_OF_ONE ||
        interactor.connectionState == BinauralConnectionState.RIGHT_OF_ONE

    fun notifyOperation(event: MutableLiveData<HomeItemAction>, operation: HomeItemAction) {
        event.postValue(operation)
    }

    /** A personal program may be overwritten or saved as a new one; any other is saved as new. */
    fun saveProgram() {
        val program = interactor.selectedProgram
        when {
            !bothConnected() -> notifyOperation(operationNotAllowed, HomeItemAction.CREATE)
            program.isPersonalProgram -> saveOptions.postValue(ButtonPresets.getSaveAsOptions(nameOf(program)))
            isProgramLimitReached() -> maxProgramsReached.postUnit()
            else -> createProgramEvent.postValue(programExtras(program))
        }
    }

    fun onSaveOptionSelected(actionKey: Int) {
        val program = interactor.selectedProgram
        when (actionKey) {
            R.id.save -> updateProgramEvent.postValue(programExtras(program) + ("target_program" to program))
            R.id.save_as -> if (isProgramLimitReached()) maxProgramsReached.postUnit()
                else createProgramEvent.postValue(programExtras(program))
        }
    }

    fun handleMoreOption(program: HaDeviceProgram, optionId: Int) {
        when (optionId) {
            R.id.action_homeFragment_to_save_program_navigation ->
                if (bothConnected()) updateProgramEvent.postValue(programExtras(program) + ("target_program" to program))
                else notifyOperation(operationNotAllowed, HomeItemAction.UPDATE)
            R.id.delete_program ->
                if (bothConnected()) deleteRequest.postValue(nameOf(program))
                else notifyOperation(operationNotAllowed, HomeItemAction.DELETE)
        }
    }

    /** Removes the selected personal or TV program from the hearing aids and its stored settings. */
    fun deleteProgram() {
        val program = interactor.selectedProgram
        viewModelScope.launch(coroutineProvider.ioContext) {
            interactor.removeProgram(program)
            programResourceFactory.removeProgram(program)
            invalidateSelectedProgram()
        }
    }

    /** The name typed on the card is kept with the program's stored settings. */
    fun renameProgram(screenName: String, name: String) {
        val program = interactor.selectedProgram
        viewModelScope.launch(coroutineProvider.ioContext) {
            interactor.storeProgramPreferences(interactor.getProgramPreferences(program).copy(name = name))
            programResourceFactory.refreshProgram(program)
            invalidateSelectedProgram()
        }
    }

    /**
     * Keeps what the save screen returned in the SDK's program store: the target program takes the
     * current settings, or a new personal program is made from them; its name and icon go with its
     * stored settings (an empty name shows the program's default name). A program saved from a
     * sound-sense session keeps its tag, recommendations and personalisation run in IpData.
     */
    private fun onProgramSaved(result: Bundle) {
        if (result.isEmpty) return
        viewModelScope.launch(coroutineProvider.ioContext) {
            val devices = interactor.sdk.deviceService
            val type = result.get("program_type") as? PersonalProgramType ?: PersonalProgramType.PP_TYPE_NORMAL
            val program = (result.get("target_program") as? HaDeviceProgram)?.let(devices::copyProgram)
                ?: devices.normalizeProgram(interactor.selectedProgram.deepCopy(personalProgramType = type))
            interactor.storeProgramPreferences(interactor.getProgramPreferences(program).copy(
                name = result.getString("program_name"), iconResourceIdentifier = result.getString("program_icon").orEmpty()))
            if (result.getBoolean("saved_from_ssl")) interactor.storeIpData(IpData(program.derivedKey, result.get("ip_tag") as IpTag,
                result.get("ip_saved_state") as? IpSavedState, result.get("fix_me_data") as? FixMe ?: FixMe()))
            programResourceFactory.refreshProgram(program)
            invalidateSaveResetStatus()
            invalidateSelectedProgram()
        }
    }

    /** A sound-sense session's result: a program it saved is stored like one saved from home. */
    fun onIntentReceived(resultCode: Int, intent: Intent?) {
        if (resultCode == Activity.RESULT_OK) intent?.extras?.let(::onProgramSaved)
    }

    private fun isProgramLimitReached() =
        interactor.programList.count { it.isPersonalProgram } >= MAX_PERSONAL_PROGRAMS

    private fun nameOf(program: HaDeviceProgram) = programResourceFactory.create(program).localizedName.orEmpty()

    private fun programExtras(program: HaDeviceProgram): Map<String, Any> = mapOf<String, Any>(
        "program_name" to nameOf(program),
        "program_icon" to programResourceFactory.create(program).iconName.orEmpty(),
        "program_type" to getPersonalProgramType(program, null, null)
    )

    companion object {
        private const val MAX_PERSONAL_PROGRAMS = 4
    }
}
