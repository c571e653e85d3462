/*
 * Wraps metadata under a single "metadata" JSON key for the tag request; toString yields the JSON
 * from the shared Gson instance.
 */
package com.dornevia.android.pa.fixme.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dornevia.android.pa.di.module.NetworkModule

data class FixMeMetadataRequest(
    @field:SerializedName("metadata")
    @field:Expose
    private var metadata: FixMeMetadata,
) {
    override fun toString(): String {
        return NetworkModule.GSON_INSTANCE.toJson(this)
    }
}
