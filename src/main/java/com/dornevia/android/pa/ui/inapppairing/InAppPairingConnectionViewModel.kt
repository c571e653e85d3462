/*
 * Runs the connection stage of in-app pairing. It maps the connection state stream into busy and
 * error events and router calls. On Connected, it clears the pairing caches and starts consent
 * handling, then routes to the location primer, the consent screen or the success screen. The view
 * model also supplies its own router. When a hearing aid model or its firmware is rejected, it
 * selects a matching program and sends the user to the app store with it.
 */
package com.dornevia.android.pa.ui.inapppairing

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import common.lifecycle.event.SingleLiveEvent
import com.dornevia.android.pa.sharing.interactor.ConsentInteractor
import com.dornevia.android.pa.sharing.interactor.ConsentValidator
import com.dornevia.android.pa.observable.SimpleConnectionStateInteractor
import com.dornevia.android.pa.pafirmwareupdate.states.FirmwareUpdateStartDestination
import com.dornevia.android.pa.personalprograms.ConnectionMonitor
import com.dornevia.android.pa.preferences.AppPreferences
import com.dornevia.android.pa.preferences.DemoSpecificationCache
import com.dornevia.android.pa.router.inapppairing.InAppPairingRouter
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.ui.base.SimpleViewModel
import com.dornevia.android.pa.ui.base.Supplier2
import com.dornevia.android.hearing.util.ConnectionAction
import com.dornevia.android.hearing.util.ModelUtils
import com.dornevia.android.hearing.util.ResourceProvider
import com.dornevia.android.hearing.util.StateController
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.firmware.FirmwareHeader
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration

class InAppPairingConnectionViewModel(
    private val interactor: SimpleConnectionStateInteractor,
    private val consentInteractor: ConsentInteractor,
    private val consentValidator: ConsentValidator,
    private val router: InAppPairingRouter,
    coroutineProvider: ScopeProvider,
    trackerManager: AnalyticsTracker,
    private val acceptedModels: IntArray,
    private val resResolver: ResourceProvider,
    private val brandConfigurations: ArrayList<HaBrandConfiguration>,
    private val firmwareConfiguration: FirmwareHeader,
    private val sharedPreference: AppPreferences,
    private val connectionResolver: StateController,
    private val programDefaultsProvider: DemoSpecificationCache,
    private val programResourceCacheProvider: ConnectionMonitor,
    ) : SimpleViewModel(coroutineProvider, trackerManager), Supplier2<InAppPairingRouter> {

    /**
     * SingleLiveEvent is used so that each error or busy value reaches observers once and is not
     * replayed.
     */
    private val errorEvent = SingleLiveEvent<InAppPairingError>()
    private val busyEvent = SingleLiveEvent<Boolean>()
    /**
     * Stays false until setConsentGiven is called, and is passed to the success screen.
     */
    private var consentGiven = false

    /**
     * LiveData.map runs only while the result has an active observer, so these side effects depend
     * on state being observed. Each value is passed on unchanged.
     */
    val state: LiveData<ConnectionAction> by lazy { connectionResolver.state.map {
        if (it == ConnectionAction.NoHearingAids) {
            // Clears the busy flag before reporting lost connectivity.
            busyEvent.postValue(false)
            errorEvent.postValue(InAppPairingError.CONNECTIVITY_LOST)
        } else if (it == ConnectionAction.Connected) {
            navigateAfterPairing()
        } else if (it is ConnectionAction.Navigate) {
            // Only three destinations trigger anything, and the others pass through with no
            // action.
            when (it.destination) {
                FirmwareUpdateStartDestination.APP_UPDATE_NEEDED ->
                    errorEvent.postValue(InAppPairingError.APP_STORE_UPDATE)
                FirmwareUpdateStartDestination.WRONG_APP ->
                    errorEvent.postValue(InAppPairingError.UNSUPPORTED_APP)
                FirmwareUpdateStartDestination.FIRMWARE_UPDATE ->
                    router.startFirmwareUpdaterScreen(FirmwareUpdateStartDestination.FIRMWARE_UPDATE)
                else -> {}
            }
        }

        it
    } }

    private fun clearPairingResources() {
        programResourceCacheProvider.close()
        programDefaultsProvider.close()
    }

    fun setConsentGiven(isAccepted: Boolean) {
        consentGiven = isAccepted
    }

    private fun navigateAfterPairing() {
        // compute returns the same router as the field, so this local only shadows it.
        val router = compute()

        busyEvent.postValue(false)
        // Consent handling is started without waiting for a result, before the caches are cleared.
        consentInteractor.handleConsentAssyncWithoutResult()
        clearPairingResources()

        val connectionState = interactor.connectionState
        // A missing onboarding takes priority over consent. With no side connected, both checks
        // are skipped and the success screen opens.
        if (BinauralConnectionState.atLeastOneConnected(connectionState) &&
            !sharedPreference.isOnboardingShown
        ) {
            router.navigateToLocationPrimer()
        } else if (BinauralConnectionState.atLeastOneConnected(connectionState) &&
            consentValidator.isConsentRequired()
        ) {
            router.startConsentScreen()
        } else {
            router.startSuccessPairingScreen(consentGiven)
        }
    }

    fun getBusyEvent(): SingleLiveEvent<Boolean> = busyEvent

    fun getErrorEvent(): SingleLiveEvent<InAppPairingError> = errorEvent

    fun openConnectionScreen() {
        router.startConnectionScreen()
    }

    /**
     * Frees the same caches as a completed pairing, then asks the interactor to reconnect.
     */
    fun abortPairing() {
        clearPairingResources()
        interactor.reconnect()
    }

    fun handleNewIntent(intent: Intent) {
        connectionResolver.handleIntent(intent)
    }

    override fun compute() = router

    fun checkModelSupport(isFirmwareTooNew: Boolean) {

        val discovered = interactor.devices

        // Too-new firmware selects by firmware header, other cases by accepted model ids, and the
        // tracker label records which case applied.
        val program = if (isFirmwareTooNew) {
            ModelUtils.selectProgram(discovered, brandConfigurations, firmwareConfiguration)
                ?.also {
                    trackerManager.trackDialogGoToStore(it, "firmware_is_too_new")
                }
        } else {
            ModelUtils.selectProgramByIds(discovered, acceptedModels, brandConfigurations)
                ?.also {
                    trackerManager.trackDialogGoToStore(it, "unsupported_ha_model")
                }
        }

        // The selected program is asserted non-null, so a null selection raises a
        // NullPointerException here.
        compute().navigateToAppStore(
            ModelUtils.formatProgramName(
                program!!,
                resResolver.packageName2,
                resResolver.language
            )
        )
    }
}
