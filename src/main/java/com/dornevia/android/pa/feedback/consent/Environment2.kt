/*
 * One name/value pair, with an optional auxValue, that Gson writes into a SurveyRequest's
 * "environment" list.
 */
package com.dornevia.android.pa.feedback.consent

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Environment2 (

    @SerializedName("name")
    @Expose
    val name: String,

    @SerializedName("value")
    @Expose
    val value: String,

    @SerializedName("auxValue")
    @Expose
    val auxValue: String? = null

)
