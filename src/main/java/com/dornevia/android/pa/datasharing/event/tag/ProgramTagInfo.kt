package com.dornevia.android.pa.datasharing.event.tag

import com.dornevia.android.pa.datasharing.event.state.ActionKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A recommended setting, how long it was previewed and how likely the user takes it. */
data class ProgramSetting(
    @Expose @SerializedName("id") val id: String,
    @Expose @SerializedName("finetuning") val finetuning: IntArray,
    @Expose @SerializedName("preview_time") val previewTime: Double,
    @Expose @SerializedName("user_probability") val userProbability: Double
)

/** How a personal program was tagged and which recommendation was chosen. */
data class ProgramTagInfo(
    @Expose @SerializedName("initial_environment") val initialEnvironment: ActionKey,
    @Expose @SerializedName("initial_situations") val initialSituations: List<ActionKey>,
    @Expose @SerializedName("settings") val settings: List<ProgramSetting>,
    @Expose @SerializedName("selected") val selected: String?,
    @Expose @SerializedName("count") val count: Int
)
