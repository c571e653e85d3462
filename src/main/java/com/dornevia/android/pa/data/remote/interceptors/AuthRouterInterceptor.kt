/*
 * Routes each request to one of three header interceptors by its String tag, so callers choose
 * which header set a call gets by tagging the request.
 */
package com.dornevia.android.pa.data.remote.interceptors

import okhttp3.Interceptor
import okhttp3.Response

class AuthRouterInterceptor(
    private val consentAuthInterceptor: ConsentHeaderInterceptor,
    private val fixMeAuthInterceptor: FixMeHeaderInterceptor,
    private val surveyAuthInterceptor: SurveyHeaderInterceptor
) : Interceptor {

    companion object AuthRouterCompanion

    override fun intercept(chain: Interceptor.Chain): Response {
        // With no String tag this yields null, and the elvis falls back to the consent headers,
        // the same result as any unrecognised tag such as "OTHER".
        return chain.request().tag(String::class.java)?.let {
            when (it) {
                "FIX_ME_AUTH" -> fixMeAuthInterceptor.intercept(chain)
                "SURVEY_AUTH" -> surveyAuthInterceptor.intercept(chain)
                else -> consentAuthInterceptor.intercept(chain)
            }
        } ?: consentAuthInterceptor.intercept(chain)
    }
}
