package com.dornevia.android.sdk.prefs

import kotlin.math.roundToInt

object NumberUtils {

    /** A copy of [bytes]: the same bits, read as unsigned by the callers. */
    @JvmStatic
    fun toUnsignedBytes(bytes: ByteArray): ByteArray = bytes.copyOf()

    /** Each value rounded to the nearest whole number (halves away from zero). */
    @JvmStatic
    fun doubleToRoundedInt(values: DoubleArray): IntArray = IntArray(values.size) { values[it].roundToInt() }
}
