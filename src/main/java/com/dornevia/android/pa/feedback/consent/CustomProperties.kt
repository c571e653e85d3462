/*
 * Holds the survey id that Gson reads from the "surveyGuid" key, with value equality on that id.
 * toSurveyEx turns a missing object or a missing id into an empty string.
 */
package com.dornevia.android.pa.feedback.consent

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CustomProperties {

    @SerializedName("surveyGuid")
    @Expose
    var surveyGuid: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomProperties) return false

        if (surveyGuid != other.surveyGuid) return false

        return true
    }

    override fun hashCode(): Int {
        // A null id hashes to 0 through Kotlin's nullable hashCode.
        return surveyGuid.hashCode()
    }

    override fun toString(): String {
        return "CustomProperties(surveyGuid=$surveyGuid)"
    }

}

/** The id of the survey these properties describe. */
fun CustomProperties?.toSurveyEx(): String = this?.surveyGuid.orEmpty()
