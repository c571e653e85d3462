package com.dornevia.android.pa.sharing.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Meta data of the bundle that is getting uploaded.
 *
 * @property clientId Is the client id
 * @property date is the timestamp of the data
 * @property dataType is the type of the uploaded data
 * @property dataTypeVersion Is the version of the data type
 * @property service Is the service that the uploadRequest is related to
 * @property files Is the list of files in the bundle
 * @property installationId Is the id of the installation
 */

data class UploadRequest (

    @Expose
    @SerializedName("clientId")
    var clientId: String?,

    @Expose
    @SerializedName("DataTimestamp")
    var date: String,

    @Expose
    @SerializedName("dataType")
    val dataType: String = "real_life_insights",

    @Expose
    @SerializedName("DataTypeVersion")
    var dataTypeVersion: String,

    @Expose
    @SerializedName("Service")
    val service: ServiceInfo?,

    @Expose
    @SerializedName("Files")
    var files : List<UploadFile>,

    @Expose
    @SerializedName("installationId")
    var installationId : String

) {
    /**
     * clientId is printed as userId; service and files use their own toString, so their fields
     * appear inline. dataType is a val with a default, so callers usually omit it and it cannot
     * change after construction.
     */
    override fun toString(): String {
        return "UploadRequest(userId=$clientId, date=$date, dataType=$dataType, dataTypeVersion=$dataTypeVersion, service=$service, files=$files, installationId=$installationId)"
    }
}
