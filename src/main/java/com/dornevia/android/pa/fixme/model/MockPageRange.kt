package com.dornevia.android.pa.fixme.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The pages of canned recommendations the FixMe service answers with while developer options
 * ask for mock data.
 */
data class MockPageRange(
    @field:SerializedName("min")
    @field:Expose
    val min: Int,

    @field:SerializedName("max")
    @field:Expose
    val max: Int,
)
