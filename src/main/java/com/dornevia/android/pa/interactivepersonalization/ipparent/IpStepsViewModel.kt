/*
 * Runs a step-by-step sound personalization session in which the user compares two hearing-aid
 * settings, A and B, produced by an IpEngine, and rates between them on a 0 to 100 seekbar.
 * Choosing a profile assigns the engine's A or B vector to interactor.finetuning. A rating goes to
 * the engine as a fraction on a coroutine, then moves currentPosition, whose observer picks
 * between the finish prompt, the dialog and the tag bundle. The UI learns of every change only
 * through the LiveData and SingleLiveEvent fields. onCreate must run before any exit, since it
 * sets selectedProgramFinetuning; ipTag must be assigned before a session ends or the tag bundle
 * is posted.
 */
package com.dornevia.android.pa.interactivepersonalization.ipparent

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.annotation.IdRes
import androidx.annotation.UiThread
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import common.lifecycle.event.SingleLiveEvent
import com.dornevia.android.gptoolbox.IpEngine
import com.dornevia.android.gptoolbox.IpSavedState
import com.dornevia.android.pa.interactivepersonalization.progress.ProgressionThresholdProvider
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.observable.base.postIfDiffer
import com.dornevia.android.pa.preferences.AppPreferences
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.hearing.tracking.TrackingEvents
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.pa.ui.base.postUnit
import com.dornevia.android.pa.ui.home.HomeItemAction
import com.dornevia.android.hearing.util.ResourceProvider
import com.dornevia.android.pa.views.isNearHundred
import com.dornevia.android.pa.views.routing.Router
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.hearigaids.data.models.PersonalProgramType
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.finetuning.Finetuning
import com.dornevia.android.sdk.storage.models.FixMe
import com.dornevia.android.sdk.storage.models.IpTag
import com.dornevia.android.sdk.util.isJobCancelledBy
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.util.ResourceUtils
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.properties.Delegates
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class IpStepsViewModel(
    ipEngineProvider: IpEngineSupplier,
    coroutineProvider: ScopeProvider,
    dorneviaSdkInteractor: DorneviaSdkInteractor,
    trackerManager: AnalyticsTracker,
    router: Router,
    ipThresholdProvider: ProgressionThresholdProvider,
    appSharedPreferences: AppPreferences,
    resourceResolver: ResourceProvider,
    debugLogging: Boolean = false
) : BaseViewModel(coroutineProvider, dorneviaSdkInteractor) {

    companion object {

        const val KEY_IP_TAG = "ip_tag"
        const val KEY_IP_STATE = "ip_saved_state"
        const val KEY_FINETUNING = "previous_finetuning_state"
        const val KEY_FROM_SSL = "saved_from_ssl"
        const val KEY_FIX_ME_DATA = "fix_me_data"
        const val KEY_PROGRAM = "program_type"

        /**
         * Set to true in the finish arguments only when a program switch forces the session to
         * end.
         */
        private const val KEY_PROGRAM_CHANGE = "program_change"

        private const val EXIT_WITH_BACK_BUTTON = "back_press_exit"
        private const val EXIT_WITH_CLOSE_BUTTON = "close_exit"

        /**
         * Seekbar middle: a rating of 50 means neither profile is preferred, and onNoBetterProfile
         * resets the seekbar to it.
         */
        private const val INITIAL_PROGRESS = 50

        /**
         * With a target of 50 these give the neutral band 49..51: (50*0.98).toInt() is 49 and
         * (50*1.02).toInt() is 51.
         */
        private const val LOWER_BOUND_FACTOR = 0.98
        private const val UPPER_BOUND_FACTOR = 1.02

        /**
         * Band edges below the middle: 50*0.33 is 16.5 and 50*0.66 is 33, used by isModeratelyOff
         * and isSlightlyOff.
         */
        private const val OFF_PROFILE_MIN_FACTOR = 0.33
        private const val OFF_PROFILE_MED_FACTOR = 0.66

        /**
         * Band edges above the middle: 50*1.33 is 66.5 and 50*1.66 is about 83.
         */
        private const val OFF_PROFILE_SLTY_FACTOR = 1.33
        private const val OFF_PROFILE_MCH_FACTOR = 1.66

        /**
         * Minimum time in milliseconds between the start of a rating and dismissEvent.
         */
        private const val PROGRESS_ANIMATION_DELAY = 1100L

    }

    /**
     * The view model never touches views, so every screen change goes through one of these fields.
     */
    val nextStepEvent = SingleLiveEvent<Unit>()
    val previousStepEvent = SingleLiveEvent<Unit>()
    val finishEvent = SingleLiveEvent<Unit>()
    val profileSelectEvent = SingleLiveEvent<Int>()
    val profileLabelEvent = SingleLiveEvent<Int>()
    val previousProfileEvent = SingleLiveEvent<Int>()
    val exitWithEvent = SingleLiveEvent<String>()
    val restartEvent = MutableLiveData<Unit>()
    val messageEvent = SingleLiveEvent<Int>()
    /**
     * Last seekbar value set by the user; startProgressAnimation reads it as the rating, treating
     * null as 0.
     */
    val preferredProgress = MutableLiveData(INITIAL_PROGRESS)
    val showDialogEvent = SingleLiveEvent<Boolean>()
    val dismissEvent = MutableLiveData<Unit>()
    /**
     * The pairs are (shown, animate) for progress and loading, and (right ear shown, visible) for
     * the status field.
     */
    val progressVisibilityEvent = SingleLiveEvent<Pair<Boolean, Boolean>>()
    val statusVisibilityEvent = SingleLiveEvent<Pair<Boolean, Boolean>>()
    val loadingVisibilityEvent = SingleLiveEvent<Pair<Boolean, Boolean>>()
    val seekbarSelectionEvent = SingleLiveEvent<Int>()
    /**
     * The flag is false at start and with the finish prompt, and true after a rating or from
     * position 1 on.
     */
    val engineStateLive = MutableLiveData(EngineState(0.0, false))
    val bundleEvent = SingleLiveEvent<Bundle>()
    val toastEvent = SingleLiveEvent<Unit>()
    val refreshEvent2 = MutableLiveData<Unit>()
    val soundOptionEvent = SingleLiveEvent<Unit>()
    val debugSummary = SingleLiveEvent<String>()
    val exitBundleEvent = SingleLiveEvent<Bundle>()

    /**
     * Setting this to true ends the flow at once through finishSoundSense; setting it to false has
     * no side effect.
     */
    var isHelpDemanded: Boolean by Delegates.observable(false) { _, _, newValue ->
        if (newValue) {
            finishSoundSense()
        }
    }

    /**
     * Every assignment, even of the same value, runs updateProgress; the observer runs after the
     * value is stored, so updateProgress also sees it in currentPosition.
     */
    private var currentPosition: Int by Delegates.observable(1) { _, _, newValue ->
        updateProgress(newValue)
    }

    /**
     * Must be assigned before saveState, trackSessionEnd, publishIpTagBundle or a debug summary
     * reads it, or the lateinit access throws.
     */
    lateinit var ipTag: IpTag

    /**
     * Finetuning given by the caller; when present, onCreate uses it in place of the one read from
     * the interactor.
     */
    private var savedFinetuning: Finetuning? = null

    private var fixMeData: FixMe? = null

    /**
     * Coroutine of the latest rating, replaced on each startProgressAnimation call.
     */
    private var sessionJob: Job? = null
    /**
     * Once true, profile selections and cancel handling are ignored so they cannot overwrite the
     * restored setting.
     */
    private var exited = false

    /**
     * The setting restored on any exit without saving and saved under KEY_FINETUNING; it is set in
     * onCreate, so an exit before onCreate throws.
     */
    lateinit var selectedProgramFinetuning: Finetuning
    /**
     * Resource id of the profile shown last, or 0 when none; selectProfile uses it to skip repeats
     * and to tell the first choice from later ones.
     */
    private var currentProfileId: Int = 0

    private val sdkInteractor = dorneviaSdkInteractor
    private val tracker = trackerManager
    private val router = router
    private val thresholdProvider = ipThresholdProvider
    private val appPreferences = appSharedPreferences
    private val resources = resourceResolver
    private val debugLogging = debugLogging
    private val ipEngine: IpEngine = ipEngineProvider.get()

    /**
     * Which of the engine's two settings is applied; handleCancelSelection reapplies it and the
     * debug summary prints it.
     */
    private var isProfileA: Boolean = true

    /**
     * Gaps between consecutive startProgressAnimation calls, the first measured from construction,
     * reported when the session ends.
     */
    private val soundSenseDurations: MutableList<Long> = ArrayList()
    private var lastCallTimeMillis: Long = System.currentTimeMillis()

    private val targetValue = INITIAL_PROGRESS
    private val lowerBound = (targetValue * LOWER_BOUND_FACTOR).toInt()
    private val upperBound = (targetValue * UPPER_BOUND_FACTOR).toInt()
    private val targetRange = IntRange(lowerBound, upperBound)

    /**
     * Lowest and highest seekbar values the user has set in this session, both starting from the
     * middle.
     */
    private var minProgress = INITIAL_PROGRESS
    private var maxProgress = INITIAL_PROGRESS

    init {
        appPreferences.isSslBoardingFinished
    }

    /**
     * Receives the result of a launched activity; a null intent is ignored, and an intent without
     * extras makes the !! throw.
     */
    val activityResultCallback = ActivityResultCallback<Intent?> { result ->
        result?.let {
            saveState(result.extras!!)
        }
    }

    fun setFinetuning(finetuning: Finetuning?) {
        savedFinetuning = finetuning
    }

    fun setFixMe(fixMe: FixMe?) {
        fixMeData = fixMe
    }

    /**
     * Annotated to run on ON_RESUME when this is registered as a lifecycle observer; it only
     * defers to the base class.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun invalidateSelectedProgram(): HaDeviceProgram {
        return super.invalidateSelectedProgram()
    }

    /**
     * Picks the setting to restore on exit, seeds the engine for a fresh run, hides the progress
     * and status views, then decides whether to start the profile comparison.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        selectedProgramFinetuning = savedFinetuning
            ?: sdkInteractor.finetuning
        // A run not rated yet starts from the setting on the hearing aids, the recommendation
        // tried; the engine's own start is zero.
        if (ipEngine.iterations == 0) {
            // Each stored value becomes a double, so [3, -2] becomes [3.0, -2.0]; the same array
            // is passed twice to IpSavedState.
            val tried = sdkInteractor.finetuning.values.map(Int::toDouble).toDoubleArray()
            ipEngine.ipSavedState = IpSavedState(arrayOf(tried), emptyArray(), DoubleArray(0), 0, 0.0, tried, DoubleArray(0))
        }

        postEngineState(0.0, false)

        setProgressVisibility(show = false, animate = true)
        setConnectionFlags(isRightEarShown = false, visible = false)

        // check threshold
        checkProgressThreshold()
    }

    /**
     * Runs on ON_DESTROY; the session job goes to isJobCancelledBy before ipEngine is closed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun releaseEngine() {

        sessionJob?.isJobCancelledBy()

        // Close ip engine
        ipEngine.close()
    }

    /**
     * Marks A as current and assigns the engine's A vector to interactor.finetuning;
     * selectProfileB mirrors this with B.
     */
    private fun selectProfileA() {
        isProfileA = true

        postDebugSummary()

        interactor.finetuning = ipEngine.a.toFinetuning()
    }

    private fun selectProfileB() {
        isProfileA = false

        postDebugSummary()

        interactor.finetuning = ipEngine.b.toFinetuning()
    }

    /**
     * Starts the comparison unless the provider asks for an announcement and progress is already
     * 100 or more: progress 100 with an announcement skips, while progress 60 always proceeds.
     */
    private fun checkProgressThreshold() {
        val show = thresholdProvider.shouldAnnounce(ipEngine.progress)
        if (!show || ipEngine.progress < 100) {
            handleNextPress()
        }
    }

    /**
     * With sound sense off it selects profile A and then ends the flow in handleProfileSelection;
     * with it on it only refreshes and selects A.
     */
    private fun handleNextPress() {
        val setEnvironmentFirst = !isSoundSenseEnabled()
        if (setEnvironmentFirst) {
            handleProfileSelection(true)
        } else {
            refreshEvent2.postUnit()
            selectProfile(R.id.soundProfileA)
        }
    }

    /**
     * Shows the dialog and resets the shown engine state to zero.
     */
    private fun showFinishPrompt() {
        postSafely(showDialogEvent, true)
        postEngineState(0.0, false)
    }

    /**
     * Called only with true here, so profile A is selected first; the flow then finishes when help
     * was asked for or sound sense is off.
     */
    private fun handleProfileSelection(isTsSslEnabled: Boolean) {
        if (isTsSslEnabled) {
            refreshEvent2.postUnit()
            selectProfile(R.id.soundProfileA)
        }
        if (isHelpDemanded || !isSoundSenseEnabled()) {
            setLoadingVisibility(namaste = false, animate = true)
            finishEvent.postUnit()
        }
    }

    /**
     * TS3 when either the program's own key or the key it is based on is a TS3 key, otherwise SSL.
     */
    private fun resolveProgramType(): PersonalProgramType {
        val selectedProgram = selectedProgram
        return if (HaDeviceProgram.isTs3Key(selectedProgram.programKey)
            || HaDeviceProgram.isTs3Key(selectedProgram.basedOnProgramKey)
        ) {
            PersonalProgramType.PP_TYPE_TS3
        } else {
            PersonalProgramType.PP_TYPE_SSL
        }
    }

    /**
     * Runs for every profile choice after the first: with sound sense on and no help asked, it
     * shows the progress bar; otherwise it moves the seekbar selection and steps back.
     */
    private fun handleSoundProfileChoice() {
        val isTsSslEnabled = isSoundSenseEnabled()

        if (isTsSslEnabled && !isHelpDemanded) {
            setProgressVisibility(true, true)
        } else {
            postSafely(seekbarSelectionEvent, R.id.ipPreferredSoundProfileSeekbar)
            previousStepEvent.postUnit()
        }
    }

    private fun isProgressComplete(): Boolean = ipEngine.progress.isNearHundred()

    /**
     * Reapplies the current profile's setting; skipped once the session has exited.
     */
    private fun handleCancelSelection() {
        if (exited) {
            return
        }
        if (isProfileA) {
            selectProfileA()
        } else {
            selectProfileB()
        }
    }

    /**
     * Reports only when the tag has no environment key.
     */
    private fun trackEmptyEnvironment() {
        val emptyEnvironment = ipTag.environmentKey.isEmpty()
        if (emptyEnvironment) {
            tracker.trackSoundSenseTaggingNotDone()
        }
    }

    /**
     * Builds the summary only when debugLogging is set; %.2f shows a progress of 72.456 as 72.46.
     */
    private fun postDebugSummary() {
        if (!debugLogging) {
            return
        }

        val finishedSteps = ipEngine.iterations
        val progress = ipEngine.progress
        val probability = ipEngine.probability
        val current = if (isProfileA) {
            Finetuning(ipEngine.a)
        } else {
            Finetuning(ipEngine.b)
        }
        val best = Finetuning(ipEngine.best)

        val debugSummary = String.format(
            "Environment: %s\n" +
                    "Actions: %s\n" +
                    "Finished steps: %s\n" +
                    "Progress: %.2f\n" +
                    "Probability: %s \n" +
                    "Current EQ: %s\n" +
                    "Best EQ: %s",
            ipTag.environmentKey,
            ipTag.actionKeys,
            finishedSteps,
            progress,
            probability,
            current.values.asList().toString(),
            best.values.asList().toString()
        )

        this.debugSummary.postValue(debugSummary)
    }

    /**
     * Hides progress and loading, ends the flow and records that help was used; reached when
     * isHelpDemanded becomes true.
     */
    private fun finishSoundSense() {
        setProgressVisibility(false, true)
        setLoadingVisibility(namaste = false, animate = true)
        finishEvent.postUnit()
        tracker.trackHelpUsed("sound_sense", TrackingEvents.ModeLabels.current())
    }

    /**
     * Hands the tag to the UI and hides the loading indicator without animation.
     */
    private fun publishIpTagBundle() {
        bundleEvent.postValue(
            bundleOf(
                KEY_IP_TAG to ipTag
            )
        )

        setLoadingVisibility(false, false)
    }

    /**
     * Slightly off means 33 to 48 or 52 to 66: just outside the neutral band 49..51 but within
     * 50*0.66 and 50*1.33.
     */
    private fun isSlightlyOff(progress: Int): Boolean {
        val isSlightlyRight = progress >= (targetValue * OFF_PROFILE_MED_FACTOR) && progress < lowerBound
        val isSlightlyLeft = progress > upperBound && progress <= (targetValue * OFF_PROFILE_SLTY_FACTOR)

        return isSlightlyRight || isSlightlyLeft
    }

    /**
     * Moderately off means 17 to 33 or 67 to about 83; 33 also passes isSlightlyOff, which
     * onProgressChanged checks first, so 33 counts as slight.
     */
    private fun isModeratelyOff(progress: Int): Boolean {
        val isMildlyRight =
            progress >= (targetValue * OFF_PROFILE_MIN_FACTOR) && progress <= (targetValue * OFF_PROFILE_MED_FACTOR)
        val isMildlyLeft =
            progress > (targetValue * OFF_PROFILE_SLTY_FACTOR) && progress <= (targetValue * OFF_PROFILE_MCH_FACTOR)

        return isMildlyRight || isMildlyLeft
    }

    /**
     * The neutral band 49..51, inclusive at both ends.
     */
    private fun isInTargetRange(progress: Int): Boolean = targetRange.contains(progress)

    /**
     * The argument is the new position, not engine progress. Position 0 shows the finish prompt;
     * any other position publishes the tag bundle when the provider asks for an announcement, and
     * otherwise shows the dialog.
     */
    private fun updateProgress(progress: Int) {
        val isTsSslEnabled = isSoundSenseEnabled()
        if (isTsSslEnabled) {
            setProgressVisibility(false, true)
        }

        postEngineState(ipEngine.progress, progress >= 1)

        if (currentPosition == 0) {
            // Display the dialog
            showFinishPrompt()
        } else {
            if (thresholdProvider.shouldAnnounce(ipEngine.progress)) {
                publishIpTagBundle()
            } else {
                postSafely(showDialogEvent, true)
            }
        }
    }

    fun onDismissed() {
        tracker.trackSoundSenseSaveExit("dismissed")
    }

    /**
     * Resetting currentProfileId lets selectProfile run even for the profile already shown and
     * treats it as a first choice, so handleSoundProfileChoice is skipped; when engine progress is
     * near 100 the best setting is applied instead of A.
     */
    fun onPrimaryAction() {
        currentProfileId = 0
        refreshEvent2.postUnit()

        if (isProgressComplete()) {
            selectBestProfile()
        } else {
            selectProfile(R.id.soundProfileA, false)
        }
    }

    fun onCancelPressed() {
        handleCancelSelection()

        tracker.trackSoundSenseWithoutSave("cancel")
    }

    fun onBackPressed() {
        tracker.trackSoundSenseWithoutSave("back_press")
    }

    fun onBackPressedDismiss() {
        tracker.trackSoundSenseSaveExit("back_press")
    }

    /**
     * Restores the current profile like onCancelPressed; only the tracked event differs.
     */
    fun onCancelPressedAndSave() {
        handleCancelSelection()

        tracker.trackSoundSenseSaveExit("cancel")
    }

    /**
     * After telling the user neither profile is better, resets the seekbar to the middle and hides
     * progress and loading.
     */
    fun onNoBetterProfile() {
        messageEvent.postValue(R.string.ip_no_sound_profile_better)
        preferredProgress.postValue(INITIAL_PROGRESS)
        toastEvent.postUnit()

        setProgressVisibility(false, true)
        setLoadingVisibility(namaste = false, animate = true)
    }

    /**
     * Ignores changes not made by the user. Example: 40 is outside 49..51 and slightly off below
     * 50, giving ip_sound_profile_a_slightly_better; 90 gives ip_sound_profile_b_much_better.
     */
    fun onProgressChanged(progress: Int, fromUser: Boolean) {
        if (!fromUser) {
            return
        }

        if (isInTargetRange(progress)) {
            messageEvent.postValue(R.string.ip_no_sound_profile_better)
        } else {
            // profile letter shown in the message: A below the middle, B above it
            val profileLetter = if (progress < 50) 'A' else 'B'
            val messageKey = if (isSlightlyOff(progress)) {
                String.format("ip_sound_profile_%c_slightly_better", profileLetter)
            } else if (isModeratelyOff(progress)) {
                String.format("ip_sound_profile_%c_moderately_better", profileLetter)
            } else {
                String.format("ip_sound_profile_%c_much_better", profileLetter)
            }
            // The key is formatted with an upper-case A or B, so it is lower-cased before lookup.
            messageEvent.postValue(resources.getStringResId(messageKey.lowercase(Locale.getDefault())))
        }

        preferredProgress.postValue(progress)
        minProgress = min(progress, minProgress)
        maxProgress = max(progress, maxProgress)

        // With sound sense off or help asked for, each user change moves straight to the next
        // step.
        if (!isSoundSenseEnabled() || isHelpDemanded) {
            setProgressVisibility(true, true)
            nextStepEvent.postUnit()
        }
    }

    fun isSoundSenseEnabled(): Boolean = appPreferences.isSslBoardingFinished

    /**
     * When only one of two devices is linked, this sends an UPDATE navigation; any other state
     * applies the engine's best setting and posts restartEvent instead.
     */
    fun onSoundOptionSelected() {
        val connectionState = getConnectionState()

        val action: HomeItemAction = when (connectionState) {
            BinauralConnectionState.LEFT_OF_TWO, BinauralConnectionState.RIGHT_OF_TWO -> {
                HomeItemAction.UPDATE
            }
            else -> {
                // immediately select the best profile
                selectBestProfile()

                restartEvent.postUnit()

                return // break execution
            }
        }

        postSafely(navigationEvent, action)
    }

    fun exitOnBackPress() {
        finishSession(EXIT_WITH_BACK_BUTTON)
    }

    fun exitOnClose() {
        finishSession(EXIT_WITH_CLOSE_BUTTON)
    }

    /**
     * Turns sound sense off and, through the isHelpDemanded observer, ends the flow at once.
     */
    fun resetSelection() {
        setSoundSenseEnabled(false)
        isHelpDemanded = true
    }

    /**
     * Tracks the save and the step durations, then hands the program type to whoever observes
     * exitBundleEvent.
     */
    fun saveAndExit() {
        tracker.trackSoundSenseSaveExit("exit")
        tracker.trackSoundSenseTimes(soundSenseDurations)

        exitBundleEvent.postValue(
            bundleOf(
                KEY_PROGRAM to resolveProgramType()
            )
        )
    }

    fun trackDismissed() {
        tracker.trackSoundSenseWithoutSave("dismissed")
    }

    /**
     * Submits the current rating and advances one step. The rating runs on the coroutine, while
     * the position change, UI flags and duration logging run on the calling thread right away.
     */
    @SuppressLint("WrongThread")
    @UiThread
    fun startProgressAnimation() {
        soundOptionEvent.postUnit()

        // Rating while help was asked for or sound sense is off turns sound sense back on;
        // clearing isHelpDemanded does not trigger its observer.
        val isTsSsl = isHelpDemanded || !isSoundSenseEnabled()
        if (isTsSsl) {
            setSoundSenseEnabled(true)
            isHelpDemanded = false
        }

        sessionJob = viewModelScope.launch(coroutineProvider.defaultContext) {
            // A rating of 75 reaches the engine as 0.75 in rateProfile.
            val rating = preferredProgress.value ?: 0
            val rateTime = rateProfile(rating)

            postEngineState(ipEngine.progress, true)

            // The rating and the dismissal are kept at least 1100 ms apart. A rating that took 300
            // ms waits 800 ms more; one that took 1100 ms or longer is dismissed at once.
            if (rateTime < PROGRESS_ANIMATION_DELAY) {
                delay(PROGRESS_ANIMATION_DELAY - rateTime)
            }
            dismissEvent.postUnit()

            // Publishes the tag bundle when this rating brings progress near 100.
            if (ipEngine.progress.isNearHundred()) {
                publishIpTagBundle()
            }
        }

        // Assigning currentPosition below runs updateProgress through its observer; the new value
        // is the iteration count plus one, read without waiting for the rating coroutine.
        setProgressVisibility(false, true)
        setConnectionFlags(true, true)

        // increase position
        currentPosition = ipEngine.iterations + 1

        // update session time logging
        val sessionDuration = ResourceUtils.normalizeDuration(System.currentTimeMillis() - lastCallTimeMillis)
        // The measured gap passes through ResourceUtils.normalizeDuration before it is stored; the
        // clock is then reset so the next gap starts now.
        soundSenseDurations.add(sessionDuration)
        lastCallTimeMillis = System.currentTimeMillis()
    }

    /**
     * Sets exited first so no later profile choice can overwrite the restored setting, then
     * restores selectedProgramFinetuning and finishes through the router.
     */
    fun exitSession(exitWith: String) {
        exited = true

        interactor.finetuning = selectedProgramFinetuning
        compute().finish()

        trackSessionEnd(exitWith)
        tracker.trackSoundSenseWithoutSave("without_saving")
    }

    /**
     * With no rated step yet, or when selection is skipped, the setting from before the session is
     * restored and the screen finishes, with program_change set only for a program switch. After
     * at least one rating, the best setting is applied and the exit reason goes to the UI instead.
     */
    fun finishSession(
        exitWith: String = "other",
        exitWithoutSelection: Boolean = false,
        changeProgram: Boolean = false
    ) {
        if (ipEngine.iterations < 1 || exitWithoutSelection) {
            interactor.finetuning = selectedProgramFinetuning

            val args = if (changeProgram) {
                bundleOf(KEY_PROGRAM_CHANGE to true)
            } else {
                null
            }

            compute().finish(args)

            trackSessionEnd(exitWith)
            trackEmptyEnvironment()

            return
        }

        selectBestProfile()
        exitWithEvent.postValue(exitWith)
    }

    /**
     * Show the connection and progress bar statuses
     */
    private fun setConnectionFlags(isRightEarShown: Boolean, visible: Boolean) {
        statusVisibilityEvent.postValue(isRightEarShown to visible)
    }

    private fun setProgressVisibility(show: Boolean, animate: Boolean) {
        progressVisibilityEvent.postIfDiffer(show to animate)
    }

    private fun setLoadingVisibility(namaste: Boolean, animate: Boolean) {
        loadingVisibilityEvent.postIfDiffer(namaste to animate)
    }

    /**
     * Writes the same preference that isSoundSenseEnabled reads, so it changes every later check
     * in this class.
     */
    fun setSoundSenseEnabled(isTsSslEnabled: Boolean) {
        appPreferences.isSslBoardingFinished = isTsSslEnabled
    }

    fun selectProfile(@IdRes profileId: Int) {
        selectProfile(profileId, true)
    }

    /**
     * Repeats are ignored only once a profile is set (id above 0). On each accepted choice the
     * setting is applied before the UI events, and previousProfileEvent carries the earlier id,
     * which is 0 on the first choice. currentProfileId is updated last so the checks above see the
     * old value; selectThim false leaves out profileSelectEvent.
     */
    private fun selectProfile(@IdRes profileId: Int, selectThim: Boolean) {
        if (currentProfileId > 0 && currentProfileId == profileId) {
            return
        }

        if (exited) {
            return
        }

        showProfile(profileId)

        if (selectThim) {
            postSafely(profileSelectEvent, profileId)
        }

        postSafely(seekbarSelectionEvent, profileId)

        val label = if (profileId == R.id.soundProfileA) {
            R.string.ip_sound_profile_a_active
        } else {
            R.string.ip_sound_profile_b_active
        }
        postSafely(profileLabelEvent, label)

        if (currentProfileId != 0) {
            handleSoundProfileChoice()
        }
        postSafely(previousProfileEvent, currentProfileId)

        currentProfileId = profileId
    }

    /**
     * Any id other than soundProfileA selects B.
     */
    private fun showProfile(@IdRes profile: Int) = when (profile) {
        R.id.soundProfileA -> selectProfileA()
        else -> selectProfileB()
    }

    /**
     * Page 0 shows the dialog. Page 1 navigates with UPDATE when only one of two devices is
     * linked, and otherwise posts the program type on exitBundleEvent. Other pages do nothing.
     */
    fun onPageSelected(position: Int) {
        when (position) {
            0 -> {
                postSafely(showDialogEvent, true)
            }
            1 -> {
                val connectionState = getConnectionState()
                val action: HomeItemAction = when (connectionState) {
                    BinauralConnectionState.LEFT_OF_TWO, BinauralConnectionState.RIGHT_OF_TWO -> {
                        HomeItemAction.UPDATE
                    }
                    else -> {
                        exitBundleEvent.postValue(
                            bundleOf(
                                KEY_PROGRAM to resolveProgramType()
                            )
                        )
                        return // break execution
                    }
                }

                postSafely(navigationEvent, action)
            }
            else -> {
            }
        }
    }

    /**
     * Every finish call here goes through this router.
     */
    override fun compute(): Router = router

    /**
     * Any program change ends the session without selection, restoring the earlier setting and
     * flagging program_change.
     */
    override fun onProgramSelectedChanged(
        previousProgram: HaDeviceProgram?,
        newProgram: HaDeviceProgram
    ) {
        finishSession(exitWithoutSelection = true, changeProgram = true)
    }

    /**
     * Adds the engine state, the setting to restore, the from-SSL flag, the tag and the fix-me
     * data, which may be null, to the result's own extras, then finishes with that bundle.
     */
    private fun saveState(bundle: Bundle) {
        bundle.putParcelable(KEY_IP_STATE, ipEngine.ipSavedState)
        bundle.putParcelable(KEY_FINETUNING, selectedProgramFinetuning)
        bundle.putBoolean(KEY_FROM_SSL, true)
        bundle.putParcelable(KEY_IP_TAG, ipTag)
        bundle.putParcelable(KEY_FIX_ME_DATA, fixMeData)
        saveAndFinish(bundle)
    }

    private fun saveAndFinish(bundle: Bundle) {
        trackSessionEnd("save_exit")
        compute().finishWithResult(bundle)
    }

    private fun postEngineState(progress: Double, length: Boolean) =
        engineStateLive.postValue(EngineState(progress, length))

    /**
     * Rounds progress for tracking, so 72.6 becomes 73, and also reports the collected step
     * durations.
     */
    private fun trackSessionEnd(exitWith: String) {
        val iterations = ipEngine.iterations.toInt()
        val progress = ipEngine.progress.roundToInt()
        tracker.launchSoundSenseExit(iterations, progress, exitWith, ipTag)
        tracker.trackSoundSenseTimes(soundSenseDurations)
    }

    private fun DoubleArray.toFinetuning(): Finetuning = Finetuning(this)

    /**
     * Returns how many milliseconds the rating took; the seekbar value is scaled by 0.01, so
     * 0..100 becomes 0.0..1.0.
     */
    internal suspend fun rateProfile(rating: Int) =
        withContext(coroutineProvider.defaultContext) {

            val start = System.currentTimeMillis()

            val progress = rating.times(0.01)
            ipEngine.rate(progress)

            tracker.trackSoundSenseRating(rating.toDouble())

            // calculate the time of computation
            val end = System.currentTimeMillis()
            end - start
        }

    /**
     * Applies the engine's best vector to interactor.finetuning; with saved true it also clears
     * isProfileA.
     */
    private fun selectBestProfile(saved: Boolean = false) {
        if (saved) {
            isProfileA = false
        }

        interactor.finetuning = ipEngine.best.toFinetuning()
    }
}
