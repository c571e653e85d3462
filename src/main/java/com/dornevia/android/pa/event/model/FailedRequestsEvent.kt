package com.dornevia.android.pa.event.model

import com.dornevia.android.pa.di.module.NetworkModule
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The uploads of the previous session that failed ("wdc", "dxs"). */
class FailedRequestsEvent(@Expose @SerializedName("failed_requests") val failedRequests: List<String>) : AnalyticsEvent() {
    override fun toString(): String = NetworkModule.GSON_INSTANCE.toJson(this)
}
