/*
 * Fetches and answers in-app feedback surveys for the home screen. On ON_START,
 * getInAppFeedbackSurvey checks the enabled flag, demo mode and the survey scheduler, and only
 * then launches a fetch on the IO context. A fetched survey is posted to surveyResult, saved
 * through the logger, and the fetch time is stored. If the fetch fails, the exception handler logs
 * the error and also stores the fetch time. submitSurvey sends the user's accept or decline back
 * to the store and tracks it.
 */
package com.dornevia.android.pa.ui.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import com.dornevia.android.pa.feedback.FeedbackStore
import com.dornevia.android.pa.feedback.SurveyScheduler
import com.dornevia.android.pa.feedback.consent.ConsentResponse
import com.dornevia.android.pa.feedback.consent.Survey
import com.dornevia.android.pa.feedback2.FeedbackLogger
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.preferences.AppPreferences
import com.dornevia.android.pa.router.home.HomeRouter
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.hearing.util.logTag
import com.dornevia.android.sdk.coroutines.ScopeProvider
import common.lifecycle.event.SingleLiveEvent
import java.util.Calendar
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class HomeInAppFeedbackViewModel(
    private val inAppFeedbackInteractor: FeedbackStore,
    dorneviaSdkInteractor: DorneviaSdkInteractor,
    coroutineProvider: ScopeProvider,
    private val router: HomeRouter,
    private val trackerManager: AnalyticsTracker,
    private val appSharedPreferences: AppPreferences,
    private val inAppFeedbackEnabled: Boolean,
    private val networkLogger: FeedbackLogger,
    private val inAppFeedbackTimeInterval: SurveyScheduler
) : BaseViewModel(coroutineProvider, dorneviaSdkInteractor) {

    val surveyResult = SingleLiveEvent<Survey>()
    /**
     * Handles failures thrown in askForSurvey's coroutine, so lastFetchedTime is set whether or
     * not the fetch succeeds.
     */
    private val exceptionHandler =
        CoroutineExceptionHandler { context, throwable ->
            this@HomeInAppFeedbackViewModel.logTag()
            "askForSurvey() has thrown ${throwable.message}"
            // Falls back to a fixed message when the throwable has none.
            networkLogger.logError(
                throwable.message ?: "Error loading survey."
            )
            appSharedPreferences.lastFetchedTime =
                Calendar.getInstance().timeInMillis
        }

    private fun askForSurvey() = viewModelScope.launch(
        coroutineProvider.ioContext + exceptionHandler
    ) {
        val survey = inAppFeedbackInteractor.getConsent()
        // Uses postValue rather than setValue because this block runs on the IO context, not the
        // main thread.
        surveyResult.postValue(survey)
        networkLogger.saveSurvey(survey)
        // Reached only if getConsent, posting and saving all succeed; if any of them throws, the
        // handler sets this instead.
        appSharedPreferences.lastFetchedTime = Calendar.getInstance().timeInMillis
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun getInAppFeedbackSurvey() {
        // All three conditions must hold, and the scheduler is consulted last, only when feedback
        // is enabled and demo mode is off.
        if (inAppFeedbackEnabled &&
            ! interactor.isDemoMode &&
            inAppFeedbackTimeInterval.isSurveyDue()
        ) {
            askForSurvey()
        }
    }

    fun submitSurvey(surveyId: String, result: Boolean) {
        // For example, submitSurvey("abc", true) builds a Survey with ACCEPTED and id "abc", and
        // false gives DECLINED.
        val submitSurvey = Survey(
            if (result) ConsentResponse.ACCEPTED else ConsentResponse.DECLINED,
            surveyId
        )
        // The store call runs in the background, and the tracking below does not wait for it to
        // finish.
        viewModelScope.launch(coroutineProvider.ioContext) {
            inAppFeedbackInteractor.setConsent(submitSurvey)
        }
        trackerManager.trackInAppFeedbackSurvey(
            if (result) "accept" else "cancel"
        )
    }

    /**
     * Hands the home router to BaseViewModel as this view model's compute result.
     */
    override fun compute() = router
}
