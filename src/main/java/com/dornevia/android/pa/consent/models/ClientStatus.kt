package com.dornevia.android.pa.consent.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Whether the server takes data from this client at all, and whether sharing is allowed. */
data class ClientStatus(
    @Expose @SerializedName("clientEnabled") val clientEnabled: Boolean = true,
    @Expose @SerializedName("sharingAllowed") val sharingAllowed: Boolean = false
)
