/*
 * Runs a paged consent flow. On the owner's ON_CREATE it builds the page list from the pending
 * consent statuses and posts it through fragments, then mirrors pager and scroll state into
 * LiveData for the UI. Button clicks arrive as view IDs in onActionSelected, which records an
 * agreed or declined choice for each sharing type in two private fields and posts continueEvent.
 * The gotIt action sends the recorded choices on the IO context, reporting progress through
 * loading, and on success either finishes with a positive result or routes home, depending on
 * closeOnExit. Set closeOnExit before ON_CREATE, because the initial nextEnabled value is read
 * from it there.
 */
package com.dornevia.android.pa.ui.consent

import android.view.View
import androidx.annotation.IdRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import common.lifecycle.event.SingleLiveEvent
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.sharing.interactor.ConsentInteractor
import com.dornevia.android.pa.sharing.interactor.ConsentValidator
import com.dornevia.android.pa.data.remote.interceptors.ApiException
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.observable.base.SafeMediatorLiveData
import com.dornevia.android.pa.preferences.SessionPreferences
import com.dornevia.android.pa.router.consent.ConsentRouter
import com.dornevia.android.pa.sharing.model.AcceptanceStatus
import com.dornevia.android.pa.sharing.model.DatasharingType
import com.dornevia.android.pa.sharing.model.HcpDatasharingType
import com.dornevia.android.pa.sharing.model.RequestStatus
import com.dornevia.android.pa.sharing.model.Resource
import com.dornevia.android.pa.sharing.model.DorneviaDatasharingType
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.pa.ui.base.postUnit
import com.dornevia.android.pa.ui.consent.fragments.HcpConsentFragment
import com.dornevia.android.pa.ui.consent.fragments.NewDataPolicyFragment
import com.dornevia.android.pa.ui.consent.fragments.ReviewConsentFragment
import com.dornevia.android.pa.ui.consent.fragments.ShareDataFragment
import com.dornevia.android.hearing.util.observeWithStartAndCompletion
import com.dornevia.android.hearing.util.getExceptionMessage
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.magnify.R
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class ConsentViewModel(
    dorneviaSdkInteractor: DorneviaSdkInteractor,
    private val consentInteractor: ConsentInteractor,
    consentValidator: ConsentValidator,
    private val consentRouter: ConsentRouter,
    coroutineProvider: ScopeProvider,
    private val trackerManager: AnalyticsTracker,
    private val sessionPreferences: SessionPreferences,
    private val hcpDatasharingType: HcpDatasharingType,
    private val dorneviaDatasharingType: DorneviaDatasharingType
) : BaseViewModel(coroutineProvider, dorneviaSdkInteractor), LifecycleObserver {

    /**
     * When true, Next is enabled from the first page and the flow ends by finishing the activity.
     * When false, leaving routes to the home flow chosen from sessionPreferences.isNewPairing.
     */
    var closeOnExit = false

    val continueEvent = MutableLiveData<Unit>()

    val scrollProgress = SafeMediatorLiveData(0f)

    val nextEnabled = SafeMediatorLiveData(false)

    val pageSelected = SafeMediatorLiveData(false)

    val title = SafeMediatorLiveData(
        consentInteractor.getConsentInfo().title
    )

    val subtitle = SafeMediatorLiveData(
        consentInteractor.getConsentInfo().description
    )

    val fragments = SingleLiveEvent<List<BaseFragment>>()

    val errorVisible = MutableLiveData<Boolean>()

    val loading = MutableLiveData<Boolean>()

    val privacyPolicyEvent = MutableLiveData<Unit>()

    companion object {
        // MAX_SCROLL is used both as the divisor for scrollY and as the cap on the quotient, so
        // scrollProgress never exceeds MAX_SCROLL * SCROLL_STEP = 2.5.
        const val MAX_SCROLL = 10
        const val SCROLL_STEP = 0.25f
    }

    /**
     * NONE means the user made no choice for that type, and saveConsents sends nothing for a type
     * left at NONE.
     */
    private var dorneviaConsentState: AcceptanceStatus = AcceptanceStatus.NONE
    private var hcpConsentState: AcceptanceStatus = AcceptanceStatus.NONE

    val pageChangeCallback: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            // Next is enabled on every page except index 0, or on all pages when closeOnExit is
            // set.
            override fun onPageSelected(position: Int) {
                pageSelected.postValue(true)
                nextEnabled.postValue(closeOnExit || position != 0)
            }
        }

    /**
     * Integer division comes before the cap. For example, scrollY 35 gives 35 / 10 = 3, then 3 *
     * 0.25 = 0.75, while scrollY 200 gives 20, capped to 10, so 2.5.
     */
    val scrollChangeListener = View.OnScrollChangeListener { _, _, scrollY, _, _ ->
        scrollProgress.postValue(scrollY.div(MAX_SCROLL).coerceAtMost(MAX_SCROLL) * SCROLL_STEP)
    }

    /**
     * The order is fixed: the policy page first, share-data only while the Dornevia status is
     * PENDING, HCP only while its status is PENDING and an HCP is available, and review last. The
     * list therefore always has at least two pages.
     */
    private fun createConsentFragments(): List<BaseFragment> {
        val fragments = arrayListOf<BaseFragment>(NewDataPolicyFragment())
        if (consentInteractor.getDorneviaConsentStatus() == AcceptanceStatus.PENDING) {
            fragments.add(ShareDataFragment())
        }

        if (consentInteractor.getHcpConsentStatus() == AcceptanceStatus.PENDING &&
            isHcpConsentRequired()
        ) {
            fragments.add(HcpConsentFragment())
        }

        fragments.add(ReviewConsentFragment())

        return fragments
    }

    private fun isHcpConsentRequired() = consentInteractor.isHcpAvailable()

    /**
     * All navigation in this class goes through the router returned here.
     */
    override fun compute(): ConsentRouter {
        return consentRouter
    }

    /**
     * Any other DatasharingType leaves both states unchanged, yet it is still tracked and still
     * posts continueEvent to advance the pager.
     */
    private fun setAcceptanceStatus(
        datasharingType: DatasharingType,
        status: AcceptanceStatus
    ) {
        when (datasharingType) {
            is DorneviaDatasharingType -> dorneviaConsentState = status
            is HcpDatasharingType -> hcpConsentState = status
            else -> Unit
        }
        trackerManager.trackDataPolicy(false)
        continueEvent.postUnit()
    }

    /**
     * IDs not matched here are ignored. For gotIt, tracking runs as soon as the save is launched,
     * using the recorded states, and does not wait for the save's outcome.
     */
    fun onActionSelected(@IdRes id: Int) {
        when (id) {
            R.id.acceptHcpConsent -> setAcceptanceStatus(
                            hcpDatasharingType,
                            AcceptanceStatus.AGREED
                        )
            R.id.acceptShareData -> setAcceptanceStatus(
                            dorneviaDatasharingType,
                            AcceptanceStatus.AGREED
                        )
            R.id.declineHcpConsent -> setAcceptanceStatus(
                            hcpDatasharingType,
                            AcceptanceStatus.DECLINED
                        )
            R.id.declineShareData -> setAcceptanceStatus(
                            dorneviaDatasharingType,
                            AcceptanceStatus.DECLINED
                        )
            // Leaves without saving any recorded choice, and tracks the data-policy event with
            // true, whereas an accept or decline tracks it with false.
            R.id.notNow -> {
                trackerManager.trackDataPolicy(true)
                finishOrNavigateHome()
            }
            R.id.privacyPolicy -> privacyPolicyEvent.postUnit()
            // Advances the pager without recording any choice.
            R.id.letsGo -> continueEvent.postUnit()
            R.id.gotIt -> {
                saveConsents()
                trackerManager.trackShareData(dorneviaConsentState, hcpConsentState)
            }
        }
    }

    private fun saveConsents() = viewModelScope.launch {
        // Consents left at NONE were never chosen and are not sent. Dornevia is updated before HCP,
        // so if the Dornevia update throws, the HCP update is skipped and a single error is emitted.
        observeWithStartAndCompletion(callbackFlow<Resource<Unit>> {
            try {
                if (dorneviaConsentState != AcceptanceStatus.NONE) {
                    consentInteractor.updateConsent(dorneviaDatasharingType, dorneviaConsentState)
                }

                if (hcpConsentState != AcceptanceStatus.NONE) {
                    consentInteractor.updateConsent(hcpDatasharingType, hcpConsentState)
                }

                trySend(Resource.success(Unit))
            } catch (ex: Exception) {
                trySend(Resource.error(getExceptionMessage(ex), null, ex))
            }

            // callbackFlow requires the block to suspend in awaitClose. Without it, the flow fails
            // once the block returns after sending its single result.
            awaitClose { cancel() }
        }.flowOn(coroutineProvider.ioContext
        ), {
            // The Boolean passed to this callback is posted straight to loading.
            loading.postValue(it)
        }).collect {
            when (it.status) {
                // Only a successful save with closeOnExit finishes with a positive result, while
                // onClose and notNow finish the activity without one.
                RequestStatus.SUCCESS -> {
                    if (closeOnExit) {
                        compute().finishWithPositiveResult(null)
                    } else {
                        compute().navigateToProperHomeNavigationFlow(
                            sessionPreferences.isNewPairing
                        )
                    }
                }
                // loading is reset here. errorVisible becomes true only for an ApiException, so
                // any other failure posts false and the error view stays hidden.
                RequestStatus.ERROR -> {
                    loading.postValue(false)
                    errorVisible.postValue(it.errorException is ApiException)
                }
                else -> Unit
            }
        }
    }

    /**
     * Has the same exit path as notNow, but sends no tracking event.
     */
    fun onClose() {
        finishOrNavigateHome()
    }

    private fun finishOrNavigateHome() {
        if (closeOnExit) {
            compute().finishCurrentActivity()
        } else {
            compute().navigateToProperHomeNavigationFlow(
                sessionPreferences.isNewPairing
            )
        }
    }

    /**
     * nextEnabled is seeded from closeOnExit because the pager starts on index 0 and may report no
     * page selection until the user moves.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun populateConsentFlowFragments() {
        nextEnabled.postValue(closeOnExit)
        fragments.postValue(createConsentFragments())
    }
}
