/*
 * Drives the location-permission primer screen through two entry flags,
 * isFromLocationFeatureScreen and isFromFindMyHaScreen. Together they pick the prompt text, decide
 * whether the permission can be skipped and whether background location is needed, and choose
 * where navigation goes. The flags default to false, so the caller must set them before calling
 * any method that depends on them. Click handlers update a stored denial counter and analytics,
 * then call proceedToNextScreen, which chooses among the connection router's destinations by
 * onboarding state and the flags. Results reach the UI through single-event LiveData fields, and
 * any navigation that needs a connection diverts to the connection screen while the binaural state
 * is DISCONNECTED.
 */
package com.dornevia.android.pa.ui.locationprimer

import android.content.Intent
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import common.lifecycle.event.SingleLiveEvent
import com.google.android.gms.location.SettingsClient
import com.dornevia.android.pa.location.LocationService
import com.dornevia.android.pa.observable.SimpleConnectionStateInteractor
import com.dornevia.android.pa.observable.base.postIfDiffer
import com.dornevia.android.pa.preferences.AppPreferences
import com.dornevia.android.pa.preferences.SessionPreferences
import com.dornevia.android.pa.router.connection.ConnectionRouter
import com.dornevia.android.pa.router.home.HomeRouter
import com.dornevia.android.pa.sharing.interactor.ConsentInteractor
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.ui.base.Supplier2
import com.dornevia.android.hearing.util.AndroidResourceResolver
import com.dornevia.android.sdk.connection.mapping.ConnectionStatePairMapper
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.magnify.R

class LocationViewModel(
    private val consentInteractor: ConsentInteractor,
    private val appSharedPreferences: AppPreferences,
    val sessionPreferences: SessionPreferences,
    val connectionRouter: ConnectionRouter,
    private val router: HomeRouter,
    private val connectionStatesMapper: ConnectionStatePairMapper,
    private val trackerManager: AnalyticsTracker,
    private val settingsClient: SettingsClient,
    private val resourceResolver: AndroidResourceResolver,
    private val simpleConnectionStateInteractor: SimpleConnectionStateInteractor
) : ViewModel(), LifecycleObserver, Supplier2<HomeRouter> {

    /**
     * Posted true only when navigating back from the onboarding flow; onBoardingState instead
     * carries the stored onboarding flag on each start.
     */
    val onboardingState = SingleLiveEvent<Boolean>()
    val onBoardingState = SingleLiveEvent<Boolean>()
    /**
     * Both flags false means the default flow.
     */
    var isFromLocationFeatureScreen = false
    var isFromFindMyHaScreen = false
    val locationEnabledState = SingleLiveEvent<Boolean>()
    val locationPermissionState = SingleLiveEvent<Boolean>()

    private val isDefaultFlow: Boolean get() = !isFromLocationFeatureScreen && !isFromFindMyHaScreen

    /**
     * Same test as isDefaultFlow: the default flow goes back, while either flagged entry opens the
     * connection screen instead.
     */
    private fun navigateBackOrStartConnection() {
        if (!isFromLocationFeatureScreen && !isFromFindMyHaScreen) {
            connectionRouter.navigateBack()
        } else {
            connectionRouter.startConnectionScreen()
        }
    }

    fun navigateBack(navigateBackFrom: LocationPrimerSource) {
        // Sources not listed fall to the else branch and do nothing.
        when (navigateBackFrom) {
            LocationPrimerSource.IN_APP_PAIRING_ACTIVITY -> connectionRouter.navigateBack()
            // Both home sources pass the source itself to the router returned by compute().
            LocationPrimerSource.HOME_ACTIVITY, LocationPrimerSource.HOME_ACTIVITY_FIND_MY_HA_HOME -> compute().navigateBackFromLocationPrimer(
                navigateBackFrom
            )
            LocationPrimerSource.CONNECTION_ACTIVITY -> connectionRouter.navigateBackFromLocationPrimer()
            LocationPrimerSource.ONBOARDING_FLOW -> {
                onboardingState.postValue(true)
            }
            else -> Unit
        }
    }

    fun getPromptBody(): String {
        // From the location feature screen the body is a while-using string, with separate wording
        // on Android 10 (API Q); every other entry gets the all-the-time string.
        var promptBody =
            if (isFromLocationFeatureScreen) {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    resourceResolver.getString(R.string.allow_only_while_using_the_app_prompt_body_android)
                } else {
                    resourceResolver.getString(R.string.while_using_the_app_prompt_body_android)
                }
            } else {
                resourceResolver.getString(R.string.allow_all_the_time_prompt_body_android)
            }

        // The placeholder gets the system background-permission label on API R and later and a
        // fixed string on Q, and is left unchanged below Q. Example: on API 29 from the feature
        // screen, the allow-only-while-using body has its placeholder replaced by the
        // allow-location-access title text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            promptBody = promptBody.replace(
                "__allow_all_the_time__",
                resourceResolver.getBackgroundPermissionLabel()
            )
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            promptBody = promptBody.replace(
                "__allow_all_the_time__",
                resourceResolver.getString(R.string.allow_location_access_prompt_title_android)
            )
        }

        return promptBody
    }

    /**
     * Runs on each ON_START only once this ViewModel is added as an observer to a lifecycle,
     * re-posting the stored onboarding flag.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun initIsOnBoarding() {
        onBoardingState.postValue(appSharedPreferences.isOnboardingShown)
    }

    /**
     * Opens the home screen, or the connection screen when the hearing aids are disconnected.
     */
    fun navigateToHome() = runIfConnected {
        connectionRouter.startHomeScreen(true)
    }

    fun proceedToNextScreen() {
        // Three outcomes: if onboarding is done, a flagged entry goes back; if onboarding is done
        // in the default flow, consent is handled and then home opens if connected; if onboarding
        // is not done, it is marked done and the success-pairing screen opens.
        if (appSharedPreferences.isOnboardingShown) {
            if (isFromFindMyHaScreen || isFromLocationFeatureScreen) {
                connectionRouter.navigateBack()
            } else {
                consentInteractor.handleConsentAssyncWithoutResult()
                runIfConnected {
                    connectionRouter.navigateToProperHomeNavigationFlow(sessionPreferences.isNewPairing)
                }
            }
        } else {
            consentInteractor.handleConsentAssyncWithoutResult()
            // Both stores are set before navigating, so later calls take the onboarding-done
            // branch.
            appSharedPreferences.isOnboardingShown = true
            sessionPreferences.isOnboardingDone = true
            connectionRouter.startSuccessPairingScreen(true)
        }
    }

    fun updateLocationPermissionState() {
        // Outside the Find My HA entry the state is forced to true. From that entry the stored
        // value is kept, so a stored false stays false and is posted as false.
        val isGranted = !isFromFindMyHaScreen || appSharedPreferences.isLocationServicesGranted
        appSharedPreferences.isLocationServicesGranted = isGranted
        locationPermissionState.postValue(isGranted)
    }

    fun requestLocationSettings(): Task<com.google.android.gms.location.LocationSettingsResponse> {
        val settingsRequest = LocationService.buildSettingsRequest()
        // The success listener posts true only when location is present or usable and posts
        // nothing otherwise; a failed check posts false.
        val task = settingsClient.checkLocationSettings(settingsRequest)

        task.addOnSuccessListener(object : OnSuccessListener<com.google.android.gms.location.LocationSettingsResponse> {
            override fun onSuccess(response: com.google.android.gms.location.LocationSettingsResponse) {
                val state = response.locationSettingsStates!!
                if (state.isLocationPresent || state.isLocationUsable) {
                    locationEnabledState.postIfDiffer(true)
                }
            }
        })
        task.addOnFailureListener(object :
            OnFailureListener {
            override fun onFailure(exception: Exception) {
                locationEnabledState.postIfDiffer(false)
            }
        })

        // The task is returned so the caller can attach its own listeners.
        return task
    }

    fun shouldShowPermissionRationale(): Boolean {
        // The rationale is shown for the Find My HA entry on any version, and for every entry
        // below API Q.
        return isFromFindMyHaScreen || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
    }

    fun canSkipPermission(): Boolean {
        // False only for the Find My HA entry on API Q or later; for example, from Find My HA on
        // API 30 all three terms are false.
        return isDefaultFlow || isFromLocationFeatureScreen || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
    }

    fun requiresBackgroundPermission(): Boolean {
        // Background location became a separate permission in API Q, so it is required only from Q
        // on and only for flagged entries.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            (isFromFindMyHaScreen || isFromLocationFeatureScreen)
    }

    fun onAllowLocationClicked() = interactWithLocationPrompt(true)

    fun onDenyClicked() = interactWithLocationPrompt(false)

    fun onSkipClicked() {
        // Skipping stores a denied grant and tracks it, but leaves the denial counter unchanged.
        appSharedPreferences.isLocationServicesGranted = false
        trackLocationPermissionGranted(false)
        proceedToNextScreen()
    }

    // Moves on after a grant, or once the prompt has been denied more than once in a row.
    private fun interactWithLocationPrompt(isPermissionGranted: Boolean) {
        // A grant resets the stored denial count to 0, and each deny adds one. Example: from a
        // stored 0, a deny gives 1 and stays on the screen; a second deny gives 2, which is above
        // 1, so the flow moves on.
        val locationPermissionRetries =
            if (isPermissionGranted) 0 else appSharedPreferences.locationPermissionDenials + 1
        appSharedPreferences.locationPermissionDenials = locationPermissionRetries
        trackLocationPermissionGranted(isPermissionGranted)

        if (isPermissionGranted || locationPermissionRetries > 1)
            proceedToNextScreen()
    }

    override fun compute(): HomeRouter {
        return router
    }

    private fun runIfConnected(function: () -> Unit) {
        // Only the DISCONNECTED state diverts to the connection screen; every other state runs the
        // block.
        if (simpleConnectionStateInteractor.connectionState == BinauralConnectionState.DISCONNECTED) {
            connectionRouter.startConnectionScreen()
        } else {
            function.invoke()
        }
    }

    fun onNewIntent(intent: Intent) {
        // If the mapper returns null or a null first state, nothing happens; otherwise any first
        // state that is not fully connected triggers navigation.
        connectionStatesMapper.apply(intent)?.first
            ?.takeIf { !BinauralConnectionState.allConnected(it) }
            ?.let {
                navigateBackOrStartConnection()
            }
    }

    private fun trackLocationPermissionGranted(isGranted: Boolean) {
        trackerManager.trackLocationPermission(isGranted)
    }
}
