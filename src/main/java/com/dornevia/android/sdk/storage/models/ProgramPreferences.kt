/*
 * Room entity for the ProgramPreferences table keyed by derivedKey, also Gson-mapped, holding a
 * program id, coordinates, an optional photo URI and name, and an icon resource identifier. Only
 * derivedKey must be supplied; programId gets a fresh random UUID string on each construction, so
 * two default-built instances differ.
 */
package com.dornevia.android.sdk.storage.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.util.UUID

// -181.0 marks a coordinate that has not been set
@Entity(tableName = "ProgramPreferences")
data class ProgramPreferences(
        @ColumnInfo(name = "derivedKey")
        @SerializedName("derivedKey")
        @PrimaryKey
        val derivedKey: String,
        @ColumnInfo(name = "programId")
        @SerializedName("programId")
        val programId: String = UUID.randomUUID().toString(),
        @ColumnInfo(name = "latitude")
        @SerializedName("latitude")
        val latitude: Double = -181.0,
        @ColumnInfo(name = "longitude")
        @SerializedName("longitude")
        val longitude: Double = -181.0,
        @ColumnInfo(name = "photoUri")
        @SerializedName("photoUri")
        val photoUri: String? = null,
        @ColumnInfo(name = "name")
        @SerializedName("name")
        val name: String? = null,
        @ColumnInfo(name = "iconResourceIdentifier")
        @SerializedName("iconResourceIdentifier")
        val iconResourceIdentifier: String = ""
) {
    /**
     * Both coordinates must differ from -181.0: latitude 40.0 with the default longitude gives
     * false. Any other value passes, even one outside real coordinate ranges.
     */
    fun hasValidLocation(): Boolean {
        return longitude != -181.0 && latitude != -181.0
    }

    companion object
}
