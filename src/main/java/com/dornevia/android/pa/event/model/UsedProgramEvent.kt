/*
 * Carries the detail of one program switch as an analytics event, under the JSON key "program".
 */
package com.dornevia.android.pa.event.model

import com.dornevia.android.pa.datasharing.event.usage.UsedProgramDetail
import com.dornevia.android.pa.di.module.NetworkModule
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A program the user switched to. */
class UsedProgramEvent(@Expose @SerializedName("program") val program: UsedProgramDetail) : AnalyticsEvent() {
    /**
     * The string form is the whole event as JSON from the shared GSON_INSTANCE.
     */
    override fun toString(): String = NetworkModule.GSON_INSTANCE.toJson(this)
}
