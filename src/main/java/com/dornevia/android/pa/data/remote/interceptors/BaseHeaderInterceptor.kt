/*
 * Copies a fixed header map onto every request before passing it on. Subclasses build that map
 * from the shared authHeaders and clientHeaders maps.
 */
package com.dornevia.android.pa.data.remote.interceptors

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

abstract class BaseHeaderInterceptor(subscriptionKey: String, appName: String) : Interceptor {
    companion object HeaderInterceptorCompanion

    protected val authHeaders = mapOf(
        "Ocp-Apim-Subscription-Key" to subscriptionKey,
        "Accept" to "application/json"
    )

    protected val clientHeaders = mapOf(
        "Content-Type" to "application/json",
        "x-ClientProgram" to appName + "/1.3.40",
        "User-Agent" to appName + "/1.3.40"
    )

    /**
     * Subclass initializers can read authHeaders and clientHeaders because the superclass
     * constructor has already set them.
     */
    abstract val headers: Map<String, String>

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any existing value of the same name, so these entries override headers
        // the caller set.
        return chain.proceed(
            headers.entries.fold(chain.request().newBuilder()) { builder, map ->
                builder.header(map.key, map.value)
            }.build()
        )
    }
}
