/*
 * Parcelable holder for integer fine-tuning values, defaulting to three zeros; the DoubleArray
 * constructor converts through NumberUtils.doubleToRoundedInt.
 */
package com.dornevia.android.sdk.finetuning

import android.os.Parcelable
import com.dornevia.android.sdk.prefs.NumberUtils
import kotlinx.parcelize.Parcelize

@Parcelize
open class Finetuning @JvmOverloads constructor(open val values: IntArray = IntArray(3)) : Parcelable {
    constructor(finetuning: DoubleArray) : this(NumberUtils.doubleToRoundedInt(finetuning))

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Finetuning
        // Arrays compare by reference, so contents are compared; the exact class check keeps
        // subclasses unequal to the base class.
        return values.contentEquals(other.values)
    }

    override fun hashCode(): Int {
        // A content hash keeps hashCode consistent with equals.
        return values.contentHashCode()
    }
}
