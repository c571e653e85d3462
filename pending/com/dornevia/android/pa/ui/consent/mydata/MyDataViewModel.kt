package com.dornevia.android.pa.ui.consent.mydata

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.observable.base.SafeMediatorLiveData
import com.dornevia.android.pa.router.home.HomeRouter
import com.dornevia.android.pa.data.remote.interceptors.ApiException
import com.dornevia.android.pa.sharing.interactor.ConsentInteractor
import com.dornevia.android.pa.sharing.interactor.ConsentValidator
import com.dornevia.android.pa.sharing.model.AcceptanceStatus
import com.dornevia.android.pa.sharing.model.DatasharingType
import com.dornevia.android.pa.sharing.model.HcpDatasharingType
import com.dornevia.android.pa.sharing.model.NoneDatasharingType
import com.dornevia.android.pa.sharing.model.RequestStatus
import com.dornevia.android.pa.sharing.model.Resource
import com.dornevia.android.pa.sharing.model.DorneviaDatasharingType
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.pa.ui.base.postUnit
import com.dornevia.android.hearing.util.getExceptionMessage
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.magnify.R
import common.lifecycle.event.SingleLiveEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class MyDataViewModel(
    dorneviaSdkInteractor: DorneviaSdkInteractor,
    val consentInteractor: ConsentInteractor,
    consentValidator: ConsentValidator,
    coroutineProvider: ScopeProvider,
    private val router: HomeRouter,
    private val trackerManager: AnalyticsTracker,
    private val hcpDatasharingType: HcpDatasharingType,
    private val dorneviaDatasharingType: DorneviaDatasharingType,
) : BaseViewModel(
    coroutineProvider, dorneviaSdkInteractor
), LifecycleObserver {

    private val coroutineScope = coroutineProvider.scope

    val navigateEvent = MutableLiveData<Unit>()
    override fun compute(): HomeRouter = router

    /*
    * Whether there is a valid consent for data sharing
    * */
    val dataSharingAllowed = SafeMediatorLiveData(
        consentInteractor.isConsentGranted() &&
            consentValidator.isConsentValid()
    )

    val dorneviaConsentState = SafeMediatorLiveData(consentInteractor.getDorneviaConsentStatus())
    val hcpConsentState = SafeMediatorLiveData(consentInteractor.getHcpConsentStatus())

    /**
     * getConsentInfo() is called once for the title and once for the description.
     */
    val consentTitle = SafeMediatorLiveData(consentInteractor.getConsentInfo().title)
    val consentDescription = SafeMediatorLiveData(consentInteractor.getConsentInfo().description)

    /*
    * In case the patient user tries to revoke the consent
    * */
    val consentRevokedEvent = SingleLiveEvent<DatasharingType>()

    /*
    * Posted when updating a consent fails; the flag tells whether it failed with an ApiException
    * */
    val consentErrorEvent = SingleLiveEvent<Pair<DatasharingType, Boolean>>()

    val loadingState = SingleLiveEvent<Boolean>()

    val consentStateEvent = SingleLiveEvent<Pair<DatasharingType, Boolean>>()

    fun openPrivacyPolicy() {
        navigateEvent.postUnit()
        compute().navigateToPrivacyPolicy(R.string.my_data_screen_analytic)
    }

    fun setHcpConsent(consented: Boolean) {
        applyConsent(consented, hcpDatasharingType)
    }

    fun setDorneviaConsent(consented: Boolean) {
        applyConsent(consented, dorneviaDatasharingType)
    }

    /**
     * The tracker records every toggle before anything else, including a revoke that only posts an
     * event here.
     */
    private fun applyConsent(consented: Boolean, consentType: DatasharingType) {
        trackerManager.trackMyData(consentType, consented)
        // Turning a consent off does not update it here: consentRevokedEvent is posted so the
        // screen can handle the revoke. Turning it on updates straight away.
        if (!consented) {
            consentRevokedEvent.postValue(consentType)
        } else {
            launchConsentUpdate(consentType, true)
        }
    }

    // Sends the new consent state and reports loading, success or error through the live events
    fun launchConsentUpdate(consentType: DatasharingType, consented: Boolean): Job = coroutineScope.launch {
        callbackFlow {
            try {
                // applyConsent only ever passes true here; other callers of this public method can
                // pass false to send DECLINED.
                val acceptanceStatus = if (consented) AcceptanceStatus.AGREED else AcceptanceStatus.DECLINED
                consentInteractor.updateConsent(consentType, acceptanceStatus)
                offer(Resource.success(Unit))
            } catch (error: Exception) {
                offer(Resource.error(getExceptionMessage(error), null, error))
            }
            awaitClose { cancel() }
        }.flowOn(coroutineProvider.ioContext)
            .collect {
                when (it.status) {
                    RequestStatus.ERROR -> {
                        // The flag is true only when the failure is an ApiException, so callers
                        // can tell API errors from others.
                        consentErrorEvent.postValue(Pair(consentType, it.errorException is ApiException))
                        loadingState.postValue(false)
                    }
                    RequestStatus.LOADING -> loadingState.postValue(true)
                    RequestStatus.SUCCESS -> loadingState.postValue(false)
                    else -> Unit
                }
            }
    }

    /**
     * Posts the stored status for the given type, true only for AGREED. The when covers every
     * DatasharingType, and NoneDatasharingType always yields false.
     */
    fun handleConnectionFlowState2(consentType: DatasharingType) {
        consentStateEvent.postValue(
            Pair(
                consentType,
                when (consentType) {
                    is HcpDatasharingType -> consentInteractor.getHcpConsentStatus() == AcceptanceStatus.AGREED
                    is DorneviaDatasharingType -> consentInteractor.getDorneviaConsentStatus() == AcceptanceStatus.AGREED
                    is NoneDatasharingType -> false
                }
            )
        )
    }

    /**
     * Re-reads both statuses on each resume so the values taken at construction do not go stale.
     * dataSharingAllowed and the consent texts are not refreshed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        dorneviaConsentState.postValue(consentInteractor.getDorneviaConsentStatus())
        hcpConsentState.postValue(consentInteractor.getHcpConsentStatus())
    }
}
