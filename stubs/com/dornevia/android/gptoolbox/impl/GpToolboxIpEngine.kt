/*
 * Stand-in for the maker's interactive personalisation engine (gptoolbox.impl.GpToolboxIpEngine),
 * which cannot be had. A small preference search over the three fine-tuning gains (-12..12 dB):
 * A is the setting found best so far, B differs from it by one step in one gain. Each rating
 * (0 = A much better, 1 = B much better) moves the best setting toward B as far as the rating
 * says, turns the search on that gain the other way when A won, and shrinks the step, the more so
 * the less the two could be told apart. Progress is how far the step has shrunk to its smallest.
 * The saved state holds the start and the ratings; restoring it replays them.
 */
package com.dornevia.android.gptoolbox.impl

import com.dornevia.android.gptoolbox.Convergence
import com.dornevia.android.gptoolbox.IpEngine
import com.dornevia.android.gptoolbox.IpSavedState
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.min

class GpToolboxIpEngine(private var start: DoubleArray = DoubleArray(DIMENSIONS)) : IpEngine {

    companion object {
        private const val DIMENSIONS = 3
        private const val LOWER = -12.0
        private const val UPPER = 12.0
        private const val FIRST_STEP = 6.0
        private const val LAST_STEP = 0.75
    }

    private val points = mutableListOf<DoubleArray>()
    private val ratings = mutableListOf<Double>()
    private val logEI = mutableListOf<Double>()
    private val convergence = mutableListOf<Convergence>()
    private val signs = DoubleArray(DIMENSIONS) { 1.0 }
    private var dimension = 0
    private var step = FIRST_STEP

    override var a: DoubleArray = start.copyOf()
        private set
    override var b: DoubleArray = propose()
        private set
    override var best: DoubleArray = a.copyOf()
        private set
    override var probability: Double = 0.5
        private set

    override val iterations: Int
        get() = ratings.size

    override val progress: Double
        get() = if (ratings.isEmpty()) 0.0 else min(100.0, 100 * ln(FIRST_STEP / step) / ln(FIRST_STEP / LAST_STEP))

    override var ipSavedState: IpSavedState
        get() = IpSavedState(
            (points + listOf(a, b)).map { it.copyOf() }.toTypedArray(),
            // one row per comparison over the points: -1 for its A, +1 for its B
            Array(ratings.size) { k -> DoubleArray(points.size + 2).also { it[2 * k] = -1.0; it[2 * k + 1] = 1.0 } },
            ratings.toDoubleArray(),
            iterations,
            progress,
            best.copyOf(),
            logEI.toDoubleArray(),
            convergence.toTypedArray()
        )
        set(value) {
            start = value.matrixX.firstOrNull()?.copyOf() ?: DoubleArray(DIMENSIONS)
            clear()
            value.vectorY.forEach(::rate)
        }

    override fun rate(rating: Double) {
        require(rating in 0.0..1.0) { "Given rating of $rating, is not in the valid range of [0.0 - 1.0]" }
        points += a.copyOf()
        points += b.copyOf()
        ratings += rating
        val confidence = abs(2 * rating - 1)
        best = DoubleArray(DIMENSIONS) { a[it] + rating * (b[it] - a[it]) }
        probability = 0.5 + confidence / 2
        if (rating < 0.5) {
            signs[dimension] = -signs[dimension]
        }
        logEI += ln(step * confidence.coerceAtLeast(0.01))
        step *= 0.6 + 0.3 * confidence
        convergence += Convergence(progress, doubleArrayOf(probability, step))
        a = best.copyOf()
        dimension = (dimension + 1) % DIMENSIONS
        b = propose()
    }

    override fun clear() {
        points.clear()
        ratings.clear()
        logEI.clear()
        convergence.clear()
        signs.fill(1.0)
        dimension = 0
        step = FIRST_STEP
        a = start.copyOf()
        b = propose()
        best = a.copyOf()
        probability = 0.5
    }

    override fun close() {
        // nothing is held outside the JVM
    }

    /** A with the current gain moved one step; at a bound the step goes the other way. */
    private fun propose(): DoubleArray {
        val next = a.copyOf()
        next[dimension] = (a[dimension] + signs[dimension] * step).coerceIn(LOWER, UPPER)
        if (next[dimension] == a[dimension]) {
            signs[dimension] = -signs[dimension]
            next[dimension] = (a[dimension] + signs[dimension] * step).coerceIn(LOWER, UPPER)
        }
        return next
    }
}
