package com.dornevia.android.pa.sharing.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Asks the data-sharing service for the client id an upload goes under. */
data class ClientRequestInfo(
    @Expose @SerializedName("clientId") val clientId: String?,
    @Expose @SerializedName("installationId") val installationId: String?,
    @Expose @SerializedName("Service") val service: ServiceInfo?
)
