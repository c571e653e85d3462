/*
 * Drives the connection screen by turning state-controller actions into integer screen states,
 * which are posted through single-shot events. Once a device is connected, it routes to the
 * location, consent, home or firmware-updater screens, and it also builds the bottom-sheet menu
 * and handles its selections. Construction closes three cached providers and asks the interactor
 * to reconnect. As a lifecycle observer it handles a pending find-my-HA intent on create, re-arms
 * the navigation guard on resume, and clears handler callbacks on destroy. connectionStateActions
 * is a LiveData map, so its side effects run only while it has an active observer.
 */
package com.dornevia.android.pa.ui.connection

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.map
import common.lifecycle.event.SingleLiveEvent
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.hearing.util.ConnectionAction
import com.dornevia.android.hearing.util.StateController
import com.dornevia.android.pa.fixme.FixMeMockDataSupplier
import com.dornevia.android.pa.observable.SimpleConnectionStateInteractor
import com.dornevia.android.pa.personalprograms.ConnectionMonitor
import com.dornevia.android.pa.preferences.AppPreferences
import com.dornevia.android.pa.preferences.DemoSpecificationCache
import com.dornevia.android.pa.preferences.SessionPreferences
import com.dornevia.android.pa.router.connection.ConnectionRouter
import com.dornevia.android.pa.sharing.interactor.ConsentInteractor
import com.dornevia.android.pa.sharing.interactor.ConsentValidator
import com.dornevia.android.pa.ui.base.ConnectionTimeoutViewModel
import com.dornevia.android.pa.ui.base.postUnit
import com.dornevia.android.sdk.fitting.store.PreferencesProvider
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.PersonalProgramDaoProvider
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.ProgramPreferencesDaoProvider
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.bottomsheet.BottomSheetDialogItem

class ConnectionViewModel constructor(
    private val simpleSdkInteractor: SimpleConnectionStateInteractor,
    private val consentInteractor: ConsentInteractor,
    private val consentValidator: ConsentValidator,
    private val appSharedPreferences: AppPreferences,
    private val connectionRouter: ConnectionRouter,
    private val programDefaultsProvider: DemoSpecificationCache,
    private val programResourceCacheProvider: ConnectionMonitor,
    private val programPreferenceDaoProvider: ProgramPreferencesDaoProvider,
    private val personalProgramDaoProvider: PersonalProgramDaoProvider,
    private val sharedPreferencesProvider: PreferencesProvider,
    private val sessionPreferences: SessionPreferences,
    private val isDeveloperOptionsEnabled: Boolean,
    private val trackerManager: AnalyticsTracker,
    private val connectionResolver: StateController,
    private val fixMeMockDataSupplier: FixMeMockDataSupplier

) : ConnectionTimeoutViewModel(simpleSdkInteractor, connectionRouter, appSharedPreferences, connectionResolver),
    LifecycleObserver {

    // Events
    val stateEvent = SingleLiveEvent<Int>()

    /**
     * Posted by stopAllTimeouts with the menu entries whose actionIds onMenuItemSelected handles.
     */
    val listItems = SingleLiveEvent<List<BottomSheetDialogItem>>()

    val newPairingEvent = SingleLiveEvent<Unit>()

    val bluetoothRetryEvent = SingleLiveEvent<Unit>()

    /**
     * Codes posted: Searching 0, Attempting 1, Connecting 2, NoHearingAids 3 and Ready 4.
     * Connected navigates instead of posting, and Navigate opens the firmware updater for its
     * destination. The action itself is returned unchanged to observers.
     */
    val connectionStateActions: LiveData<ConnectionAction> = connectionResolver.getState().map { stateEvent ->
        val logMessage = "connectionStateAction() PA-6753 | $stateEvent"
        when (stateEvent) {
            ConnectionAction.Searching -> postConnectionState(0)
            ConnectionAction.Attempting -> {
                stopServiceConnectionTimeOut2()
                postConnectionState(1)
            }
            ConnectionAction.NoHearingAids -> postConnectionState(3)
            ConnectionAction.Connecting -> postConnectionState(2)
            ConnectionAction.Connected -> navigateToNextScreen()
            ConnectionAction.Ready -> postConnectionState(4)
            is ConnectionAction.Navigate -> {
                connectionRouter.startFirmwareUpdaterScreen(stateEvent.destination)
            }
        }
        stateEvent
    }

    /**
     * Never reset in this class, so once it reaches 2, every further cancel posts state 3.
     */
    private var bluetoothServiceDenyCount = 0
    /**
     * This class only reads and clears it, and it is read only when ON_CREATE fires, so it must be
     * set before then to take effect.
     */
    var pendingIntent: Intent? = null
    /**
     * Stops repeated Connected actions from navigating more than once; it is cleared on ON_RESUME,
     * when this screen is shown again.
     */
    private var navigationInProgress = false

    init {
        releaseResources()
        simpleSdkInteractor.reconnect()
    }

    /**
     * Posts 4 if the controller is already ready and 0 otherwise; unlike postConnectionState, this
     * also posts in demo mode.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun checkBluetoothOffOnStart() {
        if (connectionResolver.isReady()) {
            stateEvent.postValue(4)
        } else {
            stateEvent.postValue(0)
        }
    }

    /**
     * Drops every state update while the interactor is in demo mode, so the screen keeps the last
     * state it showed.
     */
    private fun postConnectionState(state: Int) {
        if (simpleSdkInteractor.isDemoMode) return
        stateEvent.postValue(state)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onCreate() {
        handlePendingIntent()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        // Passing null removes every pending callback and message on the view-model handler, so
        // nothing posted there runs after the owner is destroyed.
        getViewModelHandler().removeCallbacksAndMessages(null)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        navigationInProgress = false
    }

    /**
     * Runs both at construction and before navigating away after a connection.
     */
    private fun releaseResources() {
        fixMeMockDataSupplier.close()
        programResourceCacheProvider.close()
        programDefaultsProvider.close()
    }

    private fun handlePendingIntent() {
        // The intent is cleared before navigating, so a later ON_CREATE cannot navigate to
        // find-my-HA a second time.
        if (pendingIntent?.action?.isNotEmpty() == true && pendingIntent?.action == "com.dornevia.android.dua.action.FIND_MY_HA") {
            pendingIntent = null
            connectionRouter.navigateToFindMyHa()
        }
    }

    /**
     * Without prior onboarding it opens the location screen. Otherwise it records the current
     * consent version and marks onboarding done, then opens the consent screen if consent is still
     * required, or else the home screen. For example, with onboarding shown and no consent
     * required, the result is startHomeScreen(true).
     */
    private fun navigateToNextScreen() {
        if (navigationInProgress) {
            return
        }

        releaseResources()

        navigationInProgress = true
        // Consent is reset on every connection, before either branch below runs.
        consentInteractor.resetConsent()
        val connectionRouter = this.connectionRouter

        if (!appSharedPreferences.isOnboardingShown) {
            // HA Onboarding has never been shown
            connectionRouter.navigateToLocationScreen()
        } else {
            sessionPreferences.consentVersion = consentValidator.getCurrentVersion()
            sessionPreferences.isOnboardingDone = true
            if (consentValidator.isConsentRequired()) {
                connectionRouter.startConsentScreen()
            } else {
                connectionRouter.startHomeScreen(true)
            }
        }
    }

    /**
     * Handles the actionIds from the menu built by stopAllTimeouts; any other id is ignored.
     */
    fun onMenuItemSelected(id: Int) {
        when (id) {
            R.id.connection_guide -> connectionRouter.navigateToConnectionGuide()
            R.id.new_pairing -> newPairingEvent.postUnit()
            R.id.developer_options -> {
                connectionRouter.navigateToDeveloperOptions()
                sessionPreferences.isDeveloperOptionsEnabled = true
            }
            R.id.find_my_ha -> connectionRouter.navigateToFindMyHa()
            // Enters demo mode through isConnectionResolved, then closes the program-preference,
            // personal-program and shared-preferences providers.
            R.id.enter_demo_mode -> {
                isConnectionResolved()
                programPreferenceDaoProvider.close()
                personalProgramDaoProvider.close()
                sharedPreferencesProvider.close()
            }
        }
    }

    /**
     * Only RESULT_OK and RESULT_CANCELED are handled. For example, a first cancel sets the count
     * to 1 and posts a retry event, and a second cancel sets it to 2 and posts state 3.
     */
    fun onBluetoothEnableResult(resultCode: Int) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                trackerManager.trackBluetoothPermission("accept")
            }
            Activity.RESULT_CANCELED -> {
                val logMessage = "resolveEnableBluetoothResult() | RESULT_CANCELED, bluetoothServiceDenyCount = $bluetoothServiceDenyCount"
                trackerManager.trackBluetoothPermission("cancel")
                // The pre-increment counts this cancel before comparing, so the second refusal is
                // the first to reach 2.
                if (++bluetoothServiceDenyCount >= 2) {
                    stateEvent.postValue(3)
                } else {
                    bluetoothRetryEvent.postUnit()
                }
            }
        }
    }

    /**
     * Tracks the demo-mode entry and enables demo mode on the interactor, after which
     * postConnectionState drops every state update.
     */
    fun isConnectionResolved() {
        trackerManager.trackDemoModeEntered()
        simpleSdkInteractor.enableDemoMode()
    }

    fun stopObservingConnection() {
        simpleSdkInteractor.disconnectAll()
    }

    /**
     * Builds the bottom-sheet menu and posts it to listItems. Pairing, demo mode and the
     * connection guide are always present, find-my-HA is added only once onboarding has been
     * shown, and developer options is appended last. With onboarding shown and developer options
     * enabled there are 5 items; with neither there are 3.
     */
    fun stopAllTimeouts() {
        val connectionBottomSheetMenuItems: MutableList<BottomSheetDialogItem> = if (appSharedPreferences.isOnboardingShown) {
            mutableListOf(
                BottomSheetDialogItem(
                    bodyResId = R.string.new_pairing_button,
                    icon = R.drawable.icon_pair,
                    colorResId = R.color.skinnableColorPrimary,
                    actionId = R.id.new_pairing
                ),
                BottomSheetDialogItem(
                    bodyResId = R.string.demo_mode_enter,
                    icon = R.drawable.ic_enter,
                    colorResId = R.color.skinnableColorPrimary,
                    actionId = R.id.enter_demo_mode
                ),
                BottomSheetDialogItem(
                    bodyResId = R.string.connection_help_general,
                    icon = R.drawable.ic_c_guide,
                    colorResId = R.color.skinnableColorPrimary,
                    actionId = R.id.connection_guide
                ),
                BottomSheetDialogItem(
                    bodyResId = R.string.general_findmyhas,
                    icon = R.drawable.ic_location,
                    colorResId = R.color.skinnableColorPrimary,
                    actionId = R.id.find_my_ha
                )
            )
        } else {
            mutableListOf(
                BottomSheetDialogItem(
                    bodyResId = R.string.new_pairing_button,
                    icon = R.drawable.icon_pair,
                    colorResId = R.color.skinnableColorPrimary,
                    actionId = R.id.new_pairing
                ),
                BottomSheetDialogItem(
                    bodyResId = R.string.demo_mode_enter,
                    icon = R.drawable.ic_enter,
                    colorResId = R.color.skinnableColorPrimary,
                    actionId = R.id.enter_demo_mode
                ),
                BottomSheetDialogItem(
                    bodyResId = R.string.connection_help_general,
                    icon = R.drawable.ic_c_guide,
                    colorResId = R.color.skinnableColorPrimary,
                    actionId = R.id.connection_guide
                )
            )
        }
        // This flag is fixed at construction, so setting
        // sessionPreferences.isDeveloperOptionsEnabled in onMenuItemSelected does not change this
        // menu.
        if (isDeveloperOptionsEnabled) {
            connectionBottomSheetMenuItems.add(
                BottomSheetDialogItem(
                    bodyResId = R.string.developer_options_title,
                    icon = R.drawable.icon_settings,
                    colorResId = R.color.skinnableColorPrimary,
                    actionId = R.id.developer_options
                )
            )
        }
        listItems.postValue(connectionBottomSheetMenuItems)
    }

    /**
     * Passes the in-app pairing flag to the router without reading any connection state.
     */
    fun onConnectionStateChanged(inAppPairing: Boolean) {
        connectionRouter.navigateToInAppPairing(inAppPairing)
    }

    /**
     * Only status code 10 maps to state 5; every other code is ignored.
     */
    fun handleStatusCode(statusCode: Int) {
        if (statusCode == 10) {
            stateEvent.postValue(5)
        }
    }
}
