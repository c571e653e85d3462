/*
 * Carries one personal program as an analytics event, stored under the JSON key "program".
 */
package com.dornevia.android.pa.event.model

import com.dornevia.android.pa.datasharing.event.program.PersonalProgramInfo
import com.dornevia.android.pa.di.module.NetworkModule
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A personal program made or changed. */
class ProgramEvent(@Expose @SerializedName("program") val program: PersonalProgramInfo) : AnalyticsEvent() {
    /**
     * The string form is the whole event as JSON from the shared GSON_INSTANCE.
     */
    override fun toString(): String = NetworkModule.GSON_INSTANCE.toJson(this)
}
