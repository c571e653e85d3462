/*
 * Writes feedback data to local files. Each suspend method serializes its argument with the shared
 * Gson instance and writes the JSON under its own fixed file name, while logError writes its text
 * unchanged. Only the Context is kept, so the calls need no particular order.
 */
package com.dornevia.android.pa.feedback2

import android.content.Context
import com.dornevia.android.pa.feedback.consent.Survey
import com.dornevia.android.pa.feedback.consent.SurveyRequest
import com.dornevia.android.pa.fixme.model.FixMeTag
import com.dornevia.android.pa.di.module.NetworkModule
import com.dornevia.android.hearing.util.writeToFile
import com.dornevia.android.sdk.storage.models.FixMe

class FeedbackLogStore(private val context: Context) : FeedbackLogger {

    override suspend fun logTags(tags: List<FixMeTag>) {
        val json = NetworkModule.GSON_INSTANCE.toJson(tags)
        json.writeToFile(context, "fixme_tags.json")
    }

    override suspend fun saveFixMeData(fixMe: FixMe?) {
        val json = NetworkModule.GSON_INSTANCE.toJson(fixMe ?: FixMe(emptyList()))
        json.writeToFile(context, "fixme_data.json")
    }

    override suspend fun saveSurveyRequest(surveyRequest: SurveyRequest) {
        val json = NetworkModule.GSON_INSTANCE.toJson(surveyRequest)
        json.writeToFile(context, "in_app_feedback_request.json")
    }

    override suspend fun saveSurvey(survey: Survey) {
        val json = NetworkModule.GSON_INSTANCE.toJson(survey)
        json.writeToFile(context, "in_app_feedback_survey.json")
    }
    override fun logError(error: String) {
        error.writeToFile(context, "in_app_feedback_error.txt")
    }

}
