package com.dornevia.android.pa.datasharing

import com.dornevia.android.pa.sharing.model.ClientRequestInfo
import com.dornevia.android.pa.sharing.model.UploadBundle
import com.dornevia.android.pa.sharing.model.UploadResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** The data-sharing service: the maker's uploads under a client id, the tracking uploads per account. */
interface SslContract {

    /** Answers with the client id the next upload goes under. */
    @POST("datasharing/v1/clients")
    suspend fun requestDataSharing(@Body request: ClientRequestInfo): String

    @POST("datasharing/v1/clients/{clientId}/uploads")
    suspend fun sendConsent(@Path("clientId") clientId: String, @Body bundle: UploadBundle): UploadResponse

    @POST("tracking/v1/accounts/{accountId}/uploads")
    suspend fun sendTracking(@Path("accountId") accountId: String, @Body bundle: UploadBundle): UploadResponse
}
