/*
 * Fetches one survey from the remote service and gates it on local read state. getConsent builds
 * and logs a request, calls the service, takes the first resource of the first package, and checks
 * the DAO for that survey id. Analytics receives success, elapsed time and read state before the
 * method returns or throws. setConsent stores a survey through the DAO.
 */
package com.dornevia.android.pa.feedback

import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.feedback.consent.Survey
import com.dornevia.android.pa.feedback.consent.SurveyRequest
import com.dornevia.android.pa.feedback.consent.toSurveyEx
import com.dornevia.android.pa.feedback2.FeedbackLogger
import com.dornevia.android.pa.inappfeedback.database.SurveyDao
import javax.inject.Provider

internal class SurveyRepository(
    private val inAppFeedbackService: Provider<SurveyService>,
    private val requestProvider: SurveyRequestProvider,
    private val surveyDao: SurveyDao,
    private val trackerManager: AnalyticsTracker,
    private val networkLogger: FeedbackLogger
) : FeedbackStore {

    override suspend fun getConsent(): Survey {
        // Elapsed time covers request building, logging and the network call, but not response
        // parsing.
        val startTime = System.currentTimeMillis()
        val request = requestProvider.buildRequest()
        networkLogger.saveSurveyRequest(request)
        val response = inAppFeedbackService.get().getSurvey(request = request)
        val timeConsumed = System.currentTimeMillis() - startTime

        val firstPackage = response.listOfPackages?.firstOrNull()
        val firstResource = firstPackage?.resources?.firstOrNull()
        // A missing package list, package or resource each count as failure; an exception thrown
        // by the service itself skips tracking entirely.
        if (firstPackage == null || firstResource == null) {
            trackSurveyEvent(request, false, timeConsumed, false)
            throw IllegalStateException("Cannot find survey in the response")
        }

        val surveyEx = firstPackage.customProperties.toSurveyEx()
        val surveyData = Survey(surveyEx, firstResource.value.orEmpty())
        val isSurveyRead = surveyDao.isSurveyRead(surveyData.id)
        trackSurveyEvent(request, true, timeConsumed, isSurveyRead)
        // Tracking runs first, so a survey that was already read is still reported as a successful
        // fetch before the exception.
        if (isSurveyRead) {
            throw IllegalStateException("Survey: ${surveyData.id} already read.")
        }
        return surveyData
    }

    override suspend fun setConsent(survey: Survey) = surveyDao.saveSurvey(survey)

    private fun trackSurveyEvent(request: SurveyRequest, isSucceeded: Boolean, timeConsumed: Long, isSurveyRead: Boolean) =
        trackerManager.trackInAppFeedbackFds(
            request.listOfEnvironment,
            isSucceeded,
            timeConsumed,
            isSurveyRead
        )
}
