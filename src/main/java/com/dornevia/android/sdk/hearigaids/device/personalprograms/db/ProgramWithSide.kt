package com.dornevia.android.sdk.hearigaids.device.personalprograms.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.dornevia.android.sdk.connection2.Side

/**
 * Room uses this class to create the database table that links programs to a side.
 * Used by [PersonalProgramDao], e.g. to count the number of stored programs of a side.
 *
 * @property id The unique identifier of the record that will be stored in database. This identifier has nothing common with [HaDeviceProgram.programKey].
 * @property programId the id of [HaDeviceProgram] that we are linking with in this object
 * @property programKey the key of [HaDeviceProgram]
 * @property side [Side] enum - the side where to save this program
 * @property deviceId id of the device the linked program belongs to
 */
@Entity
data class ProgramWithSide(
    @SerializedName("id")
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    @SerializedName("programId")
    @ColumnInfo(name = "programId")
    val programId: Long,
    @SerializedName("programKey")
    @ColumnInfo(name = "programKey")
    val programKey: Int,
    @SerializedName("side")
    @ColumnInfo(name = "side")
    val side: Side,
    @SerializedName("deviceId")
    @ColumnInfo(name = "deviceId")
    val deviceId: String
)
