package com.dornevia.android.pa.program.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A personal-data request: what happened and on whose hearing aids. */
open class BaseRequest {
    @Expose
    @SerializedName("event_type")
    var eventType: String = ""

    @Expose
    @SerializedName("device_name")
    var deviceName: String = ""
}
