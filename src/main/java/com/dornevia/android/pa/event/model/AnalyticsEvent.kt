/*
 * Holds the fields shared by every analytics event and gives their JSON keys through
 * @SerializedName. Subclasses add the payload, and ProgramEventFactory.addMetadata fills the
 * lateinit fields after construction.
 */
package com.dornevia.android.pa.event.model

import android.os.Build
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class AnalyticsEvent {
    /**
     * Reading this or any other lateinit field before addMetadata or Gson assigns it throws
     * UninitializedPropertyAccessException.
     */
    @Expose
    @SerializedName("event_type")
    lateinit var eventType: String

    @Expose
    @SerializedName("app_name")
    lateinit var appName: String

    @Expose
    @SerializedName("app_version")
    lateinit var appVersion: String

    @Expose
    @SerializedName("price_point")
    lateinit var pricePoint: String

    @Expose
    @SerializedName("date")
    lateinit var date: String

    @Expose
    @SerializedName("installation_id")
    lateinit var installationId: String

    /**
     * Stays -1 until a device model code is assigned.
     */
    @Expose
    @SerializedName("ha_family_id")
    var haFamilyId = -1

    /**
     * osVersion and os are private with no setter, so only Gson's field reflection puts them in
     * JSON. osVersion is read from the running device when the object is created.
     */
    @Expose
    @SerializedName("os_version")
    private var osVersion: String = Build.VERSION.RELEASE

    @Expose
    @SerializedName("os")
    private val os = "Android"
}
