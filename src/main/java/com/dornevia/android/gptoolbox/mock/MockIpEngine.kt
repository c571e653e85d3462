/*
 * Simulates an IpEngine without doing any real optimisation. Each rating is appended to an
 * in-memory list and may be followed by a blocking sleep that grows with the list size. The
 * iteration count, progress and saved state are all derived from that list's size. Bounds are
 * fixed at -12..12 on three axes, and the best point is either all zeros or one random value
 * chosen at construction. Restoring a saved state keeps only its ratings.
 */
package com.dornevia.android.gptoolbox.mock

import android.os.SystemClock
import com.dornevia.android.gptoolbox.Convergence
import com.dornevia.android.gptoolbox.IpEngine
import com.dornevia.android.gptoolbox.IpSavedState
import java.util.Random
import kotlin.math.min

internal class MockIpEngine constructor(val ratingLag: Boolean = true, val randomBest: Boolean = true) : IpEngine {

   companion object{
       private const val MAX_ITERAIONS = 24
   }

    val random = Random()
    /**
     * Starts with one 0.0 entry, so a new engine reports 1 iteration and a progress of about 4.17;
     * after clear() it reports 0.
     */
    val ratings = mutableListOf(0.0)

    private fun calcConvergens(iteration: Double) = Convergence(
        calcProgress(iteration),
        doubleArrayOf(0.5, 0.0)
    )

    private fun calcProgress(iteration: Double): Double {
        // Returns a percentage: for example, 12 iterations gives 12 / 24 * 100 = 50.0, and any
        // count from 24 on is capped at 100.0.
        return min(iteration / MAX_ITERAIONS * 100, 100.0)
    }

    /**
     * Gives the sleep in milliseconds. After the third rate call, iterations is 4 because of the
     * initial entry, so the sleep is 800 + 200 * 4 = 1600 ms.
     */
    private fun calcRateTime(iteration: Int) = 800L + 200 * iteration

    override val b: DoubleArray
        get() = doubleArrayOf(12.0, 12.0, 12.0)

    override fun close() {
        // no-op
    }

    override val iterations: Int
        get() = ratings.size

    override fun clear() {
        ratings.clear()
    }

    override val a: DoubleArray
        get() = doubleArrayOf(-12.0, -12.0, -12.0)

    override val best: DoubleArray = if(!randomBest) {
        doubleArrayOf(0.0, 0.0, 0.0)
    } else {
        // Rounding a value in [-12, 12) gives a whole number from -12 to 12, used on all three
        // axes. It is evaluated once, so random must be declared before this property.
        val s = Math.round((random.nextDouble() * 24 - 12).toDouble()).toDouble()
        doubleArrayOf(s, s, s)
    }

    override val probability: Double
        get() = 0.5

    override var ipSavedState: IpSavedState
        get() {
            val iteration = iterations
            return IpSavedState(
                Array(iteration + 1) { DoubleArray(3) },
                Array(iteration) { DoubleArray(iteration + 1) },
                ratings.toDoubleArray(),
                iteration,
                calcProgress(iteration.toDouble()),
                best,
                DoubleArray(iteration),
                Array(iteration) { calcConvergens(iteration.toDouble()) }
            )
        }
        set(value) {
            // Replaces the current ratings with the restored ones.
            ratings.clear()
            ratings.addAll(value.vectorY.asList())
        }

    override val progress: Double
        get() = calcProgress(iterations.toDouble())

    override fun rate(rating: Double) {
        // The 1.0 / rating test rejects -0.0, because it yields negative infinity; infinite
        // values, NaN and anything outside [0, 1] are also rejected.
        require(!(1.0 / rating < 0.0) && rating.isFinite() && !rating.isNaN() && !(rating < 0.0) && !(rating > 1.0)) {
            "Given rating of $rating, is not in the valid range of [0.0 - 1.0]"
        }

        ratings.add(rating)

        if(ratingLag) {
            // Blocks the calling thread, so callers must not call rate on the main thread.
            SystemClock.sleep(calcRateTime(iterations))
        }
    }
}
