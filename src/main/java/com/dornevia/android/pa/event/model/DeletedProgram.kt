package com.dornevia.android.pa.event.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A deleted personal program: its key and the id the app gave it. */
data class DeletedProgram(
    @Expose @SerializedName("key") val key: Int,
    @Expose @SerializedName("id") val id: String
)
