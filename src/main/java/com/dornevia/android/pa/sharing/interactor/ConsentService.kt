package com.dornevia.android.pa.sharing.interactor

import com.dornevia.android.pa.consent.models.ClientDetails
import com.dornevia.android.pa.consent.models.ClientStatus
import com.dornevia.android.pa.consent.models.Consent
import com.dornevia.android.pa.consent.models.ConsentInfo
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** The consent service: the consent text, each hearing-aid user's client state and answers. */
interface ConsentService {

    @GET("consent/v1/info")
    suspend fun getConsentInfo(@Query("language") language: String): ConsentInfo

    @GET("consent/v1/clients/{userId}/status")
    suspend fun getClientStatus(@Path("userId") userId: String): ClientStatus

    @GET("consent/v1/clients/{userId}")
    suspend fun getClientDetails(@Path("userId") userId: String): ClientDetails

    /** The answer for one type; "Pending" while the user has given none. */
    @GET("consent/v1/clients/{userId}/consents/{type}")
    suspend fun getConsent(@Path("userId") userId: String, @Path("type") type: String): Consent

    @PUT("consent/v1/clients/{userId}/consents/{type}")
    suspend fun putConsent(
        @Path("userId") userId: String,
        @Path("type") type: String,
        @Query("status") status: String,
        @Query("version") version: String
    ): Consent
}
