/*
 * Holds the tag list from a tags response; it stays null when the JSON has no tags key.
 */
package com.dornevia.android.pa.fixme.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TagsResponse(
    @field:SerializedName("tags")
    @field:Expose
    var tags: List<FixMeTag>? = null
)
