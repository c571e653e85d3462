package com.dornevia.android.pa.event.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The two SmartSpeak messages of a program. */
data class SmartSpeakPair(
    @Expose @SerializedName("smart_speak_a") val smartSpeakA: Int,
    @Expose @SerializedName("smart_speak_b") val smartSpeakB: Int
)
