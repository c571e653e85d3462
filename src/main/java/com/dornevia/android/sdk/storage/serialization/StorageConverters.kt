/*
 * Converts DeviceInfo and HaDeviceConfig values to and from JSON strings through the shared Gson
 * instance from GsonProvider, as PreferenceConverter objects used for preference storage.
 */
package com.dornevia.android.sdk.storage.serialization

import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceConfig
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.GsonProvider
import com.dornevia.android.sdk.prefs.PreferenceConverter
import com.dornevia.android.sdk.storage.models.DeviceInfo

object StorageConverters {
    val programConverter = object : PreferenceConverter<DeviceInfo?> {
        override fun serialize(value: DeviceInfo?): String? {
            // A null DeviceInfo yields null instead of a JSON string, so there is no stored text
            // for it.
            return value?.let {
                GsonProvider.getGson().toJson(value)
            }
        }

        // Gson maps the JSON text back onto a new DeviceInfo object.
        override fun deserialize(raw: String): DeviceInfo? {
            return GsonProvider.getGson().fromJson(raw, DeviceInfo::class.java)
        }
    }

    val deviceConfigConverter = object : PreferenceConverter<HaDeviceConfig> {
        // The type is non-nullable here, so every value is written out as a JSON string.
        override fun serialize(data: HaDeviceConfig): String {
            return GsonProvider.getGson().toJson(data)
        }

        override fun deserialize(raw: String): HaDeviceConfig {
            return GsonProvider.getGson().fromJson(raw, HaDeviceConfig::class.java)
        }
    }
}
