package com.dornevia.android.pa.di.module

import android.content.Context
import com.dornevia.android.hearing.util.NullOnEmptyBodyConverterFactory
import com.dornevia.android.pa.data.remote.interceptors.AuthRouterInterceptor
import com.dornevia.android.pa.data.remote.interceptors.ConsentHeaderInterceptor
import com.dornevia.android.pa.data.remote.interceptors.FixMeHeaderInterceptor
import com.dornevia.android.pa.data.remote.interceptors.NetworkConnectivityInterceptor
import com.dornevia.android.pa.data.remote.interceptors.SurveyHeaderInterceptor
import com.dornevia.android.sdk.fitting.store.PreferencesSettingsStore
import com.dornevia.magnify.R
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The app's network module: one Gson for every request and payload, the OkHttp client with the
 * interceptors of pa/data/remote/interceptors (no network -> ApiException, then the header set the
 * request's tag names), and Retrofit on the server's base URL.
 */
object NetworkModule {

    @JvmField
    val GSON_INSTANCE: Gson = Gson()

    /** The setting that holds the server's base URL, in the app's common preferences. */
    const val BASE_URL_KEY = "server_base_url"

    /** The server's base URL: the setting if one is stored, else the app's default. */
    @JvmStatic
    fun baseUrl(context: Context): String =
        PreferencesSettingsStore.getCommonPreferences(context).getString(BASE_URL_KEY, null)
            ?: context.getString(R.string.server_base_url)

    @JvmStatic
    fun provideOkHttpClient(context: Context): OkHttpClient {
        val appName = context.getString(R.string.app_name)
        val key = context.getString(R.string.server_subscription_key)
        val internal = context.resources.getBoolean(R.bool.server_is_internal)
        return OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(NetworkConnectivityInterceptor(context))
            .addInterceptor(AuthRouterInterceptor(
                ConsentHeaderInterceptor(key, internal, appName),
                FixMeHeaderInterceptor(key, internal, appName),
                SurveyHeaderInterceptor(key, internal, appName)
            ))
            .build()
    }

    /** Empty bodies give null before Gson reads them, so the null converter goes first. */
    @JvmStatic
    fun provideRetrofit(context: Context): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl(context))
        .client(provideOkHttpClient(context))
        .addConverterFactory(NullOnEmptyBodyConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create(GSON_INSTANCE))
        .build()
}
