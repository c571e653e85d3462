package com.dornevia.android.pa.consent.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** One answer as the server holds it: the data-sharing type, "Agreed"/"Declined"/"Pending", the text version. */
data class Consent(
    @Expose @SerializedName("type") val type: String = "",
    @Expose @SerializedName("status") val status: String = "",
    @Expose @SerializedName("version") val version: String = ""
)
