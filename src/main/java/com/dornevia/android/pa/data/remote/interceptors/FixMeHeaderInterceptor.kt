/*
 * Sends only the auth headers, without the client headers. When isInternal is true it also adds
 * the x-ApiEnvironment and internal-flag headers.
 */
package com.dornevia.android.pa.data.remote.interceptors

class FixMeHeaderInterceptor(subscriptionKey: String, isInternal: Boolean, appName: String) :
    BaseHeaderInterceptor(subscriptionKey, appName) {
    override val headers = if (isInternal) {
        authHeaders + mapOf(
            "x-ApiEnvironment" to "tst",
            "x-DorneviaInternal" to true.toString()
        )
    } else {
        authHeaders
    }
}
