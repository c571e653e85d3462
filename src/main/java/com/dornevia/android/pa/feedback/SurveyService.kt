/*
 * Retrofit interface that POSTs a SurveyRequest to the Update endpoint and returns a
 * SurveyResponse.
 */
package com.dornevia.android.pa.feedback

import com.dornevia.android.pa.feedback.consent.SurveyRequest
import com.dornevia.android.pa.feedback.consent.SurveyResponse
import retrofit2.http.POST
import retrofit2.http.Body
import retrofit2.http.Tag

interface SurveyService {

    /**
     * The default tag string is attached to the request for interceptors.
     */
    @POST("fds/v1/api/Update?brevity=Terse&all=false")
    suspend fun getSurvey(@Tag surveyAuth: String = "SURVEY_AUTH",
                          @Body request: SurveyRequest): SurveyResponse
}
