package com.dornevia.android.gptoolbox

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One step of a personalisation run: its progress and the probabilities of the best point. */
@Parcelize
class Convergence(val progress: Double, val probability: DoubleArray) : Parcelable
