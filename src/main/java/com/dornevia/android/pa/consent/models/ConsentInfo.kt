package com.dornevia.android.pa.consent.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The consent text the server currently asks for, with the versions of the texts. */
data class ConsentInfo(
    @Expose @SerializedName("title") val title: String = "",
    @Expose @SerializedName("description") val description: String = "",
    @Expose @SerializedName("version") val version: String = "",
    @Expose @SerializedName("hcpVersion") val hcpVersion: String = "",
    @Expose @SerializedName("privacyPolicyVersion") val privacyPolicyVersion: String = ""
)
