package com.dornevia.android.pa.datasharing.event.usage

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The program switched to: its key and type. */
open class UsedProgramDetail(
    @Expose @SerializedName("key") val key: Int,
    @Expose @SerializedName("type") val type: String
)

/** A personal program switched to, with the id the app gave it. */
class PersonalUsedProgramDetail(
    key: Int,
    type: String,
    @Expose @SerializedName("id") val id: String
) : UsedProgramDetail(key, type)
