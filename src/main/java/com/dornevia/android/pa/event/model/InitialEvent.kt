package com.dornevia.android.pa.event.model

import com.dornevia.android.pa.di.module.NetworkModule
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The programs on the hearing aids when a collection period starts. */
class InitialEvent(@Expose @SerializedName("programs") val programs: List<Any>) : AnalyticsEvent() {
    override fun toString(): String = NetworkModule.GSON_INSTANCE.toJson(this)
}
