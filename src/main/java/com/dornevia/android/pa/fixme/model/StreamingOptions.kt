package com.dornevia.android.pa.fixme.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** What the request tells the FixMe service of the program the hearing aids play. */
data class StreamingOptions(
    @field:SerializedName("pregain")
    @field:Expose
    val pregain: Boolean,

    @field:SerializedName("stream")
    @field:Expose
    val stream: Boolean,
)
