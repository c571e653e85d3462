/*
 * One named, typed value inside a survey package, read by Gson from the Name, Type and Value keys,
 * with value equality over all three fields.
 */
package com.dornevia.android.pa.feedback.consent

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SurveyResource  {

    @SerializedName("Name")
    @Expose
    var name: String? = null

    @SerializedName("Type")
    @Expose
    var type: String? = null

    @SerializedName("Value")
    @Expose
    var value: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SurveyResource) return false

        if (name != other.name) return false
        if (type != other.type) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null field adds 0; for example, with name and type null and a value hash of v, the
        // result is 31*(31*0+0)+v = v.
        var result = name.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        // The text is labelled Resources, not SurveyResource, so log searches must use that label.
        return "Resources(name=$name, type=$type, value=$value)"
    }

}
