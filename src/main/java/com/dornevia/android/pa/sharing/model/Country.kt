package com.dornevia.android.pa.sharing.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Country code and zip code of the current user.
 *
 * @property countryCode [String] with the country code related to the current user
 * @property zipCode [String] with the zip code of the user
 */

open class Country(

    @Expose
    @SerializedName("CountryCode")
    var countryCode: String? = null,

    @Expose
    @SerializedName("ZipCode")
    var zipCode: String? = null

) {

    /**
     * Value equality on both codes; a subclass instance with the same codes also equals a Country.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Country) return false

        if (countryCode != other.countryCode) return false
        if (zipCode != other.zipCode) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field hashes as 0, consistent with equals treating two nulls as equal.
        var result = countryCode?.hashCode() ?: 0
        result = 31 * result + (zipCode?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Country(countryCode=$countryCode, zipCode=$zipCode)"
    }

}
