/*
 * Round-trips a Location through a JSON object with four properties. Any other Location fields,
 * such as accuracy or altitude, are not written, so a Location read back has its defaults for
 * them.
 */
package com.dornevia.android.sdk.storage.serialization

import android.location.Location
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes a [Location] as its provider, latitude, longitude and time, and reads it back; Gson
 * cannot reflect over the platform class itself.
 */
class GsonLocationSerializer : JsonSerializer<Location>, JsonDeserializer<Location> {

    override fun serialize(src: Location, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty("provider", src.provider)
            addProperty("latitude", src.latitude)
            addProperty("longitude", src.longitude)
            // The time is the Location's millisecond timestamp, stored as a JSON number.
            addProperty("time", src.time)
        }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Location {
        val obj = json.asJsonObject
        // A missing or JSON-null provider gives a Location with a null provider. Latitude,
        // longitude and time are read without such a check, so each must be present.
        return Location(obj.get("provider")?.takeUnless { it.isJsonNull }?.asString).apply {
            latitude = obj.get("latitude").asDouble
            longitude = obj.get("longitude").asDouble
            time = obj.get("time").asLong
        }
    }
}
