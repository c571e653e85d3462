/*
 * Describes the client device and app as Gson-mapped JSON fields. toString renders the JSON from
 * the shared Gson instance instead of the data-class default, so logs and string templates show
 * the serialized form.
 */
package com.dornevia.android.pa.fixme.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dornevia.android.pa.di.module.NetworkModule

data class FixMeMetadata(
    @field:SerializedName("os")
    @field:Expose
    val os: String,

    @field:SerializedName("os_version")
    @field:Expose
    val osVersion: String,

    @field:SerializedName("app_version")
    @field:Expose
    val appVersion: String,

    @field:SerializedName("app_name")
    @field:Expose
    val appName: String,

    @field:SerializedName("price_point")
    @field:Expose
    val price_point: Int,

    @field:SerializedName("ha_family_id")
    @field:Expose
    val ha_family_id: Int,
) {
    override fun toString(): String {
        return NetworkModule.GSON_INSTANCE.toJson(this)
    }
}
