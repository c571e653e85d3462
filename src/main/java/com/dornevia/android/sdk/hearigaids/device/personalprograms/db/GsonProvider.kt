/*
 * Builds one Gson instance with the custom Location serializer at file level, so every call to
 * getGson returns that same configured object.
 */
package com.dornevia.android.sdk.hearigaids.device.personalprograms.db

import android.location.Location
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dornevia.android.sdk.storage.serialization.GsonLocationSerializer

// Location instances are written through a custom serializer
private val GSON: Gson = GsonBuilder().registerTypeAdapter(Location::class.java, GsonLocationSerializer()).create()

object GsonProvider {
    @JvmStatic
    fun getGson(): Gson {
        return GSON
    }
}
