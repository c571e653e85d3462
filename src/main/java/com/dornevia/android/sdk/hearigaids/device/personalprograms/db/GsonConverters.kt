package com.dornevia.android.sdk.hearigaids.device.personalprograms.db

import androidx.room.TypeConverter
import com.dornevia.android.sdk.hearigaids.data.models.PersonalProgramType

/**
 * The value converters the program databases share beside their own ones. [PersonalProgramType]
 * is stored by ordinal (an INTEGER column, as HaDeviceProgramMigration creates it), not by
 * Room's default enum name.
 */
class GsonConverters {

    @TypeConverter
    fun toPersonalProgramType(ordinal: Int): PersonalProgramType = PersonalProgramType.values()[ordinal]

    @TypeConverter
    fun fromPersonalProgramType(type: PersonalProgramType): Int = type.ordinal
}
