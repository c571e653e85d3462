package com.dornevia.android.pa.sharing.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dornevia.android.pa.di.module.NetworkModule
import com.dornevia.android.pa.event.model.AnalyticsEvent
import com.dornevia.android.pa.program.model.BaseRequest

/**
 * Content of an upload: the request header and the anonymous and personal files.
 *
 * @property uploadRequest file with header information
 * @property trackingFiles Files without personal data
 * @property personalFiles Files with personal data
 */

data class UploadBundle(

    @Expose
    @SerializedName("uploadRequest")
    var uploadRequest: UploadRequest,

    @Expose
    @SerializedName("file_anonymous.json")
    var trackingFiles: List<AnalyticsEvent>?,

    @Expose
    @SerializedName("file_personal.json")
    var personalFiles: List<BaseRequest>?

) {
    /**
     * Prints the full JSON from the shared Gson instance, so the output includes every event and
     * request in both file lists.
     */
    override fun toString(): String {
        return NetworkModule.GSON_INSTANCE.toJson(this)
    }
}
