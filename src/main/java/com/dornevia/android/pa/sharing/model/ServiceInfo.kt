/*
 * Name, version and language code of a service, serialized by Gson under capitalized keys such as
 * "Name".
 */
package com.dornevia.android.pa.sharing.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Defines the Service Info for the upload bundle content
 */
data class ServiceInfo(

    @Expose
    @SerializedName("Name")
    var name: String,

    @Expose
    @SerializedName("Version")
    var version: String,

    @Expose
    @SerializedName("LanguageCode")
    var languageCode: String,

    ) {
    /**
     * Overrides the data-class string, labeling the type Service rather than ServiceInfo.
     */
    override fun toString(): String {
        return "Service(name=$name, version=$version, languageCode=$languageCode)"
    }
}
