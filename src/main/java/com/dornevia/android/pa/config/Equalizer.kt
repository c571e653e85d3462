package com.dornevia.android.pa.config

import com.dornevia.android.sdk.finetuning.Finetuning

/**
 * The three equalizer bands (bass, middle, treble) of a program, as the hearing aid's finetuning
 * values hold them.
 */
class Equalizer private constructor(private val values: IntArray) {

    /** A copy of the band values, bass first. */
    fun bands(): IntArray = values.copyOf()

    override fun equals(other: Any?): Boolean = other is Equalizer && values.contentEquals(other.values)

    override fun hashCode(): Int = values.contentHashCode()

    companion object {
        @JvmStatic
        fun fromFinetuning(finetuning: Finetuning): Equalizer = fromFinetuningValues(finetuning.values)

        @JvmStatic
        fun fromFinetuningValues(values: IntArray): Equalizer = Equalizer(values.copyOf())
    }
}
