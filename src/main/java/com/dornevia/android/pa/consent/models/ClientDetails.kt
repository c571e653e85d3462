package com.dornevia.android.pa.consent.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Where the user lives and whether a hearing care professional is linked to the user. */
data class ClientDetails(
    @Expose @SerializedName("countryCode") val countryCode: String = "",
    @Expose @SerializedName("hcpAvailable") val hcpAvailable: Boolean = false
)
