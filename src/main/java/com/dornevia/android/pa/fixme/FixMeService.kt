package com.dornevia.android.pa.fixme

import com.dornevia.android.pa.fixme.model.FixMeDataRequestBody
import com.dornevia.android.pa.fixme.model.FixMeMetadataRequest
import com.dornevia.android.pa.fixme.model.TagsResponse
import com.dornevia.android.sdk.storage.models.FixMe
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Tag

/**
 * The FixMe service: the environment and activity tags a user can choose from, and the recommended
 * fine-tunings for a choice. The default tag routes the requests through the FixMe headers
 * (AuthRouterInterceptor).
 */
interface FixMeService {

    @POST("fixme/v1/recommendations")
    suspend fun sendRequest(@Tag fixMeAuth: String = "FIX_ME_AUTH", @Body body: FixMeDataRequestBody): FixMe

    @POST("fixme/v1/tags")
    suspend fun getTags(@Tag fixMeAuth: String = "FIX_ME_AUTH", @Body body: FixMeMetadataRequest): TagsResponse
}
