/*
 * One package of a survey response as Gson maps it: its resource list and the custom properties
 * that carry the survey id. Both fields are compared by value.
 */
package com.dornevia.android.pa.feedback.consent

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SurveyPackage {

    @SerializedName("Resources")
    @Expose
    var resources: List<SurveyResource>? = null

    @SerializedName("CustomProperties")
    @Expose
    var customProperties: CustomProperties? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SurveyPackage) return false

        // List equality compares element by element with SurveyResource.equals, so the order of
        // resources matters.
        if (resources != other.resources) return false
        if (customProperties != other.customProperties) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields hash to 0; for example, both fields null gives 31*0+0 = 0.
        var result = resources.hashCode()
        result = 31 * result + customProperties.hashCode()
        return result
    }

    override fun toString(): String {
        return "Package(resources=$resources, customProperties=$customProperties)"
    }

}
