/*
 * Drives the home card from the SDK interactor. The program list comes from HomeItemsTransform;
 * the selected program's key, index and resource are mapped from selectedProgramLive; volume,
 * mute, equalizer and sound mixer are read straight from the interactor. User actions arrive as
 * click callbacks. They change the interactor's selection or stored preferences, and answer the
 * fragment through single-shot events such as option sheets and photo requests. Storing
 * preferences, refreshing program resources and running event tasks happen on the IO context,
 * followed by invalidateSelectedProgram. The volume bubble is shown by showBubble and hidden by a
 * delayed runnable that onBubbleShown re-arms and stopUpdates cancels.
 */
package com.dornevia.android.pa.ui.home

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.hearing.util.ButtonPresets
import com.dornevia.android.hearing.util.ResourceProvider
import com.dornevia.android.hearing.util.SuspendConsumer
import com.dornevia.android.pa.config.Equalizer
import com.dornevia.android.pa.datasharing.EventRunner
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.personalprograms.ProgramResource
import com.dornevia.android.pa.personalprograms.ProgramResourceFactory
import com.dornevia.android.pa.preferences.AppPreferences
import com.dornevia.android.pa.router.home.HomeRouter
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.pa.ui.base.postUnit
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.stack.StackSelector
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.bottomsheet.BottomSheetDialogItem
import common.lifecycle.event.SingleLiveEvent
import dagger.Lazy
import kotlinx.coroutines.launch

/**
 * The home card: the program list and the selected program with its name, photo, volume and
 * mute; the option sheets of a program and the photo it shows.
 */
class HomeViewModel(
    dorneviaSdkInteractor: DorneviaSdkInteractor,
    private val appPreferences: AppPreferences,
    private val homeItemsTransform: HomeItemsTransform,
    private val programResourceFactory: ProgramResourceFactory,
    coroutineProvider: ScopeProvider,
    private val resourceProvider: ResourceProvider,
    private val photoLoader: SuspendConsumer<String>,
    private val eventRunner: Lazy<EventRunner>,
    private val router: HomeRouter,
    private val trackerManager: AnalyticsTracker,
    private val stackSelector: StackSelector
) : BaseViewModel(coroutineProvider, dorneviaSdkInteractor) {

    /**
     * Carries the option sheet built in onMoreClicked, which depends on whether the selected
     * program is a TV, personal or other program.
     */
    val moreOptionsEvent = SingleLiveEvent<List<BottomSheetDialogItem>>()
    /**
     * The photo choices depend on whether the selected program already has its own stored photo.
     */
    val changePhotoEvent = SingleLiveEvent<List<BottomSheetDialogItem>>()
    val choosePhotoEvent = SingleLiveEvent<Unit>()
    /**
     * Carries the selected program's key as it was when take-photo was chosen.
     */
    val takePhotoEvent = SingleLiveEvent<Int>()
    val connectionStatusEvent = SingleLiveEvent<Unit>()
    /**
     * Posted by hideBubbles once BUBBLE_TIMEOUT_MS has passed since the bubble was last reported
     * shown.
     */
    val hideBubblesEvent = SingleLiveEvent<Unit>()

    /** The programs the selector shows, in the order [HomeItemsTransform] gives them. */
    val programs: LiveData<List<HaDeviceProgram>> = homeItemsTransform.liveItems

    /**
     * Emits on every selected-program value, even when the key is unchanged.
     */
    val selectedProgramKey: LiveData<Int> = selectedProgramLive.map { it.programKey }

    /**
     * Recomputed whenever either the program list or the selected program changes.
     */
    val selectedProgramIndex: LiveData<Int> = MediatorLiveData<Int>().apply {
        // Gives -1 when the list has no value yet or does not contain the selected key. For
        // example, keys [3, 7, 9] with key 7 selected give 1.
        val update = { value = programs.value?.indexOfFirst { it.programKey == selectedProgram.programKey } ?: -1 }
        addSource(programs) { update() }
        addSource(selectedProgramLive) { update() }
    }

    /** Name and photo of the selected program. */
    val programSettings: LiveData<ProgramResource> = selectedProgramLive.map { programResourceFactory.create(it) }

    /** The binaural connection state the program selector greys its items by. */
    val adapterConnectionState: LiveData<BinauralConnectionState> get() = connectionState

    /**
     * The left side is exposed as primary and the right side as secondary.
     */
    val primaryStatus = leftConnectionState
    val secondaryStatus = rightConnectionState

    /**
     * showBubble uses setValue, so it must be called on the main thread.
     */
    val volumeBubbleVisible = MutableLiveData(View.INVISIBLE)

    /** The louder side's level: the bar shows it, [updateLevel] keeps the other side's offset. */
    val combinedVolume: LiveData<Int> = MediatorLiveData<Int>().apply {
        // A side with no value yet counts as 0. For example, left 12 and right 9 give 12; left
        // null and right 5 give 5.
        val update = { value = maxOf(leftProgram.value ?: 0, rightProgram.value ?: 0) }
        addSource(leftProgram) { update() }
        addSource(rightProgram) { update() }
    }

    val combinedMute: LiveData<Boolean> = interactor.getVolumeInteractor()
    val equalizer: LiveData<Equalizer> = interactor.equalizerHolder
    val soundMixer: LiveData<Int> = interactor.getSoundInteractor()

    val currentProgram: HaDeviceProgram get() = selectedProgram

    /**
     * One instance is kept so that removeCallbacks cancels exactly the runnable that was posted.
     */
    private val hideBubbles = Runnable { hideBubblesEvent.postUnit() }

    /**
     * Both results take the same path; savePhoto drops a result that carries no photo path.
     */
    val pickPhotoCallback = ActivityResultCallback<Bundle> { savePhoto(it) }
    val takePhotoCallback = ActivityResultCallback<Bundle> { savePhoto(it) }

    override fun compute() = router

    /** Tapping the selected program opens its options, tapping another one switches to it. */
    fun onProgramClicked(position: Int) {
        // Ignored when the list has no value or the position is out of range.
        val program = programs.value?.getOrNull(position) ?: return
        // Programs are matched by key, not by instance.
        if (program.programKey == interactor.selectedProgram.programKey) {
            onMoreClicked()
        } else {
            selectProgram(program)
        }
    }

    /**
     * A long press on any program other than the selected one does nothing.
     */
    fun onProgramLongClicked(position: Int) {
        val program = programs.value?.getOrNull(position) ?: return
        if (program.programKey == interactor.selectedProgram.programKey) onMoreClicked()
    }

    private fun selectProgram(program: HaDeviceProgram) {
        interactor.selectedProgram = program
        invalidateSelectedProgram()
        viewModelScope.launch(coroutineProvider.ioContext) {
            // eventRunner is a dagger Lazy, so the runner is first created here, inside the IO
            // coroutine.
            eventRunner.get().createTask().apply { setProgram(program) }.run()
        }
    }

    /** The volume bar moved: both sides follow, the quieter one keeping its offset. */
    fun onVolumeChanged(level: Int, byHand: Boolean) {
        updateLevel(level, byHand)
        showBubble()
    }

    fun onMuteClicked() {
        // A mute state with no value yet counts as unmuted, so the first tap mutes.
        val muted = combinedMute.value ?: false
        interactor.setMuted(!muted)
    }


    fun onBatteryIconClicked() {
        connectionStatusEvent.postUnit()
    }

    fun showBubble() {
        volumeBubbleVisible.value = View.VISIBLE
    }

    fun onBubbleShown() {
        // Removing first restarts the timeout: repeated calls keep the bubble for 1500 ms after
        // the last call, never stacking several hides.
        handler.removeCallbacks(hideBubbles)
        handler.postDelayed(hideBubbles, BUBBLE_TIMEOUT_MS)
    }

    fun stopUpdates() {
        // Cancels a pending hide and leaves the bubble as it is.
        handler.removeCallbacks(hideBubbles)
    }

    fun updateProgramState() {
        updateVolumeLevels(selectedProgram)
    }

    fun onMoreClicked() {
        val program = interactor.selectedProgram
        val title = programResourceFactory.create(program).localizedName.orEmpty()
        // The TV check comes first, so a program that is both TV and personal gets the unpair
        // options.
        val options = when {
            program.isTs3Program -> ButtonPresets.getUnpairTvOptions(title)
            program.isPersonalProgram -> ButtonPresets.getProgramEditOptions(title)
            else -> ButtonPresets.getBackgroundOptions(title, R.string.add_location)
        }
        moreOptionsEvent.postValue(options)
    }

    fun onMoreOptionSelected(optionId: Int) {
        when (optionId) {
            R.id.change_photo -> changePhotoEvent.postValue(
                ButtonPresets.getBackgroundPhotoOptions(hasOwnPhoto(interactor.selectedProgram))
            )
            // Passes the selected program's key; any other option id is ignored.
            R.id.addLocationFragment -> router.navigateToAddLocation(interactor.selectedProgram.programKey)
        }
    }

    fun onPhotoOptionSelected(optionId: Int) {
        when (optionId) {
            R.id.choose_photo -> choosePhotoEvent.postUnit()
            R.id.take_photo -> takePhotoEvent.postValue(interactor.selectedProgram.programKey)
            // Stores a null path, so hasOwnPhoto turns false and the photo loader is not called.
            R.id.reset_photo -> storePhoto(interactor.selectedProgram, null)
        }
    }

    /** Back to the program's own settings: the hearing aids get its stored state written again. */
    fun resetProgram() {
        // The program is captured before the refresh so that tracking names the program that was
        // reset.
        val program = interactor.selectedProgram
        interactor.sdk.deviceService.refresh()
        invalidateSelectedProgram()
        trackerManager.trackResetSettings(false, program)
    }

    private fun hasOwnPhoto(program: HaDeviceProgram): Boolean =
        interactor.getProgramPreferences(program).photoUri != null

    /** The picked or taken image is scaled to the card and saved as the program's own file. */
    private fun savePhoto(result: Bundle) {
        // Without a path, nothing was picked or taken. A missing width or height reads as 0.
        val uri = result.getString("currentPhotoPath") ?: return
        val width = result.getInt("com.dornevia.android.dua.ui.base.EXTRA_VIEW_WIDTH")
        val height = result.getInt("com.dornevia.android.dua.ui.base.EXTRA_VIEW_HEIGHT")
        // Captured before launching, so a selection change during loading does not move the photo
        // to another program.
        val program = interactor.selectedProgram
        viewModelScope.launch(coroutineProvider.ioContext) {
            // storePhoto launches its own coroutine, so storing starts only after fetchAidProfile
            // has returned.
            storePhoto(program, resourceProvider.fetchAidProfile(true, uri, width, height, program))
        }
    }

    private fun storePhoto(program: HaDeviceProgram, path: String?) {
        viewModelScope.launch(coroutineProvider.ioContext) {
            // Only photoUri changes; the program's other stored preferences are copied as they
            // are.
            interactor.storeProgramPreferences(interactor.getProgramPreferences(program).copy(photoUri = path))
            programResourceFactory.refreshProgram(program)
            // The loader runs only for a new photo, after the preferences and the program resource
            // are updated.
            path?.let { photoLoader.accept(it) }
            invalidateSelectedProgram()
        }
    }

    companion object {
        private const val BUBBLE_TIMEOUT_MS = 1500L
    }
}
