/*
 * Throws ApiException before the request is sent whenever the context reports no available
 * network. Otherwise it passes the request on unchanged.
 */
package com.dornevia.android.pa.data.remote.interceptors

import android.content.Context
import com.dornevia.android.hearing.util.isNetworkAvailable
import okhttp3.Interceptor
import okhttp3.Response

class NetworkConnectivityInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!context.isNetworkAvailable()) {
            throw ApiException()
        }
        return chain.proceed(chain.request())
    }
}
