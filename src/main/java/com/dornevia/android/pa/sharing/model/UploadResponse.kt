/*
 * Wraps a single nullable upload id that Gson can fill; two responses are equal exactly when their
 * ids are equal, and the hash follows the same id.
 */
package com.dornevia.android.pa.sharing.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Response holding the id of an upload.
 */
open class UploadResponse(

    @Expose
    @SerializedName("uploadId")
    var uploadId: String? = null

) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UploadResponse) return false

        if (uploadId != other.uploadId) return false

        return true
    }

    override fun hashCode(): Int {
        return uploadId?.hashCode() ?: 0
    }

    /**
     * Printed under the label SslTrackingResponse.
     */
    override fun toString(): String {
        return "SslTrackingResponse(uploadId=$uploadId)"
    }

}
