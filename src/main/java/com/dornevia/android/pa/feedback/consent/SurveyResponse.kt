/*
 * Top-level survey response that Gson reads from the "Packages" key, compared by value.
 */
package com.dornevia.android.pa.feedback.consent

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SurveyResponse {

    @SerializedName("Packages")
    @Expose
    var listOfPackages: List<SurveyPackage>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SurveyResponse) return false

        if (listOfPackages != other.listOfPackages) return false

        return true
    }

    override fun hashCode(): Int {
        // A null list hashes to 0.
        return listOfPackages.hashCode()
    }

    override fun toString(): String {
        return "SurveyResponse(listOfPackages=$listOfPackages)"
    }

}
