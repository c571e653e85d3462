/*
 * Backs a consent test screen. Each public load, check or update method launches a coroutine on
 * the provider's scope and builds a single-shot callbackFlow. On the IO context, that flow calls
 * one ConsentInteractor method, posts the result as text into its own SafeMediatorLiveData field,
 * and emits one success or error Resource. collectStatus reads that first emission and writes a
 * readable label to statusLiveData, which every request shares, so the request that finishes last
 * decides what it shows. Each text field reads "none" until its loader runs.
 */
package com.dornevia.android.pa.ui.consent.apiplayground

import androidx.lifecycle.LifecycleObserver
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.observable.base.SafeMediatorLiveData
import com.dornevia.android.pa.preferences.AppPreferences
import com.dornevia.android.pa.router.home.HomeRouter
import com.dornevia.android.pa.sharing.interactor.ConsentInteractor
import com.dornevia.android.pa.sharing.model.AcceptanceStatus
import com.dornevia.android.pa.sharing.model.DatasharingType
import com.dornevia.android.pa.sharing.model.HcpDatasharingType
import com.dornevia.android.pa.sharing.model.ManufacturerDatasharingType
import com.dornevia.android.pa.sharing.model.RequestStatus
import com.dornevia.android.pa.sharing.model.Resource
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.hearing.util.getExceptionMessage
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.magnify.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

class PlaygroundApiViewModel(
    dorneviaSdkInteractor: DorneviaSdkInteractor,
    private val consentInteractor: ConsentInteractor,
    private val appSharedPreferences: AppPreferences,
    private val router: HomeRouter,
    coroutineProvider: ScopeProvider,
    private val hcpDatasharingType: HcpDatasharingType,
    private val dorneviaDatasharingType: ManufacturerDatasharingType
) : BaseViewModel(coroutineProvider,dorneviaSdkInteractor), LifecycleObserver {

    /**
     * Read once at construction and not refreshed anywhere in this class. It starts as null when
     * getUserIdOfFirstDevice returns null.
     */
    val deviceModelName = SafeMediatorLiveData(dorneviaSdkInteractor.getUserIdOfFirstDevice()?.userId)

    val consentStatusLiveData = SafeMediatorLiveData("none")
    val sdkVersionLiveData = SafeMediatorLiveData("none")
    val hcpConsentLiveData = SafeMediatorLiveData("none")

    /**
     * Written only by collectStatus, so it holds the outcome of whichever request finished last,
     * not of any particular one.
     */
    val statusLiveData = SafeMediatorLiveData("none")

    /**
     * Receives the stored consent text version from preferences, not data from the device list.
     * The count field below gets the list size, so three entries show "3".
     */
    val manufacturerDeviceStatusLiveData = SafeMediatorLiveData("none")
    val manufacturerDeviceCountLiveData = SafeMediatorLiveData("none")

    val hcpDeviceStatusLiveData = SafeMediatorLiveData("none")
    val hcpDeviceCountLiveData = SafeMediatorLiveData("none")

    val settingsStatusLiveData = SafeMediatorLiveData("none")
    val settingsCountLiveData = SafeMediatorLiveData("none")

    val consentGivenLiveData = SafeMediatorLiveData("none")

    /**
     * Every Job below is launched in this scope, so cancelling the provider's scope also cancels
     * pending requests.
     */
    private val viewModelScope: CoroutineScope = coroutineProvider.scope

    /**
     * The returned Job completes once statusLiveData has received its label, so a caller can join
     * it before reading consentStatusLiveData.
     */
    fun loadConsentState(): Job {
        return viewModelScope.launch {
            val status = callbackFlow {
                try {
                    val consentStatus = consentInteractor.getConsentState()
                    // The block runs on ioContext through flowOn, which is why results are posted
                    // rather than set.
                    consentStatusLiveData.postValue(consentStatus)
                    // offer does not suspend, so the Resource sits in the channel before
                    // awaitClose suspends the producer.
                    offer(Resource.success(Unit))
                } catch (exception: Exception) {
                    // An interactor failure becomes an ERROR Resource. The data field keeps its
                    // previous value, and only statusLiveData shows the error.
                    offer(Resource.error(getExceptionMessage(exception), null, exception))
                }

                // Nothing here closes the channel. collectStatus takes the single emission and
                // then cancels the flow, which ends awaitClose and completes the returned Job.
                awaitClose { this@callbackFlow.cancel() }
            }.flowOn(coroutineProvider.ioContext)

            collectStatus(status)
        }
    }

    fun loadHcpConsent(): Job {
        return viewModelScope.launch {
            val status = callbackFlow {
                try {
                    // Queried with the injected HCP type, not the manufacturer type used by
                    // loadSdkVersion.
                    val hcpConsentState = consentInteractor.getHcpConsentState(hcpDatasharingType)
                    hcpConsentLiveData.postValue(hcpConsentState)
                    offer(Resource.success(Unit))
                } catch (exception: Exception) {
                    offer(Resource.error(getExceptionMessage(exception), null, exception))
                }

                awaitClose { this@callbackFlow.cancel() }
            }.flowOn(coroutineProvider.ioContext)

            collectStatus(status)
        }
    }
    fun loadManufacturerDeviceList(): Job {
        return viewModelScope.launch {
            val status = callbackFlow {
                try {
                    val manufacturerDeviceList = consentInteractor.getManufacturerDeviceList()
                    // The size is read only after getManufacturerDeviceList returns. If that call
                    // throws, neither field changes.
                    manufacturerDeviceStatusLiveData.postValue(appSharedPreferences.getConsentTextVersion())
                    manufacturerDeviceCountLiveData.postValue(manufacturerDeviceList.size.toString())
                    offer(Resource.success(Unit))
                } catch (exception: Exception) {
                    offer(Resource.error(getExceptionMessage(exception), null, exception))
                }

                awaitClose { this@callbackFlow.cancel() }
            }.flowOn(coroutineProvider.ioContext)

            collectStatus(status)
        }
    }

    fun loadHcpDeviceList(): Job {
        return viewModelScope.launch {
            val status = callbackFlow {
                try {
                    val hcpDeviceList = consentInteractor.getHcpDeviceList()
                    // Shows the HCP consent text version from preferences, while the count
                    // reflects the fetched HCP device list.
                    hcpDeviceStatusLiveData.postValue(appSharedPreferences.getHcpConsentTextVersion())
                    hcpDeviceCountLiveData.postValue(hcpDeviceList.size.toString())
                    offer(Resource.success(Unit))
                } catch (exception: Exception) {
                    offer(Resource.error(getExceptionMessage(exception), null, exception))
                }

                awaitClose { this@callbackFlow.cancel() }
            }.flowOn(coroutineProvider.ioContext)

            collectStatus(status)
        }
    }

    fun loadSettingsList(): Job {
        return viewModelScope.launch {
            val status = callbackFlow {
                try {
                    val settingsList = consentInteractor.getSettingsList()
                    // Shows the privacy policy version from preferences next to the number of
                    // settings entries.
                    settingsStatusLiveData.postValue(appSharedPreferences.getPrivacyPolicyVersion())
                    settingsCountLiveData.postValue(settingsList.size.toString())
                    offer(Resource.success(Unit))
                } catch (exception: Exception) {
                    offer(Resource.error(getExceptionMessage(exception), null, exception))
                }

                awaitClose { this@callbackFlow.cancel() }
            }.flowOn(coroutineProvider.ioContext)

            collectStatus(status)
        }
    }

    /**
     * Runs synchronously on the caller's thread without a coroutine, and updates no LiveData.
     * Fields such as consentGivenLiveData keep stale text until their loaders run again.
     */
    fun clearConsent() {
        consentInteractor.clearConsents()
    }

    fun checkConsentGiven(): Job {
        return viewModelScope.launch {
            val status = callbackFlow {
                try {
                    val giventConsent = consentInteractor.isConsentGiven()
                    // The Boolean becomes "true" or "false" for display.
                    consentGivenLiveData.postValue(giventConsent.toString())
                    offer(Resource.success(Unit))
                } catch (exception: Exception) {
                    offer(Resource.error(getExceptionMessage(exception), null, exception))
                }

                awaitClose { this@callbackFlow.cancel() }
            }.flowOn(coroutineProvider.ioContext)

            collectStatus(status)
        }
    }

    fun loadSdkVersion() : Job {
        return viewModelScope.launch {
            val status = callbackFlow {
                try {
                    // Queried with the manufacturer datasharing type injected as
                    // dorneviaDatasharingType.
                    val sdkVersion = consentInteractor.getSdkVersion(dorneviaDatasharingType)
                    sdkVersionLiveData.postValue(sdkVersion)
                    offer(Resource.success(Unit))
                } catch (exception: Exception) {
                    offer(Resource.error(getExceptionMessage(exception), null, exception))
                }
                awaitClose { this@callbackFlow.cancel() }
            }.flowOn(coroutineProvider.ioContext)

            collectStatus(status)
        }
    }

    // Posts a readable text for the first request status the flow emits.
    private suspend fun <T> collectStatus(status: Flow<Resource<T>>) {
        // Only the first Resource counts, and each flow above emits exactly one, either success or
        // error.
        status.take(1).collect {
            // The when is exhaustive over RequestStatus, so adding a status value means adding a
            // label here.
            val text = when (it.status) {
                RequestStatus.SUCCESS -> "Success"
                // An error Resource with the message "timeout" shows as "Error: timeout".
                RequestStatus.ERROR -> "Error: ${it.message}"
                RequestStatus.LOADING -> "Loading..."
                RequestStatus.TIMEOUT_CANCELLATION -> "Timeout cancellation."
            }

            statusLiveData.postValue(text)
        }
    }

    /**
     * id is a view id from R.id. Any id outside the six branches keeps the defaults below, so the
     * manufacturer type is still saved as PENDING.
     */
    fun updateConsent(id: Int) : Job {
        return viewModelScope.launch {
            val status = callbackFlow {
                try {
                    // These defaults are what gets saved when id matches no branch.
                    var acceptanceStatus = AcceptanceStatus.PENDING
                    var datasharingType : DatasharingType = dorneviaDatasharingType
                    // Maps the pressed button id to the consent type and its new status.
                    when (id) {
                        R.id.acceptHcp -> {
                            datasharingType = hcpDatasharingType
                            acceptanceStatus = AcceptanceStatus.AGREED
                        }
                        R.id.acceptDornevia -> {
                            datasharingType = dorneviaDatasharingType
                            acceptanceStatus = AcceptanceStatus.AGREED
                        }
                        R.id.declineHcp -> {
                            datasharingType = hcpDatasharingType
                            acceptanceStatus = AcceptanceStatus.DECLINED
                        }
                        R.id.declineDornevia -> {
                            datasharingType = dorneviaDatasharingType
                            acceptanceStatus = AcceptanceStatus.DECLINED
                        }
                        R.id.pendingHcp -> {
                            datasharingType = hcpDatasharingType
                            acceptanceStatus = AcceptanceStatus.PENDING
                        }
                        R.id.pendingDornevia -> {
                            datasharingType = dorneviaDatasharingType
                            acceptanceStatus = AcceptanceStatus.PENDING
                        }
                    }
                    // Saving happens on the IO context. A failure here is reported through
                    // statusLiveData like the load methods, and no consent field is refreshed
                    // afterwards.
                    consentInteractor.saveConsent(datasharingType, acceptanceStatus)
                    offer(Resource.success(Unit))
                } catch (exception: Exception) {
                    offer(Resource.error(getExceptionMessage(exception), null, exception))
                }

                awaitClose { this@callbackFlow.cancel() }
            }.flowOn(coroutineProvider.ioContext)

            collectStatus(status)
        }
    }

    /**
     * Returns the HomeRouter passed to the constructor rather than creating one.
     */
    override fun compute(): HomeRouter {
        return router
    }

    companion object
}
