package com.dornevia.android.gptoolbox

/**
 * An interactive personalisation engine: it offers two settings, [a] and [b], takes the user's
 * rating of them and proposes the next pair, keeping the [best] setting found so far and the
 * [progress] (0..100) of the search. [ipSavedState] holds the run so that it can be stored and
 * resumed.
 */
interface IpEngine {
    val a: DoubleArray
    val b: DoubleArray
    val best: DoubleArray
    val probability: Double
    val iterations: Int
    val progress: Double
    var ipSavedState: IpSavedState

    /** [rating] 0.0 (A much better) .. 1.0 (B much better); anything else is refused. */
    fun rate(rating: Double)

    fun clear()

    fun close()
}
