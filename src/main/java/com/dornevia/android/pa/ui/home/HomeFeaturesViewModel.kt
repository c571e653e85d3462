/*
 * Holds the home screen's feature state as LiveData: model support, whether the initial consent is
 * shown, alert icon visibility and the saved sound menu state, plus a return-to-home event.
 * Consent requirement is checked at construction, on refreshConsent and on every ON_RESUME, and
 * the alert icon is shown only when consent is required and the session has a pending alert. The
 * sound menu state is stored from activity results, reset when the selected program changes and
 * posted only when publishSoundMenuState is called. Screen changes go to the analytics tracker
 * only when the destination actually differs.
 */
package com.dornevia.android.pa.ui.home

import android.content.Intent
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.datasharing.DataSharingTask
import com.dornevia.android.pa.sharing.interactor.ConsentValidator
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.observable.base.SafeMediatorLiveData
import com.dornevia.android.pa.preferences.SessionPreferences
import com.dornevia.android.pa.router.BaseRouter
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.pa.ui.base.postUnit
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.hearigaids.data.models.HaModel
import common.lifecycle.event.SingleLiveEvent
import dagger.Lazy

class HomeFeaturesViewModel(
    dorneviaSdkInteractor: DorneviaSdkInteractor,
    coroutineProvider: ScopeProvider,
    private val consentValidator: ConsentValidator,
    private val sessionPreferences: SessionPreferences,
    private val momentTrackerManager: AnalyticsTracker,
    private val isSupportedModel : Boolean,
    private val showInitialConsent: Boolean,
    private val router: BaseRouter,
    private val eventCollectionRunner: Lazy<DataSharingTask>
) : BaseViewModel(coroutineProvider, dorneviaSdkInteractor), LifecycleObserver {

    val returnToHomeEvent = SingleLiveEvent<Unit>()
    val soundMenuStateLiveData = SingleLiveEvent<Int>()
    /**
     * Needs both the flag and a userId value strictly greater than MODEL_110's value. Equal
     * to it counts as unsupported.
     */
    val modelSupportedLiveData = SafeMediatorLiveData(isSupportedModel && interactor.userId.value > HaModel.MODEL_110.value)
    /**
     * Seeded once from the constructor flag; nothing in this class posts to it afterwards.
     */
    val showConsentLiveData = SafeMediatorLiveData(showInitialConsent)
    val alertIconVisibleLiveData = SafeMediatorLiveData(false)

    /**
     * 0 is the fallback both for a result without the extra and after a program change.
     */
    private var savedSoundMenuState = 0

    init {
        consentValidator.isConsentRequired()
    }

    fun runEventCollection() {
        // Skipped with no initialized devices or in demo mode; the Lazy provider creates the task
        // only on the first call that passes these checks.
        if (interactor.initializedDevices.isNotEmpty() && !interactor.isDemoMode) {
            eventCollectionRunner.get().run()
        }
    }

    fun refreshConsent() {
        consentValidator.isConsentRequired()
        // The icon recomputation checks consent required again, so each refresh queries the
        // validator twice.
        invalidateAlertIconVisibility()
    }

    fun publishSoundMenuState() {
        soundMenuStateLiveData.postValue(savedSoundMenuState)
    }

    val activityResultCallback = ActivityResultCallback<Intent> { result ->
        savedSoundMenuState = result.getIntExtra("sound_menu_saved_state", 0)

        // Null extras or a false flag do nothing; only true starts the connection screen and then
        // posts the return-to-home event.
        result.extras?.getBoolean("is_exit_to_home", false)?.let {
            if (it) {
                router.startConnectionScreen()
                returnToHomeEvent.postUnit()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun invalidateAlertIconVisibility() {
        // For example, consent required but no pending alert posts false, hiding the icon.
        alertIconVisibleLiveData.postValue(
            consentValidator.isConsentRequired() &&
                    sessionPreferences.isAlertPending()
        )
    }

    override fun onProgramSelectedChanged(
        oldProgram: HaDeviceProgram?, newProgram: HaDeviceProgram
    ) {
        // Reselecting the same program keeps the saved state; any real change, including from a
        // null old program, resets it to 0.
        if (oldProgram == newProgram) {
            return
        } else {
            savedSoundMenuState = 0
        }
    }

    override fun compute(): BaseRouter {
        return router
    }

    fun onDestinationChanged(previousDestination: String, currentDestination: String) {
        // Equal strings, such as a navigation back to the same destination, produce no tracking
        // call.
        if (previousDestination != currentDestination) {
            momentTrackerManager.trackScreenChange(
                previousDestination,
                currentDestination
            )
        }
    }
}
