package com.dornevia.android.pa.fixme.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Request body for sendRequest; the JSON keys come from SerializedName, not from the property
 * names.
 */
data class FixMeDataRequestBody(
    @field:SerializedName("mock")
    @field:Expose
    val fixMeMock: MockPageRange?,

    @field:SerializedName("metadata")
    @field:Expose
    val metadata: FixMeMetadata,

    @field:SerializedName("selection")
    @field:Expose
    val selection: FixMeTag,

    @field:SerializedName("streaming")
    @field:Expose
    val streaming: StreamingOptions,
)
