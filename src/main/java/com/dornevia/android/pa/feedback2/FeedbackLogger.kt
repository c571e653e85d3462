package com.dornevia.android.pa.feedback2

import com.dornevia.android.pa.feedback.consent.Survey
import com.dornevia.android.pa.feedback.consent.SurveyRequest
import com.dornevia.android.pa.fixme.model.FixMeTag
import com.dornevia.android.sdk.storage.models.FixMe

interface FeedbackLogger {
    suspend fun saveSurvey(survey: Survey)
    suspend fun saveSurveyRequest(surveyRequest: SurveyRequest)
    suspend fun saveFixMeData(fixMe: FixMe?)
    /**
     * The default empty list lets callers log without tags.
     */
    suspend fun logTags(tags: List<FixMeTag> = emptyList())
    fun logError(error: String)
}
