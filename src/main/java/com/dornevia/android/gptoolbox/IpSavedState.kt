package com.dornevia.android.gptoolbox

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The state of an interactive personalisation run, kept so that the run can be resumed and
 * reported: the rated points, the model matrix, the ratings, the step count and progress, the best
 * gains found, the mean log expected improvement per step and the convergence of each step. Stored as JSON in the IpData table.
 */
@Parcelize
class IpSavedState(
    val matrixX: Array<DoubleArray>,
    val matrixM: Array<DoubleArray>,
    val vectorY: DoubleArray,
    val iterations: Int,
    val progress: Double,
    val best: DoubleArray,
    val averageLogEI: DoubleArray,
    val convergence: Array<Convergence> = emptyArray()
) : Parcelable
