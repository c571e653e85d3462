/*
 * Turns user and device interactions into AnalyticsEvent objects with string dimensions and passes
 * each one to the TrackingListener through track, while exceptions go to its onError instead.
 * Simple events are built and sent right away on the caller's thread. Events that need program
 * resources, labels or mixer levels are wrapped in inner classes with a suspend invoke, which the
 * launch methods run on the ScopeProvider's scope; if that scope is null, no coroutine starts,
 * nothing is sent and the launch method returns null. Program names come from
 * ProgramResourceFactory through AnalyticsEvent.ProgramText, and Sound Sense environment and
 * action keys are resolved through ResourceProvider to English strings.
 */
package com.dornevia.android.hearing.tracking

import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.StringRes
import com.dornevia.android.gptoolbox.IpSavedState
import com.dornevia.android.pa.controls.dialogs.directionalfocus.DirectionalFocusLeafs
import com.dornevia.android.pa.feedback.consent.Environment2
import com.dornevia.android.pa.config.Equalizer
import com.dornevia.android.pa.personalprograms.ProgramResourceFactory
import com.dornevia.android.pa.sharing.model.AcceptanceStatus
import com.dornevia.android.pa.sharing.model.DatasharingType
import com.dornevia.android.pa.sharing.model.DorneviaDatasharingType
import com.dornevia.android.pa.data.remote.interceptors.ApiException
import com.dornevia.android.pa.ui.inapppairing.InAppPairingError
import com.dornevia.android.hearing.util.ResourceProvider
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.engine.mixer.SoundMixerCalculator
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.hearigaids.data.models.PersonalProgramType
import com.dornevia.android.sdk.storage.models.IpData
import com.dornevia.android.sdk.storage.models.IpTag
import com.dornevia.android.sdk.fitting.store.PreferencesSettingsStore
import retrofit2.HttpException
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Keeps no mutable state of its own. Any method can be called in any order; the only ordering
 * within a single call is the sequence of events that ProgramListUpdate produces.
 */
@SuppressWarnings("TooManyFunctions")
class AnalyticsTracker(
    coroutineProvider: ScopeProvider,
    private val soundMixerCalculator: SoundMixerCalculator.CalculatorPool,
    internal val programResourcesFactory: ProgramResourceFactory,
    internal val resourceResolver: ResourceProvider,
    private val trackerManager: TrackingListener
) {

    /**
     * Serves as the joinToString transform in ShowPrograms and ShowPersonalProgram, so each
     * program in a list gets the same label that single-program events use.
     */
    private val programDataHelper = ProgramLabelFormatter(programResourcesFactory)

    /**
     * This value can be null. Every launch method calls scope?.launch, so when there is no scope
     * the event is dropped and the caller receives null instead of a Job.
     */
    private val scope = coroutineProvider.scope

    /*
     * on entered_xx events
     */

    fun trackEnteredMode() {
        // The event name is the current mode label with an entered_ prefix, so the string depends
        // on what TrackingEvents.ModeLabels.current() returns at the moment of the call.
        track(
            AnalyticsEvent("entered_${TrackingEvents.ModeLabels.current()}")
        )
    }

    /**
     * Nothing waits for the returned Job, so callers can ignore it. If they cancel it before
     * EnteredEventSender runs, the event is never sent.
     */
    fun launchProgramSetup(programInfo: HaDeviceProgram): Job? = scope?.launch {
        EnteredEventSender(
            this@AnalyticsTracker,
            programInfo
        )()
    }

    /**
     * listenedSteps becomes MixerExitScreen's mixerState, which that class turns into a label with
     * AnalyticsEvent.soundMixerValue.
     */
    fun launchProgramStep(program: HaDeviceProgram, listenedSteps: Int): Job? = scope?.launch {
        MixerExitScreen(
            program,
            listenedSteps
        )()
    }

    fun launchDirectionalFocus(
        fromDirection: String, program: HaDeviceProgram
    ): Job? = scope?.launch {
        DirectionalFocusEnteredEvent(
            this@AnalyticsTracker,
            program,
            fromDirection
        )()
    }

    fun launchEqualizerValues(
        values: IntArray, p: HaDeviceProgram
    ): Job? = scope?.launch {
        EqExitScreenBandsEvent(
            this@AnalyticsTracker,
            p,
            bands = values
        )()
    }

    /**
     * Note that the right level comes before the left. When programInfo is null the coroutine
     * still starts and a Job is returned, but no event is sent.
     */
    fun trackVolumeUsage(
        programInfo: HaDeviceProgram?,
        rightLevel: Int,
        leftLevel: Int
    ): Job? = scope?.launch {
        programInfo?.let { RlExitScreen(
            it,
            rightLevel,
            leftLevel
        )() }
    }

    /**
     * The arguments map by position onto EditProgram: isDefault is reported as currently_selected,
     * and virtualAssistantShown chooses the long_press action over edit.
     */
    fun launchProgramFlag(
        isDefault: Boolean,
        program: HaDeviceProgram,
        virtualAssistantShown: Boolean
    ): Job? = scope?.launch {
        EditProgram(
            isDefault,
            program,
            virtualAssistantShown
        )()
    }

    fun launchProgramSave(
        masterDevice: HaDevice,
        devLeft: HaDevice?,
        devRight: HaDevice?,
        program: HaDeviceProgram,
        ipTag: IpTag,
        state: IpSavedState?,
        personalProgramSavedFrom: String
    ): Job? = scope?.launch {
        // PersonalProgramCreateEvent takes devLeft and devRight after personalProgramSavedFrom,
        // which differs from this method's parameter order. Check positions when adding or
        // reordering arguments.
        PersonalProgramCreateEvent(
            this@AnalyticsTracker,
            masterDevice,
            program,
            ipTag,
            state,
            personalProgramSavedFrom,
            devLeft,
            devRight
        )()
    }

    /**
     * The three geotagging launchers each run a different event class: update runs
     * ProgramGeoTaggingEvent, refresh runs GeotaggingRemovedEvent and removal runs
     * ProgramUsedGeotaggingEvent.
     */
    fun launchProgramUpdate(program: HaDeviceProgram): Job? = scope?.launch {
        ProgramGeoTaggingEvent(
            this@AnalyticsTracker,
            program
        )()
    }

    fun launchProgramRefresh(program: HaDeviceProgram): Job? = scope?.launch {
        GeotaggingRemovedEvent(
            this@AnalyticsTracker,
            program
        )()
    }

    fun launchProgramRemoval(program: HaDeviceProgram): Job? = scope?.launch {
        ProgramUsedGeotaggingEvent(
            this@AnalyticsTracker,
            program
        )()
    }

    /**
     * This method runs in the caller's coroutine, not in the tracker's scope, so it sends its
     * event even when scope is null.
     */
    suspend fun trackProgramUsage(programInfo: HaDeviceProgram, ipData: IpData?) {
        val savedState = ipData?.ipSavedState
        // The fallback tag applies when there is no ipData or no tag. The tag is only read further
        // down, when a saved state exists.
        val ipTag = ipData?.ipTag ?: PreferencesSettingsStore.UNKNOWN_IP_TAG

        val builder = mutableMapOf<String, String>()

        // read program info

        val eventName =
            if (programInfo.isPersonalProgram) EVENT_USED_PERSONAL_PROGRAM else EVENT_USED_NON_PERSONAL_PROGRAM

        val resource = programResourcesFactory.create(programInfo, -1)
        builder["program"] = AnalyticsEvent.ProgramText.getProgramText(programResourcesFactory, programInfo, resource)

        // add only if personal
        if (programInfo.isPersonalProgram) {
            // A saved Sound Sense state is what marks the program as made with Sound Sense.
            // Without one, a personal program sends only program, has_sound_sense=false and
            // has_fixme.
            val withSoundSense = savedState != null
            builder["has_sound_sense"] = withSoundSense.toString()
            builder["has_fixme"] =
                (programInfo.personalProgramType == PersonalProgramType.PP_TYPE_FIX_ME).toString()

            if (withSoundSense) {
                val environmentLabel = getEnvironmentLabel(ipTag.environmentKey)
                val actionKeys = formatActionKeys(ipTag.actionKeys)
                // removeSurrounding strips the # only when it is both the first and last
                // character. For example, "#Quiet#" becomes "Quiet", but "#Quiet" stays unchanged.
                builder["tagging_environment"] = environmentLabel.removeSurrounding("#")
                // The action keys are joined before the # is stripped, so only a # at the very
                // start of the first label and the very end of the last one is removed.
                builder["tagging_action"] = actionKeys.removeSurrounding("#")
                // The !! cannot fail here because withSoundSense is savedState != null. Progress
                // is rounded to a whole number, for example 42.6 becomes "43".
                builder["sound_sense_steps"] = savedState!!.iterations.toString()
                builder["sound_sense_progress"] = savedState.progress.roundToInt().toString()
            }
        }

        val event = AnalyticsEvent(eventName, properties = builder)

        track(event)
    }

    /**
     * Builds a new map on every call, so callers may add their own keys. Unlike trackProgramUsage,
     * this method gates the tagging keys on a non-zero step count rather than on the state being
     * present, and it reports progress unrounded.
     */
    internal suspend fun buildPersonalProgramDimensions(
        device: HaDevice,
        program: HaDeviceProgram,
        tag: IpTag,
        state: IpSavedState?,
        savedFrom: String
    ): MutableMap<String, String> {
        val dimensions = mutableMapOf<String, String>()

        val resource = programResourcesFactory.create(program, -1)
        dimensions["program"] = AnalyticsEvent.ProgramText.getProgramText(programResourcesFactory, program, resource)

        // getIconName returns "unknown program" for icons it cannot name, and this check compares
        // against that exact string.
        val iconName = AnalyticsEvent.ProgramText.getIconName(resource.iconName)
        // icons without a known program name are not reported
        if ("unknown program" != iconName) {
            dimensions["program_icon"] = iconName
        }

        // A null state counts as 0 steps and progress 0, so sound_sense_steps is always present,
        // as "0" at minimum.
        val steps = state?.iterations ?: 0
        // Typed as Number so that the Int fallback and the state's progress can share one
        // variable. It is printed with its own toString, not rounded.
        val progress: Number = state?.progress ?: 0
        dimensions["sound_sense_steps"] = steps.toString()

        // Splits the device's fine-tuning values into three equalizer bands. bands() has to yield
        // exactly the low, mid and high components that the destructuring expects.
        val (low, mid, high) = Equalizer.fromFinetuningValues(device.state.finetuningValues).bands()
        dimensions["low"] = low.toString()
        dimensions["mid"] = mid.toString()
        dimensions["high"] = high.toString()

        // The mixer level is read from the pooled calculator for this device only when the program
        // shows a sound mixer. Programs without one carry no sound_mixer key.
        if (program.isSoundMixerVisible()) {
            val mixerPosition = soundMixerCalculator.obtain(device).currentLevel()
            dimensions["sound_mixer"] = AnalyticsEvent.soundMixerValue(program, mixerPosition)
        }

        // tagging details only exist once Sound Sense has run at least one step
        if (steps != 0) {
            val environmentLabel = getEnvironmentLabel(tag.environmentKey)
            val actionKeys = formatActionKeys(tag.actionKeys)
            dimensions["sound_sense_progress"] = progress.toString()
            dimensions["tagging_environment"] = environmentLabel.removeSurrounding("#")
            dimensions["tagging_action"] = actionKeys.removeSurrounding("#")
        }

        // These two keys are always set, whatever the state or mixer visibility.
        dimensions["personal_program_saved_from"] = savedFrom
        dimensions["has_fixme"] =
            (program.personalProgramType == PersonalProgramType.PP_TYPE_FIX_ME).toString()
        return dimensions
    }

    /**
     * Used only by ProgramListUpdate. Each call starts its own coroutine instead of suspending, so
     * the order relative to the caller's other events depends on the scope's dispatcher.
     */
    private fun launchProgramList(programs: List<HaDeviceProgram>): Job? = scope?.launch {
        ShowPersonalProgram(
            programs
        )()
    }

    private fun launchProgramCollection(programs: Collection<HaDeviceProgram>): Job? = scope?.launch {
        ShowPrograms(
            programs
        )()
    }

    /**
     * When it runs, this sends number_programs first, then launches show_personal_program and
     * show_programs, and finally the HA-connected event for masterDevice.
     */
    fun launchProgramsForDevice(programs: List<HaDeviceProgram>, masterDevice: HaDevice): Job? = scope?.launch {
        ProgramListUpdate(
            programs,
            masterDevice
        )()
    }

    fun launchProgramSaveTracking(
        device: HaDevice,
        program: HaDeviceProgram,
        ipTag: IpTag,
        personalProgramSavedFrom: String,
        state: IpSavedState?
    ): Job? = scope?.launch {
        // The order changes here: state comes before personalProgramSavedFrom, matching
        // PersonalProgramUpdate's constructor rather than this method's parameters.
        PersonalProgramUpdate(device, program, ipTag, state, personalProgramSavedFrom)()
    }

    fun launchProgramImageViewed(
        program: HaDeviceProgram,
        imageSource: String
    ): Job? = scope?.launch {
        PersonalProgramImageChange(
            program,
            imageSource
        )()
    }

    private fun trackHaConnected(ha: HaDevice): Job? = scope?.launch {
        HaConnectedEvent(
            this@AnalyticsTracker,
            ha
        )()
    }

    fun trackIncompatibleHa(hafn: Int) {
        // The raw family number is sent as the model name from HaDevice.modelNameOf, not as the
        // number itself.
        val dimensions = mapOf("ha_family_number" to HaDevice.modelNameOf(hafn))
        val event = AnalyticsEvent("incompatible_ha", properties = dimensions)
        track(event)
    }

    fun trackForgetHa() {
        track(AnalyticsEvent("forget_ha"))
    }

    fun trackConnectionAttempt() {
        track(AnalyticsEvent("connection_attempt"))
    }

    fun launchSoundSenseExit(
        stepId: Int,
        progress: Int,
        exitWith: String,
        ipTag: IpTag
    ): Job? = scope?.launch {
        SoundSenseExitEvent(
            this@AnalyticsTracker,
            ipTag,
            steps = stepId,
            progress = progress,
            sslExiting = exitWith
        )()
    }

    /**
     * track holds the value before the change. newValue is called inside the coroutine, so it can
     * suspend until the new value is known. soundin_slider is sent only when the two values
     * differ: 3 then 3 sends nothing, while 3 then 5 sends old_value 3 and new_value 5.
     */
    fun launchIntegerUpdate(track: Int, newValue: suspend () -> Int): Job? = scope?.launch {
        SoundinSliderChange(
            newValue,
            track
        )()
    }

    fun trackSoundSenseRating(rating: Double) {
        val event = AnalyticsEvent(
            EVENT_SOUND_SENSE_RATING,
            "value" to rating.toString()
        )
        track(event)
    }

    /**
     * A null name is sent as an empty video dimension rather than being left out. The FCG and
     * reminder variants below do the same.
     */
    fun trackVideoGuidePlayed(videoName: String?) {
        val event = AnalyticsEvent(
            EVENT_SHOW_VIDEO_GUIDE,
            "video" to (videoName ?: "")
        )
        track(event)
    }

    fun trackVideoFcgPlayed(videoName: String?) {
        val event = AnalyticsEvent(
            EVENT_SHOW_VIDEO_FCG,
            "video" to (videoName ?: "")
        )
        track(event)
    }

    fun trackHaReminderSet(ignoreCause: String?) {
        val event = AnalyticsEvent(
            EVENT_SET_HA_REMINDER_FCG,
            "reminder" to (ignoreCause ?: "")
        )
        track(event)
    }

    fun trackNewPairingDialog(action: String) {
        val event = AnalyticsEvent(
            EVENT_NEW_PAIRING_DIALOG,
            "action" to action
        )
        track(event)
    }

    fun trackHelpUsedOnScreen(screenName: String) {
        // Passing an empty mode makes trackHelpUsed leave out the mode dimension.
        trackHelpUsed(screenName, "")
    }

    /** Help opened on the screen named by a string resource, e.g. a help dialog over it. */
    fun trackScreenById(@StringRes screenId: Int) {
        trackHelpUsedOnScreen(resourceResolver.getString(screenId))
    }

    fun trackHelpUsed(screen: String, mode: String) {
        val dimensions = HashMap<String, String>(1)
        dimensions["screen"] = screen

        // TextUtils.isEmpty is true for both null and "", so mode is added only when it has text.
        if (!TextUtils.isEmpty(mode)) {
            dimensions["mode"] = mode
        }

        val event = AnalyticsEvent(EVENT_HELP, properties = dimensions)
        track(event)
    }

    fun trackSslAvailability(available: Boolean) {
        val availabilityEvent = if (available) EVENT_SSL_OPTION_AVAILABLE else EVENT_SSL_OPTION_NO_AVAILABLE
        val event = AnalyticsEvent(EVENT_SSL_AVAILABILITY, properties = mapOf("availability" to availabilityEvent))
        track(event)
    }

    fun trackGoToInAppPairing(from: String) {
        val event = AnalyticsEvent(
            EVENT_GO_TO_INAPP_PAIRING,
            properties = mapOf("from" to from)
        )
        track(event)
    }

    @SuppressWarnings("MagicNumber")
    fun trackAppearanceMode(mode: Int) {
        // Any mode outside 0 to 2 matches no branch, and nothing is sent.
        when (mode) {
            0 -> trackAppearanceChanged("light")
            1 -> trackAppearanceChanged("dark")
            2 -> trackAppearanceChanged("system")
        }
    }

    private fun trackAppearanceChanged(appearance: String) {
        val event =
            AnalyticsEvent(EVENT_APPEARANCE_CHANGED, "appearance" to appearance)
        track(event)
    }

    fun trackDemoModeEntered() {
        track(AnalyticsEvent(EVENT_DEMO_MODE_ENTERED))
    }

    /**
     * The demoMode flag is reported under the system key as "true" or "false".
     */
    fun trackAppOpened(mode: String, demoMode: Boolean) {
        val event = AnalyticsEvent(
            EVENT_APP_OPEN,
            properties = mapOf("mode" to mode, "system" to demoMode.toString())
        )
        track(event)
    }

    fun trackBluetoothOff() {
        track(AnalyticsEvent(EVENT_BLUETOOTH_OFF_DEVICE))
    }

    fun trackBatteryStatusShown() {
        track(AnalyticsEvent(EVENT_CHECK_BATTERY))
    }

    fun trackDataPolicy(postponed: Boolean) {
        val label = if (postponed) "postpone" else "now"
        val event = AnalyticsEvent(EVENT_GDPR_POLICY, properties = mapOf("action" to label))
        track(event)
    }

    fun trackMyData(consentType: DatasharingType, enabled: Boolean) {
        // Any consent type that is not a DorneviaDatasharingType is reported as an hcp action.
        val action = if (consentType is DorneviaDatasharingType) {
            if (enabled) "share_dornevia" else "remove_dornevia"
        } else {
            if (enabled) "share_hcp" else "remove_hcp"
        }

        val event = AnalyticsEvent(EVENT_MY_DATA, properties = mapOf("action" to action))
        track(event)
    }

    /**
     * A NONE status leaves its key out. Any status other than AGREED and NONE counts as decline.
     * If both are NONE, share_data is sent with no dimensions.
     */
    fun trackShareData(dorneviaStatus: AcceptanceStatus, hcpStatus: AcceptanceStatus) {
        val dimensions = HashMap<String, String>(2)

        if (dorneviaStatus != AcceptanceStatus.NONE) {
            val status = if (dorneviaStatus == AcceptanceStatus.AGREED) "accept" else "decline"
            dimensions["share_dornevia"] = status
        }

        if (hcpStatus != AcceptanceStatus.NONE) {
            val status = if (hcpStatus == AcceptanceStatus.AGREED) "accept" else "decline"
            dimensions["share_hcp"] = status
        }

        track(AnalyticsEvent(EVENT_SHARE_DATA, properties = dimensions))
    }

    fun trackMyDataPressed(deviceType: Boolean) {
        val dimensions = HashMap<String, String>(1)
        // The boolean parameter is sent under the my_data_exclamation key.
        dimensions[DIMENSION_MY_DATA_EXCLAMATION] = deviceType.toString()

        track(AnalyticsEvent(EVENT_PRESSED_MY_DATA, properties = dimensions))
    }

    private fun trackNumberOfPrograms(count: Int) {
        val event = AnalyticsEvent(EVENT_NUMBER_PROGRAMS, "count" to count.toString())
        track(event)
    }

    fun trackMuteToggled(mute: Boolean, isMixer: Boolean) {
        val eventName = if (mute) EVENT_MUTE else EVENT_MUTE_REMOVE
        val volumeType = AnalyticsEvent.volumeType(isMixer)
        val event = AnalyticsEvent(eventName, "volume_type" to volumeType)
        track(event)
    }

    fun trackFaqAnswerOpened(faqItemId: String?) {
        val event = AnalyticsEvent(EVENT_FAQ_OPENED, "faq_question_id" to (faqItemId ?: ""))
        track(event)
    }

    fun trackSoundSenseTaggingNotDone() {
        track(AnalyticsEvent(EVENT_SOUNDSENSE_TAGGING_NOT_DONE))
    }

    fun trackSoundSenseWithoutSave(action: String) {
        val event =
            AnalyticsEvent(EVENT_SOUND_SENSE_WITHOUT_SAVE_EXIT, "action" to action)
        track(event)
    }

    fun trackSoundSenseSaveExit(action: String) {
        val event = AnalyticsEvent(EVENT_SOUND_SENSE_SAVE_EXIT, "action" to action)
        track(event)
    }

    /**
     * Looks up the key's id through getDrawableId and then reads the English string for that id,
     * so labels do not change with the device locale. If either call throws NotFoundException, the
     * trace is printed and an empty label is returned.
     */
    fun getEnvironmentLabel(environment: String): String {
        return try {
            val resId = resourceResolver.getDrawableId(environment)

            resourceResolver.getLocalizedString(resId, Locale.ENGLISH)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * There is no catch here, so a missing resource propagates to the caller. An empty list gives
     * "". Labels are joined with a comma and space, for example two keys become "LabelA, LabelB".
     */
    fun formatActionKeys(actionsKeysList: List<String>): String {
        return actionsKeysList.joinToString(", ") {
            val resourceId = resourceResolver.getDrawableId(it)
            resourceResolver.getLocalizedString(resourceId, Locale.ENGLISH)
        }
    }

    fun trackWasItHelpfulFeedback(pageId: String, feedbackItems: List<String>) {
        val event = AnalyticsEvent(
            EVENT_WAS_IT_HELPFUL_FEEDBACK,
            properties = mapOf("page_id" to pageId, "user_feedback" to feedbackItems.toString())
        )
        track(event)
    }

    fun trackTvPlayDeleted() {
        track(AnalyticsEvent(EVENT_TV_PLAY_DELETE))
    }

    fun trackTvPlayPaired() {
        track(AnalyticsEvent(EVENT_TV_PLAY_PAIRED))
    }

    fun trackLocationPermission(isEnabled: Boolean) {
        val event = AnalyticsEvent(EVENT_PERMISSION_LOCATION, DIMENSION_LOCATION_PERMISSION to isEnabled.toString())
        track(event)
    }

    fun trackBluetoothPermission(action: String) {
        val event = AnalyticsEvent(EVENT_PERMISSION_BLUETOOTH, DIMENSION_ACTION to action)
        track(event)
    }

    /**
     * An empty list sends nothing. Otherwise each duration becomes its own key: [1200, 800] gives
     * sound_sense_time_0="1200" and sound_sense_time_1="800".
     */
    fun trackSoundSenseTimes(durations: List<Long>) {
        if (durations.isEmpty()) {
            return
        }

        val events = durations.mapIndexed { index, time ->
            val dimension = String.format(Locale.US, "sound_sense_time_$TEMPLATE_TIME_IDX", index)
            dimension to time.toString()
        }

        val event = AnalyticsEvent(EVENT_SOUND_SENSE_TIME, properties = events.toMap())
        track(event)
    }

    /**
     * Each value is looked up by name with first, so parameters must contain all seven names,
     * otherwise NoSuchElementException is thrown. pricePoint reports value, while the others
     * report auxValue, with null turned into "".
     */
    internal fun trackInAppFeedbackFds(
        parameters: List<Environment2>,
        hasSurvey: Boolean,
        duration: Long,
        isSurveyAnswered: Boolean
    ) {

        val profileMap = mapOf(
            "pricepoint" to parameters.first { it.name == "pricePoint" }.value,
            "installed_days" to parameters.first { it.name == "installationInfo" }.auxValue.orEmpty(),
            "total_personal_programs"
                    to parameters.first { it.name == "personalPrograms" }.auxValue.orEmpty(),
            "total_normal_personal_programs"
                    to parameters.first { it.name == "normalPersonalPrograms" }.auxValue.orEmpty(),
            "total_ssl_personal_programs"
                    to parameters.first { it.name == "sslPersonalPrograms" }.auxValue.orEmpty(),
            "total_fixMe_personal_programs"
                    to parameters.first { it.name == "fixMePersonalPrograms" }.auxValue.orEmpty(),
            "total_tvPlay_personal_programs"
                    to parameters.first { it.name == "tvPlayPersonalPrograms" }.auxValue.orEmpty(),
            "has_survey"
                    to hasSurvey.toString(),
            "duration"
                    to duration.toString(),
            "is_survey_read"
                    to isSurveyAnswered.toString()
        )

        track(AnalyticsEvent(EVENT_APP_IN_APP_FEEDBACK_FDS, properties = profileMap))
    }

    fun trackInAppFeedbackSurvey(action: String) {
        val event = AnalyticsEvent(
            EVENT_APP_IN_APP_FEEDBACK_SURVEY,
            DIMENSION_ACTION to action
        )
        track(event)
    }

    fun trackDirectionalFocusChanged(directionalFocus: DirectionalFocusLeafs.Focus) {
        // The focus is sent as its toString, lowercased.
        val trackingKey = directionalFocus.toString().lowercase(Locale.getDefault())
        val event = AnalyticsEvent(EVENT_DIRECTIONAL_FOCUS_CHANGED, DIMENSION_DIRECTIONAL_FOCUS to trackingKey)
        track(event)
    }

    fun trackDirectionalFocusChooser(from: String, program: HaDeviceProgram) {
        // The second dimension is the program's isDirectionalOrUnknown flag as "true" or "false".
        val event = AnalyticsEvent(
            EVENT_DF_CHOOSER,
            properties = mapOf(
                "exit_via" to from,
                "is_current_program_df" to program.isDirectionalOrUnknown.toString()
            )
        )

        track(event)
    }

    /**
     * With a null cause, tags_from_server is "true" and no reason is added. The when branches are
     * checked in order, so an exception that matches several types gets the label of the first
     * branch it matches.
     */
    fun fixMeTaggingResponse(cause: Exception? = null) {
        val success = cause == null

        val dims = mutableMapOf<String, String>()

        dims["tags_from_server"] = success.toString()

        if (!success) {
            val reason = when (cause) {
                is ApiException -> "no_internet"
                is TimeoutCancellationException -> "timeout"
                is IllegalStateException -> "no_tags"
                is IOException,
                is HttpException -> "server_error"
                else -> "other"
            }

            dims["reason"] = reason
        }

        track(AnalyticsEvent(EVENT_SOUND_SENSE_TAGGING, properties = dims))
    }

    /**
     * reason is always present. With no cause and 3 recommendations it is "", and with no cause
     * and 0 it is "no_recommendations". This method has no IllegalStateException branch, so that
     * exception is reported as "other".
     */
    fun fixMeDataLoaded(deviceRecommendations: Int, cause: Exception? = null) {
        val dims = mutableMapOf("number_of_recommendations" to deviceRecommendations.toString())

        dims["reason"] = when (cause) {
            null -> if (deviceRecommendations == 0) "no_recommendations" else ""
            is ApiException -> "no_internet"
            is TimeoutCancellationException -> "timeout"
            is IOException,
            is HttpException -> "server_error"
            else -> "other"
        }
        track(AnalyticsEvent(EVENT_FIX_ME_RECOMMENDATIONS, properties = dims))
    }

    fun trackResetSettings(cancel: Boolean, programInfo: HaDeviceProgram) {
        // The mode label is derived from the given program, not from the current mode that
        // trackEnteredMode uses.
        val label = TrackingEvents.ModeLabels.forProgram(programInfo)
        track(AnalyticsEvent(EVENT_RESET_SETTINGS, properties = mapOf("action" to if (cancel) "cancel" else "reset", "mode" to label)))
    }

    fun trackVolumeChanged(volume: Triple<Int, Int, Boolean>, isEditSession: Boolean) {
        // Outside an edit session nothing is sent. Only the first two values of the triple reach
        // AnalyticsEvent.volumeValues.
        if (!isEditSession) {
            return
        }
        val dims = AnalyticsEvent.volumeValues(volume.first, volume.second)
        track(AnalyticsEvent(EVENT_VOLUME_CHANGED, properties = dims))
    }

    fun trackIconCreationScreenPages(pagesSeen: String) {
        track(AnalyticsEvent(EVENT_CREATE_PP_ICON_PAGES_SEEN, "pages" to pagesSeen))
    }

    private fun trackPageChange(source: String, target: String) {
        track(
            AnalyticsEvent(
                EVENT_PAGE_CHANGE,
                properties = mapOf("from" to source, "to" to target)
            )
        )
    }

    fun trackFindMyHaButton(side: Side) {
        // BOTH sends nothing. LEFT and RIGHT are sent as their lowercased enum names.
        if (side == Side.BOTH) {
            return
        }

        val event = AnalyticsEvent(EVENT_DX_BUTTON, "ha_button" to side.name.lowercase(Locale.getDefault()))

        track(event)
    }

    fun trackFirmwareUpdateFailed(errorDescription: String, errorType: String) {
        val dimensions = mapOf("fw_update_error" to errorDescription, "fw_update_error_type" to errorType)
        val event = AnalyticsEvent(EVENT_FIRMWARE_UPDATE_FAILED, properties = dimensions)

        track(event)
    }

    fun trackFirmwareUpdateLowBattery() {
        val event = AnalyticsEvent(EVENT_FIRMWARE_UPDATE_LOW_BATTERY)

        track(event)
    }

    fun trackFirmwareUpdateComplete() {
        val event = AnalyticsEvent(EVENT_FIRMWARE_UPDATE_COMPLETE)

        track(event)
    }

    fun trackFirmwareVersions(side: Side, haDeviceSoftwareRev: String) {
        val event = AnalyticsEvent(
            EVENT_FIRMWARE_UPDATE_VERSIONS,
            if (side == Side.LEFT) {
                DIMENSION_FIRMWARE_VERSION_LEFT to haDeviceSoftwareRev
            } else {
                DIMENSION_FIRMWARE_VERSION_RIGHT to haDeviceSoftwareRev
            }
        )

        track(event)
    }

    /**
     * The array must have at least three values. Only the first three are sent, comma-joined with
     * no spaces: [2, -1, 0] becomes "2,-1,0".
     */
    fun trackEqualizerApplied(pageId: String, equalizerSettings: IntArray) {
        val dims = mapOf(
            "page_id" to pageId,
            "equalizer" to equalizerSettings[0].toString() + "," + equalizerSettings[1] + "," + equalizerSettings[2]
        )
        val event = AnalyticsEvent(EVENT_TROUBLESHOOTING_EQUALIZER_APPLIED, properties = dims)

        track(event)
    }

    fun trackEqPresetUsed(presetName: String, p: HaDeviceProgram) {
        val dims = mapOf(DIMENSION_MODE to TrackingEvents.ModeLabels.forProgram(p), "preset" to presetName)

        track(AnalyticsEvent(EVENT_EQ_PRESET_USED, properties = dims))
    }

    /**
     * The three screen-change helpers below resolve string resource ids to text and then all go
     * through trackPageChange as page_change.
     */
    fun trackScreenChangeFrom(fromScreen: String, @StringRes toId: Int) {
        val target = resourceResolver.getString(toId)
        trackPageChange(fromScreen, target)
    }

    fun trackScreenChangeTo(@StringRes fromId: Int, toScreen: String) {
        val from = resourceResolver.getString(fromId)
        trackPageChange(from, toScreen)
    }

    fun trackScreenChangeIds(@StringRes fromId: Int, @StringRes toId: Int) {
        val from = resourceResolver.getString(fromId)
        val to = resourceResolver.getString(toId)
        trackPageChange(from, to)
    }

    fun trackScreenChange(fromScreen: String, toScreen: String) {
        trackPageChange(fromScreen, toScreen)
    }

    /**
     * Integer resource ids are tried first. getInt returns 0 when a key is missing or holds
     * another type, so if either id is 0 the same keys are read as strings, and both strings must
     * be non-null. Null extras send nothing.
     */
    fun trackFromBundle(extras: Bundle?) {
        extras?.let {
            val id1 = it.getInt("analytics_from_screen", 0)
            val id2 = it.getInt("analytics_to_screen", 0)

            if (id1 != 0 && id2 != 0) {
                trackScreenChangeIds(id1, id2)
            } else {
                val p1 = it.getString("analytics_from_screen", null)

                if (p1 != null) {
                    val p2 = it.getString("analytics_to_screen", null)

                    if (p2 != null) {
                        trackScreenChange(p1, p2)
                    }
                }
            }
        }
    }

    /**
     * A null throwable is ignored. Any other throwable goes to the listener's onError rather than
     * becoming an AnalyticsEvent.
     */
    fun trackError(ex: Throwable?) {
        ex?.let {
            trackerManager.onError(it)
        }
    }

    fun skipNameStep() {
        trackCreatePpSkip("name")
    }

    private fun trackCreatePpSkip(page: String) {
        track(AnalyticsEvent(EVENT_CREATE_PP_SKIP, "page_skipped" to page))
    }

    fun trackInAppPairingDialog(dialogType: InAppPairingError) {
        // The pairing error's enum name is sent lowercased as the dialog dimension.
        val eventType = dialogType.name.lowercase(Locale.getDefault())

        track(AnalyticsEvent(EVENT_INAPP_PAIRING_DIALOG, properties = mapOf("dialog" to eventType)))
    }

    fun trackDialogGoToStore(device: HaDevice, reason: String) {
        // The model code and private label are sent as numbers in string form, while model_number
        // comes from the device brand.
        val params = mapOf(
            "ha_family_number" to device.modelCode.toString(),
            "private_label_number" to device.privateLabel.toString(),
            "model_number" to device.brand.modelNumber,
            "reason" to reason
        )
        track(AnalyticsEvent(EVENT_DIALOG_GO_TO_THE_STORE, properties = params))
    }

    /**
     * Every event this class builds ends here, including those from the inner classes, so this is
     * the single place where events reach the listener.
     */
    fun track(event: AnalyticsEvent) {
        trackerManager.onSuccess(event)
    }

    /**
     * A null collection produces an empty programs dimension. Otherwise the labels are joined with
     * joinToString's default ", " separator.
     */
    inner class ShowPrograms(
        private val programs: Collection<HaDeviceProgram>?,
    ) {
        suspend operator fun invoke() {
            val programNames = programs?.joinToString(transform = programDataHelper::apply) ?: ""

            track(
                AnalyticsEvent(
                    "show_programs",
                    properties = mapOf(
                        "programs" to programNames
                    )
                )
            )
        }
    }

    /**
     * Works the same way as ShowPrograms but is given only the personal programs, under a
     * different event name.
     */
    inner class ShowPersonalProgram(
        private val programs: List<HaDeviceProgram>?,
    ) {
        suspend operator fun invoke() {
            val programNames = programs?.joinToString(transform = programDataHelper::apply) ?: ""

            track(
                AnalyticsEvent(
                    "show_personal_program",
                    properties = mapOf(
                        "programs" to programNames
                    )
                )
            )
        }
    }

    /**
     * Personal programs are described through getResourceForProgram and all others through create.
     * A null description is sent as "".
     */
    inner class EditProgram(
        private val currentlySelected: Boolean,
        private val program: HaDeviceProgram,
        private val longPress: Boolean
    ) {

        suspend operator fun invoke() {
            track(
                AnalyticsEvent(
                    "edit_program",
                    properties = mutableMapOf<String, String>().apply {
                        put("currently_selected", currentlySelected.toString())
                        put("program", (if (program.isPersonalProgram) AnalyticsEvent.describeResource(programResourcesFactory.getResourceForProgram(program))
                                         else AnalyticsEvent.describeResource(programResourcesFactory.create(program, -1))) ?: "")
                        put("personal_program", program.isPersonalProgram.toString())
                        put("action", if (longPress) "long_press" else "edit")
                    }
                )
            )
        }
    }

    /**
     * mixerState is reported through soundMixerValue, which also takes the program.
     */
    inner class MixerExitScreen(
        private val program: HaDeviceProgram,
        private val mixerState: Int
    ) {
        suspend operator fun invoke() {
            track(
                AnalyticsEvent(
                    "mixer_exit_screen_mixer",
                    properties = mapOf(
                        "program" to AnalyticsEvent.ProgramText.getProgramText(
                            programResourcesFactory,
                            program,
                            programResourcesFactory.create(program, -1)
                        ),
                        "mixer_state" to AnalyticsEvent.soundMixerValue(program, mixerState)
                    )
                )
            )
        }
    }

    inner class ProgramListUpdate(
        private val programs: List<HaDeviceProgram>,
        private val device: HaDevice
    ) {
        /**
         * subtract returns a Set, so regular programs are deduplicated by equals while the
         * personal list keeps any duplicates. number_programs counts the full input list.
         */
        suspend operator fun invoke() {
            trackNumberOfPrograms(programs.size)
            val personalPrograms = programs.filter { it.isPersonalProgram }
            val regularPrograms = programs subtract personalPrograms
            launchProgramList(personalPrograms)
            launchProgramCollection(regularPrograms)
            trackHaConnected(device)
        }
    }

    inner class SoundinSliderChange(
        private val function: suspend () -> Int,
        private val oldValue: Int
    ) {
        /**
         * The supplier is called exactly once per invoke, and the result is compared with the
         * stored old value.
         */
        suspend operator fun invoke() {
            val newValue = function.invoke()
            if (newValue != oldValue) {
                track(
                    AnalyticsEvent(
                        "soundin_slider",
                        properties = mapOf(
                            "old_value" to oldValue.toString(),
                            "new_value" to newValue.toString()
                        )
                    )
                )
            }
        }
    }

    /**
     * Both levels are sent one higher than received, so a level of 0 is reported as "1".
     */
    inner class RlExitScreen(
        private val program: HaDeviceProgram,
        private val rightLevel: Int,
        private val leftLevel: Int
    ) {
        suspend operator fun invoke() {
            track(
                AnalyticsEvent(
                    "rl_exit_screen",
                    properties = mapOf(
                        "program" to AnalyticsEvent.ProgramText.getProgramText(
                            programResourcesFactory,
                            program,
                            programResourcesFactory.create(program, -1)
                        ),
                        "right_level" to (rightLevel + 1).toString(),
                        "left_level" to (leftLevel + 1).toString()
                    )
                )
            )
        }
    }

    inner class PersonalProgramImageChange(
        private val program: HaDeviceProgram,
        private val imageSource: String
    ) {

        /**
         * Uses getResourceAsync rather than create, and picks the event name from whether the
         * program is personal.
         */
        suspend operator fun invoke() {
            val programName = AnalyticsEvent.ProgramText.getProgramText(
                programResourcesFactory,
                program,
                programResourcesFactory.getResourceAsync(program)
            )
            track(
                AnalyticsEvent(
                    if (program.isPersonalProgram) "personal_program_image_change"
                    else "non_personal_program_image_change",
                    properties = mapOf(
                        "image_source" to imageSource,
                        "program" to programName
                    )
                )
            )
        }
    }

    inner class PersonalProgramUpdate(
        private val device: HaDevice,
        private val program: HaDeviceProgram,
        private val tag: IpTag,
        private val state: IpSavedState?,
        private val source: String,
    ) {

        /**
         * The dimensions are built when invoke runs, not when the object is constructed, so they
         * reflect the device state at send time.
         */
        suspend operator fun invoke() {
            track(
                AnalyticsEvent(
                    "personal_program_update",
                    properties = buildPersonalProgramDimensions(device, program, tag, state, source)
                )
            )
        }
    }

    /**
     * These strings are the exact event names and dimension keys sent to the listener, so renaming
     * a value changes what is reported. The two SSL option values are used as dimension values,
     * not as event names.
     */
    companion object {
        private const val EVENT_USED_PERSONAL_PROGRAM = "personal_program_used"
        private const val EVENT_USED_NON_PERSONAL_PROGRAM = "non_personal_program_used"
        private const val EVENT_SOUND_SENSE_RATING = "sound_sense_rating"
        private const val EVENT_SHOW_VIDEO_GUIDE = "playing_video_guide"
        private const val EVENT_SHOW_VIDEO_FCG = "playing_video_fcg"
        private const val EVENT_SET_HA_REMINDER_FCG = "set_ha_reminder_fcg"
        private const val EVENT_NEW_PAIRING_DIALOG = "new_pairing_dialog"
        private const val EVENT_HELP = "help_used"
        private const val EVENT_SSL_OPTION_AVAILABLE = "available"
        private const val EVENT_SSL_OPTION_NO_AVAILABLE = "not_available"
        private const val EVENT_SSL_AVAILABILITY = "ssl_availability"
        private const val EVENT_GO_TO_INAPP_PAIRING = "go_to_inapp_pairing"
        private const val EVENT_APPEARANCE_CHANGED = "appearance_changed"
        private const val EVENT_DEMO_MODE_ENTERED = "demo_mode_entered"
        private const val EVENT_APP_OPEN = "app_opened"
        private const val EVENT_BLUETOOTH_OFF_DEVICE = "bluetoothOffOnHearingAids"
        private const val EVENT_CHECK_BATTERY = "show_battery_status"
        private const val EVENT_GDPR_POLICY = "data_policy"
        private const val EVENT_MY_DATA = "my_data"
        private const val EVENT_SHARE_DATA = "share_data"
        private const val EVENT_PRESSED_MY_DATA = "pressed_my_data"
        private const val DIMENSION_MY_DATA_EXCLAMATION = "my_data_exclamation"
        private const val EVENT_NUMBER_PROGRAMS = "number_programs"
        private const val EVENT_MUTE = "mute_used"
        private const val EVENT_MUTE_REMOVE = "unmute_used"
        private const val EVENT_FAQ_OPENED = "faq_answer_opened"
        private const val EVENT_SOUNDSENSE_TAGGING_NOT_DONE = "sound_sense_tagging_not_done"
        private const val EVENT_SOUND_SENSE_WITHOUT_SAVE_EXIT = "sound_sense_without_save_exit"
        private const val EVENT_SOUND_SENSE_SAVE_EXIT = "sound_sense_save_exit"
        private const val EVENT_TV_PLAY_DELETE = "tvplay_delete"
        private const val EVENT_TV_PLAY_PAIRED = "tvplay_paired"
        private const val EVENT_PERMISSION_LOCATION = "location_permission"
        private const val DIMENSION_LOCATION_PERMISSION = "location_permission"
        private const val EVENT_PERMISSION_BLUETOOTH = "bluetooth_permission"
        private const val DIMENSION_ACTION = "action"
        private const val EVENT_SOUND_SENSE_TIME = "sound_sense_time"
        private const val TEMPLATE_TIME_IDX = "%d"
        private const val EVENT_APP_IN_APP_FEEDBACK_FDS = "in_app_feedback_fds"
        private const val EVENT_APP_IN_APP_FEEDBACK_SURVEY = "in_app_feedback_survey"
        private const val EVENT_DIRECTIONAL_FOCUS_CHANGED = "directional_focus_changed"
        private const val DIMENSION_DIRECTIONAL_FOCUS = "directional_focus"
        private const val EVENT_DF_CHOOSER = "directional_focus_chooser"
        private const val EVENT_SOUND_SENSE_TAGGING = "sound_sense_tagging"
        private const val EVENT_FIX_ME_RECOMMENDATIONS = "fixme_recommendations"
        private const val EVENT_RESET_SETTINGS = "reset_settings"
        private const val EVENT_VOLUME_CHANGED = "volume_changed"
        private const val EVENT_CREATE_PP_ICON_PAGES_SEEN = "create_pp_icon_pages_seen"
        private const val EVENT_PAGE_CHANGE = "page_change"
        private const val EVENT_DX_BUTTON = "find_my_ha_search_ha_button_used"
        private const val EVENT_FIRMWARE_UPDATE_FAILED = "firmware_update_failed"
        private const val EVENT_FIRMWARE_UPDATE_LOW_BATTERY = "firmware_update_low_battery"
        private const val EVENT_FIRMWARE_UPDATE_COMPLETE = "firmware_update_complete"
        private const val EVENT_FIRMWARE_UPDATE_VERSIONS = "firmware_update_versions"
        private const val DIMENSION_FIRMWARE_VERSION_LEFT = "left_current_fw_version"
        private const val DIMENSION_FIRMWARE_VERSION_RIGHT = "right_current_fw_version"
        private const val EVENT_TROUBLESHOOTING_EQUALIZER_APPLIED = "troubleshooting_equalizer_applied"
        private const val DIMENSION_MODE = "mode"
        private const val EVENT_EQ_PRESET_USED = "eq_preset_used"
        private const val EVENT_CREATE_PP_SKIP = "create_pp_skip"
        private const val EVENT_INAPP_PAIRING_DIALOG = "inapp_pairing_dialog"
        private const val EVENT_DIALOG_GO_TO_THE_STORE = "dialog_go_to_store"
        private const val EVENT_WAS_IT_HELPFUL_FEEDBACK = "was_it_helpful_feedback"
    }

}
