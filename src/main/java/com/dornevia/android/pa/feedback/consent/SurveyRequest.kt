/*
 * Request body written by Gson: a survey id and its environment pairs, with equality and hashing
 * over both fields.
 */
package com.dornevia.android.pa.feedback.consent

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Both properties are open, and equals only checks that other is a SurveyRequest, so a subclass
 * instance with the same id and list compares equal.
 */
open class SurveyRequest (

    @SerializedName("id")
    @Expose
    open val id: String,

    @SerializedName("environment")
    @Expose
    open val listOfEnvironment: List<Environment2>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SurveyRequest) return false

        if (id != other.id) return false
        if (listOfEnvironment != other.listOfEnvironment) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same two fields as equals, so equal requests hash alike.
        var result = id.hashCode()
        result = 31 * result + listOfEnvironment.hashCode()
        return result
    }

    override fun toString(): String {
        return "SurveyRequest(id=$id, listOfEnvironment=$listOfEnvironment)"
    }

}
