/*
 * Pairs a model number string with a HaModel price point in a parcelable value with field-based
 * equality; the price point crosses the Parcel as its constant name and is restored with valueOf.
 */
package com.dornevia.android.sdk.hearigaids.data.models

import android.os.Parcel
import android.os.Parcelable

class HaBrand(
    val modelNumber: String,
    val pricePoint: HaModel
) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this !== other) if (other !is HaBrand || modelNumber != other.modelNumber || pricePoint != other.pricePoint) return false
        return true
    }

    override fun hashCode(): Int {
        var result = modelNumber.hashCode()
        result = 31 * result + pricePoint.hashCode()
        return result
    }

    override fun toString(): String {
        return "HaBrand(modelNumber=$modelNumber, pricePoint=$pricePoint)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(modelNumber)
        // On reading, valueOf throws IllegalArgumentException if HaModel has no constant with this
        // name.
        parcel.writeString(pricePoint.name)
    }

    companion object CREATOR : Parcelable.Creator<HaBrand> {
        override fun createFromParcel(parcel: Parcel): HaBrand {
            return HaBrand(
                parcel.readString()!!,
                HaModel.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<HaBrand?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A model number alone gets the MODEL_UNKNOWN price point.
     */
    constructor(modelNumber: String) : this(modelNumber, HaModel.MODEL_UNKNOWN)
}
