package com.dornevia.android.pa.datasharing.event.state

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** An environment or situation key with its text. */
data class ActionKey(
    @Expose @SerializedName("key") val key: String,
    @Expose @SerializedName("name") val name: String
)

/** Where an interactive personalisation run stands. */
data class ProgramState(
    @Expose @SerializedName("iterations") val iterations: Int,
    @Expose @SerializedName("probability_progress") val probabilityProgress: Double,
    @Expose @SerializedName("probability_of_best") val probabilityOfBest: DoubleArray,
    @Expose @SerializedName("initial_environment") val initialEnvironment: ActionKey,
    @Expose @SerializedName("initial_situations") val initialSituations: List<ActionKey>,
    @Expose @SerializedName("best_gains") val bestGains: DoubleArray,
    @Expose @SerializedName("best_probs") val bestProbs: DoubleArray,
    @Expose @SerializedName("matrix_x") val matrixX: String,
    @Expose @SerializedName("matrix_m") val matrixM: String,
    @Expose @SerializedName("average_log_ei") val averageLogEI: DoubleArray,
    @Expose @SerializedName("convergence") val convergence: DoubleArray
)
