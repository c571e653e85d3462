/*
 * Sends both the auth and the client header maps. When isInternal is true it also adds the
 * x-ApiEnvironment and internal-flag headers.
 */
package com.dornevia.android.pa.data.remote.interceptors

class ConsentHeaderInterceptor(subscriptionKey: String, isInternal: Boolean, appName: String) :
    BaseHeaderInterceptor(subscriptionKey, appName) {
    override val headers = if (isInternal) {
        authHeaders + clientHeaders + mapOf(
            "x-ApiEnvironment" to "tst",
            "x-DorneviaInternal" to true.toString()
        )
    } else {
        authHeaders + clientHeaders
    }
}
