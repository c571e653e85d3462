/*
 * Runs a one-time consent refresh when the screen is created and cancels it when the screen pauses
 * or the ViewModel is cleared. The refresh only starts when at least one device is initialized and
 * the consent interactor reports that consent is needed. It then runs in viewModelScope, and
 * consentJob keeps a handle so pause or clearing can cancel it. compute hands back the injected
 * router unchanged.
 */
package com.dornevia.android.pa.ui.home

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import com.dornevia.android.hearing.util.cancelJob
import com.dornevia.android.pa.sharing.interactor.ConsentInteractor
import com.dornevia.android.pa.sharing.interactor.ConsentValidator
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.router.home.HomeRouter
import com.dornevia.android.pa.sharing.model.HcpDatasharingType
import com.dornevia.android.pa.sharing.model.DorneviaDatasharingType
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.sdk.coroutines.ScopeProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HomeConsentViewModel(
    dorneviaSdkInteractor: DorneviaSdkInteractor,
    private val consentInteractor: ConsentInteractor,
    private val consentValidator: ConsentValidator,
    coroutineProvider: ScopeProvider,
    private val router: HomeRouter,
    private val hcpDatasharingType: HcpDatasharingType,
    private val dorneviaDatasharingType: DorneviaDatasharingType,
) : BaseViewModel(coroutineProvider, dorneviaSdkInteractor) {

    /**
     * Holds the job from the latest launch only; an earlier job is no longer referenced once a new
     * one is assigned.
     */
    private var consentJob: Job? = null
    private val sdkInteractor = dorneviaSdkInteractor

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun cancelOnGoingJob() {
        consentJob?.cancelJob()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun getConsentInfoIfNeeded() {
        // Both checks run synchronously on the calling thread; if either fails, nothing is
        // launched and consentJob keeps its previous value.
        if (sdkInteractor.initializedDevices.isNotEmpty()) {
            if (consentInteractor.isConsentNeeded()) {
                consentJob = viewModelScope.launch {
                    try {
                        // The five fetches run only when the validator reports valid consent; they
                        // are sequential suspend calls, each finishing before the next starts.
                        if (consentValidator.isConsentValid()) {
                            consentInteractor.fetchConsentInfo()
                            consentInteractor.fetchConsentStatus()
                            consentInteractor.fetchConsentDetails()
                            // Consent is fetched per sharing type, the Dornevia type first and
                            // then the HCP type.
                            consentInteractor.fetchConsentFor(dorneviaDatasharingType)
                            consentInteractor.fetchConsentFor(hcpDatasharingType)
                        }
                        // Syncing runs whether or not the fetches ran, but is skipped if any fetch
                        // throws.
                        consentInteractor.syncConsent()
                    } catch (ex: Exception) {
                        // The failure description is composed but not reported anywhere.
                        "Failed to perform background tasks. Method : ${ex.stackTrace.firstOrNull()?.methodName}"
                    }
                }
            }
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public override fun onCleared() {
        super.onCleared()
        // Cancelling here stops the consent job even if ON_PAUSE was never delivered.
        cancelOnGoingJob()
    }

    override fun compute(): HomeRouter {
        return router
    }
}
