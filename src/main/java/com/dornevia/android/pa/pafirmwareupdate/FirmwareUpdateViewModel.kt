/*
 * Drives the hearing-aid firmware update screens by turning interactor states and connection
 * intents into dialog types on firmwareUpdateStatus and into router navigation. Three mapped
 * LiveData streams run every interactor emission through the state handlers. onConnectionIntent
 * and onConnectionFlowState react to connection changes and keep the last binaural state in
 * connectionState. One pollingJob holds a 20-second wait that ends in navigateAfterConnection;
 * each new wait replaces the old job, and onCleared cancels it. As a lifecycle observer, ON_RESUME
 * calls refresh on the dialog stream and rechecks the connected state, and compute supplies the
 * router.
 */
package com.dornevia.android.pa.pafirmwareupdate

import android.content.Intent
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.dornevia.android.pa.sharing.interactor.ConsentInteractor
import com.dornevia.android.pa.observable.FirmwareUpdateInteractor
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.observable.base.SafeMediatorLiveData
import com.dornevia.android.pa.observable.base.postIfDiffer
import com.dornevia.android.pa.pafirmwareupdate.states.FirmwareUpdateDialogType
import com.dornevia.android.pa.pafirmwareupdate.states.FirmwareUpdateResult
import com.dornevia.android.pa.pafirmwareupdate.states.FirmwareUpdateStartDestination
import com.dornevia.android.pa.pafirmwareupdate.states.FirmwareUpdateState
import com.dornevia.android.pa.preferences.AppPreferences
import com.dornevia.android.pa.preferences.SessionPreferences
import com.dornevia.android.pa.router.RouterDestination
import com.dornevia.android.pa.router.firmware_update.FirmwareUpdaterRouter
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.ui.base.Supplier2
import com.dornevia.android.hearing.util.ModelUtils
import com.dornevia.android.hearing.util.ResourceProvider
import com.dornevia.android.hearing.util.cancelJob
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.connection2.ConnectionState
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.firmware.FirmwareHeader
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * acceptedModels, brandConfigurations and firmwareConfiguration are read only when choosing a
 * store program in the two navigateToAppStore methods.
 */
@Suppress("UNUSED")
class FirmwareUpdateViewModel(
    private val interactor: DorneviaSdkInteractor,
    private val consentInteractor: ConsentInteractor,
    private val router: FirmwareUpdaterRouter,
    private val appSharedPreferences: AppPreferences,
    private val sessionPreferences: SessionPreferences,
    private val firmwareUpdateInteractor: FirmwareUpdateInteractor,
    private val resResolver: ResourceProvider,
    private val acceptedModels: IntArray,
    private val brandConfigurations: ArrayList<HaBrandConfiguration>,
    private val firmwareConfiguration: FirmwareHeader,
    private val trackerManager: AnalyticsTracker
) : ViewModel(), LifecycleObserver, Supplier2<FirmwareUpdaterRouter> {

    /**
     * The two progress fields hand out the interactor's own stream objects with no mapping, so
     * screens observe the interactor directly.
     */
    val batteryProgress = firmwareUpdateInteractor.leftProgress

    val updateProgress = firmwareUpdateInteractor.rightProgress

    /**
     * Created on the first low-battery result in handleBatteryCheck and only updated after that;
     * reading it earlier throws UninitializedPropertyAccessException, so observers should wait
     * until LOW_BATTERY has been shown.
     */
    lateinit var lowBatteryOnSide: SafeMediatorLiveData<Side>

    /**
     * Starts at NONE and is written by the battery check, the flow-state handlers, the start
     * destination and both update-state handlers.
     */
    val firmwareUpdateStatus = SafeMediatorLiveData(FirmwareUpdateDialogType.NONE)

    /**
     * Job of the delayed connection check.
     */
    private var pollingJob: Job = Job()

    /**
     * The map lambda runs at once on the value the source holds, then for each new value while
     * the screen observes it; what it reads is declared above.
     */
    val deviceUpdateStateLiveData: MutableLiveData<FirmwareUpdateState> =
        firmwareUpdateInteractor.leftState.map {
            // A device ERROR posts UPDATE_FAILED, and every other device state passes on without a
            // dialog change.
            onDeviceFirmwareUpdateStateChanged(it)
            it
        } as MutableLiveData<FirmwareUpdateState>

    /**
     * Works the same way as the left stream but is fed by rightState, so an ERROR on either side
     * shows the same UPDATE_FAILED dialog; the cast holds because the map result is a
     * MediatorLiveData.
     */
    val deviceFirmwareUpdateStates: MutableLiveData<FirmwareUpdateState> =
        firmwareUpdateInteractor.rightState.map {
            onDeviceFirmwareUpdateStateChanged(it)
            it
        } as MutableLiveData<FirmwareUpdateState>

    /**
     * Side effects run on the held value at once and for each emission while observed.
     * FATAL_ERROR both navigates here and posts UPDATE_FAILED through onFirmwareUpdateStateChanged.
     * The value itself passes through unchanged.
     */
    val firmwareUpdateStateLiveData: MutableLiveData<FirmwareUpdateResult> =
        firmwareUpdateInteractor.state.map {
            when (it) {
                // Each emission of this result restarts the 20-second wait, so repeated emissions
                // keep pushing navigateAfterConnection further out.
                FirmwareUpdateResult.NO_CONNECTED_HEARING_AIDS -> {
                    val message = "NO_CONNECTED_HEARING_AIDS called with: firmwareUpdateState = $it"
                    startConnectionTimeout()
                }
                FirmwareUpdateResult.FATAL_ERROR -> router.navigateToSomethingWentWrong()
                else -> {}
            }
            // Runs after the branch above for every result, so SUCCESS also starts the timeout
            // from here.
            onFirmwareUpdateStateChanged(it)
            it
        } as MutableLiveData<FirmwareUpdateResult>

    /**
     * Property initializers and init blocks run in source order, so this runs after the three
     * streams are built and before connectionState takes its first value.
     */
    init {
        interactor.checkRequirements()
    }

    /**
     * Seeded from the interactor and then changed only by onConnectionIntent, so the navigation
     * checks read this copy, while handleBatteryCheck reads the interactor's live value.
     */
    private var connectionState: BinauralConnectionState = interactor.connectionState

    /*
    LifecycleObserver callbacks
     */
    @SuppressWarnings("all")
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
    }



    /**
     * Updates the connection state and handles the connection flow state carried by a connection intent.
     */
    fun onConnectionIntent(intent: Intent) {
        val intentAction = intent.action
        val bundle = intent.extras

        // Intents without the ActionConnected action or without extras are ignored.
        if (ActionConnected == intentAction && bundle != null) {
            if (bundle.containsKey(ExtraConnectionState)) {

                // A null result or an unchanged state leaves connectionState as it is.
                val newConnectionState = BinauralConnectionState.fromString(bundle.getString(ExtraConnectionState))
                val message = "connectionStateAndFlowChanged | handleConnectionFlowChange() | new = " +
                        "${newConnectionState?.name} old = ${connectionState.name}"

                if (newConnectionState != null && newConnectionState != connectionState) {
                    connectionState = newConnectionState
                }
            }

            if (bundle.containsKey(ExtraConnectionState)) {
                // A flow state that doesn't parse makes the method return without dispatching; a
                // parsed one goes through handleConnectionFlowState3 to handleFlowStateChange.
                onConnectionFlowState(ConnectionState.fromString(intent.getStringExtra(ExtraConnectionFlowState))
                        ?: return)
            }
        }
    }

    /**
     * Public entry for flow states that only forwards to the handler chain.
     */
    fun onConnectionFlowState(value: ConnectionState) = handleConnectionFlowState3(value)


    /**
     * Waits 20 seconds, then navigates according to the connection state.
     */
    @VisibleForTesting
    fun startConnectionTimeout() {
        // pollingJob is replaced below, so later cancelPolling calls reach only the newest wait.
        cancelJob(pollingJob)
        val scope = viewModelScope
        // Launched in viewModelScope, whose context also carries the scope's job, so clearing the
        // ViewModel ends the wait too.
        pollingJob = scope.launch(scope.coroutineContext) {
            // 20000 ms is 20 s; connectionState is read after the wait, not when the timeout
            // starts.
            delay(20000)
            navigateAfterConnection()
        }
    }

    @VisibleForTesting
    fun cancelPolling() {
        cancelJob(pollingJob)
    }

    private fun navigateAfterConnection() {
        // Navigate
        when {
            // One connected side is enough here, while handleConnectedState needs all sides. If
            // onboarding hasn't been shown, the dialog is cleared and the location screen opens.
            BinauralConnectionState.atLeastOneConnected(connectionState)
                    && !appSharedPreferences.isOnboardingShown -> {
                firmwareUpdateStatus.postIfDiffer(FirmwareUpdateDialogType.NONE)
                router.navigateToLocationScreen()
            }
            // Once onboarding has been shown, consent is refreshed before the home flow, which
            // isNewPairing chooses.
            BinauralConnectionState.atLeastOneConnected(connectionState)
                    && appSharedPreferences.isOnboardingShown -> {
                consentInteractor.refreshConsent()
                router.navigateToProperHomeNavigationFlow(
                        sessionPreferences.isNewPairing)
            }
            else -> {
                // If no side has connected after 20 s, the user returns to the connection screen.
                router.startConnectionScreen()
            }
        }
    }

    fun handleBatteryCheck() {
        // Low battery is checked first: the side is stored, LOW_BATTERY is shown and the event is
        // tracked.
        if (interactor.isBatteryLow()) {
            // The first call creates the LiveData with the side as its initial value; later calls
            // reuse that object so existing observers keep receiving updates.
            if (!isLowBatteryInitialized()) {
                lowBatteryOnSide =
                    SafeMediatorLiveData(interactor.getSideSelection())
            } else {
                lowBatteryOnSide.value = interactor.getSideSelection()
            }

            // value is set directly, so LiveData requires this call on the main thread.
            firmwareUpdateStatus.value = FirmwareUpdateDialogType.LOW_BATTERY
            trackLowBatteryShown()
        } else if (BinauralConnectionState.allConnected(interactor.connectionState) && isUpdateInProgress()) {
            // Only with every hearing aid of the fitting ready: the update takes the sides ready now.
            router.navigateToFirmwareUpdaterInProgressScreen()
        } else {
            // This is the fallback when the battery is fine but not every side is connected or no
            // update is running; postValue accepts any thread.
            firmwareUpdateStatus.postValue(FirmwareUpdateDialogType.CONNECTING_HA)
        }
    }

    private fun handleFlowStateChange(connectionFlowState: ConnectionState) {
        when (connectionFlowState) {
            ConnectionState.WRONG_APP -> {
                firmwareUpdateStatus.postIfDiffer(FirmwareUpdateDialogType.WRONG_APP)
            }

            ConnectionState.APP_UPDATE_NEEDED -> {
                firmwareUpdateStatus.postIfDiffer(FirmwareUpdateDialogType.GO_TO_PLAYSTORE)
            }

            // This branch acts only once the update result is SUCCESS; handleConnectedState does
            // nothing otherwise.
            ConnectionState.CONNECTED_AND_INITIALIZED -> {
                handleConnectedState()
            }

            ConnectionState.HA_UPDATE_NEEDED -> {
                // The update resumes only when the interactor can resume it, and the in-progress
                // screen is opened only if it isn't already the current destination, so a repeated
                // flow state doesn't navigate twice.
                if (firmwareUpdateInteractor.canResume()) {
                    if (router.currentDestination != RouterDestination.FIRMWARE_UPDATE) {
                        router.navigateToFirmwareUpdaterInProgressScreen()
                    }
                    firmwareUpdateInteractor.resumeUpdate()
                }
            }

            ConnectionState.NOT_CONNECTED -> {
                // The connection screen opens only while the result is NO_CONNECTED_HEARING_AIDS
                // or NOT_STARTED and no resume is possible, so a lost link during a resumable
                // update leaves the screen unchanged.
                if (isWaitingForConnection() && !firmwareUpdateInteractor.canResume()) {
                    router.startConnectionScreen()
                }
            }

            else -> {}
        }
    }

    private fun handleConnectedState() {
        // Any result other than SUCCESS, including null, makes this a no-op, which is why onResume
        // can call it on every resume.
        if (firmwareUpdateStateLiveData.value != FirmwareUpdateResult.SUCCESS) {
            return
        }
        when {
            // Both sides must be connected here. With one side connected, the else branch starts
            // the 20 s wait, and navigateAfterConnection then accepts that single side.
            BinauralConnectionState.allConnected(connectionState) && appSharedPreferences.isOnboardingShown -> {
                consentInteractor.refreshConsent()
                router.navigateToProperHomeNavigationFlow(sessionPreferences.isNewPairing)
            }
            BinauralConnectionState.allConnected(connectionState) && !appSharedPreferences.isOnboardingShown -> {
                firmwareUpdateStatus.postIfDiffer(FirmwareUpdateDialogType.NONE)
                router.navigateToLocationScreen()
            }
            else -> startConnectionTimeout()
        }
    }

    @VisibleForTesting
    fun handleConnectionFlowState3(connectionFlowState: ConnectionState) {
        val infoMessage = "handleConnectionFlowState() | connectionFlowState = $connectionFlowState"
        handleFlowStateChange(connectionFlowState)
    }

    /**
     * Select program and navigate user to google play (based on selected program).
     */
    fun navigateToAppStoreForNewFirmware() {
        // If no program is selected, nothing opens and nothing is tracked.
        ModelUtils.selectProgram(interactor.devices, brandConfigurations, firmwareConfiguration)?.let {
            val url = ModelUtils.formatProgramName(it, resResolver.getPackageName2(), resResolver.getLanguage())
            router.navigateToAppStore(url)
            // The dialog key firmware_is_too_new separates this event from the unsupported-model
            // one.
            trackerManager.trackDialogGoToStore(it, WRONG_FIRMWARE_HA_MODEL_DIALOG_KEY)
        }
    }

    /**
     * Select program and navigate user to google play (based on selected program).
     */
    fun navigateToAppStoreForUnsupportedModel() {
        // Here the program is chosen from the accepted model ids, not from the firmware header.
        ModelUtils.selectProgramByIds(interactor.devices, acceptedModels, brandConfigurations)?.let {
            val url = ModelUtils.formatProgramName(it, resResolver.getPackageName2(), resResolver.getLanguage())
            router.navigateToAppStore(url)
            trackerManager.trackDialogGoToStore(it, UNSUPPORTED_HA_MODEL_DIALOG_KEY)
        }
    }

    /**
     * Checks the lateinit field without reading it, since a read before assignment would throw.
     */
    private fun isLowBatteryInitialized() = this::lowBatteryOnSide.isInitialized

    /*
    HELPER GETTERS
     */

    /**
     * @return true if interactor is actually performing HA firmware update
     */
    fun isUpdateInProgress(): Boolean = firmwareUpdateInteractor.updateOutdatedDevices()

    private fun isWaitingForConnection(): Boolean {
        // No connected hearing aids and not started both count as waiting; any other result,
        // including null, gives false.
        return firmwareUpdateStateLiveData.value == FirmwareUpdateResult.NO_CONNECTED_HEARING_AIDS ||
                firmwareUpdateStateLiveData.value == FirmwareUpdateResult.NOT_STARTED
    }

    /*
    CONTINOUS CHECK CALLBACKS
     */
    @SuppressWarnings("all")
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        firmwareUpdateStatus.refresh()
        // On every resume with a SUCCESS result, this navigates or restarts the 20 s wait; with
        // any other result it does nothing.
        handleConnectedState()
    }

    fun handleStartDestination(startDestination: FirmwareUpdateStartDestination) {
        when (startDestination) {
            FirmwareUpdateStartDestination.FIRMWARE_UPDATE -> {
                // Navigates only when an interrupted update can resume; unlike the
                // HA_UPDATE_NEEDED path, it doesn't call resumeUpdate itself.
                if (firmwareUpdateInteractor.canResume()) {
                    router.navigateToFirmwareUpdaterInProgressScreen()
                }
            }
            FirmwareUpdateStartDestination.WRONG_APP -> {
                // The store route opens before the dialog type is set; both store cases set value
                // directly, so they need the main thread.
                router.navigateToFirmwareUpdateGooglePlay()
                firmwareUpdateStatus.value = FirmwareUpdateDialogType.WRONG_APP
            }
            FirmwareUpdateStartDestination.APP_UPDATE_NEEDED -> {
                router.navigateToFirmwareUpdateGooglePlay()
                firmwareUpdateStatus.value = FirmwareUpdateDialogType.GO_TO_PLAYSTORE
            }
            else -> {}
        }
    }

    /**
     * Both forward to the interactor without consulting canResume.
     */
    fun resumeUpdate() = firmwareUpdateInteractor.resumeUpdate()
    fun startUpdate() = firmwareUpdateInteractor.startUpdate()

    /**
     * @param deviceFirmwareUpdateState for updated device
     * Shows the update failed dialog when a device reports [FirmwareUpdateState.ERROR].
     */
    @VisibleForTesting
    fun onDeviceFirmwareUpdateStateChanged(deviceFirmwareUpdateState: FirmwareUpdateState) {
        when (deviceFirmwareUpdateState) {
            // The value is posted, not set, so the dialog change arrives on a later main-thread
            // pass after the mapped value is delivered.
            FirmwareUpdateState.ERROR -> firmwareUpdateStatus.postValue(FirmwareUpdateDialogType.UPDATE_FAILED)
            else -> {}
        }
    }

    /**
     * @param firmwareUpdateState state for interactor
     * Shows the update failed dialog on [FirmwareUpdateResult.FATAL_ERROR]; on [FirmwareUpdateResult.SUCCESS]
     * shows the success dialog and starts the connection timeout.
     */
    @VisibleForTesting
    fun onFirmwareUpdateStateChanged(firmwareUpdateState: FirmwareUpdateResult) {
        val message = "onFirmwareUpdateStateChanged() | state = ${firmwareUpdateState.name}"
        when (firmwareUpdateState) {
            FirmwareUpdateResult.FATAL_ERROR -> {
                firmwareUpdateStatus.postValue(FirmwareUpdateDialogType.UPDATE_FAILED)
            }
            FirmwareUpdateResult.SUCCESS -> {
                // Tracking and the timeout run even when postIfDiffer skips the post, so a
                // repeated SUCCESS is tracked again and restarts the 20 s wait.
                firmwareUpdateStatus.postIfDiffer(FirmwareUpdateDialogType.UPDATE_SUCCESSFUL)
                trackUpdateSuccess()
                startConnectionTimeout()
            }

            else -> {}
        }
    }

    override fun onCleared() {
        // The pending wait is cancelled before the base class clears.
        cancelPolling()

        super.onCleared()
    }

    /*
    TRACKING CALLBACKS
     */

    private fun trackLowBatteryShown() {
        trackerManager.trackFirmwareUpdateLowBattery()
    }

    private fun trackUpdateSuccess() {
        trackerManager.trackFirmwareUpdateComplete()
    }

    /**
     * Supplies the router to callers that see this object as a Supplier2<FirmwareUpdaterRouter>.
     */
    override fun compute() = router

    companion object {
        /**
         * onConnectionIntent matches these action and extra keys by exact string, so the sender
         * must use the same values.
         */
        private const val ActionConnected = "ActionConnected"
        private const val ExtraConnectionState = "ExtraConnectionState"
        private const val ExtraConnectionFlowState = "ExtraConnectionFlowState"
        /**
         * Keys passed to trackDialogGoToStore by the two store-navigation methods.
         */
        private const val WRONG_FIRMWARE_HA_MODEL_DIALOG_KEY = "firmware_is_too_new"
        private const val UNSUPPORTED_HA_MODEL_DIALOG_KEY = "unsupported_ha_model"
    }
}
