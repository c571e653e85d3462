package com.dornevia.android.sdk.hearigaids.device.personalprograms.db

import androidx.room.TypeConverter
import com.dornevia.android.sdk.connection2.TemplateProgramType

class ProgramTypeConverter {
    /**
     * Room Database cannot store Enums directly but must instead convert them to and from other types like [String] or [Int].
     * This converter turns [Int] values of [TemplateProgramType] values into values of [TemplateProgramType] enum.
     * @param value [Int] value
     * @return [TemplateProgramType] value
     */
    @TypeConverter
    fun fromOrdinal(value: Int): TemplateProgramType {
        // The stored value is the constant's ordinal, so reordering or inserting constants changes
        // what stored rows mean. A value outside the range throws ArrayIndexOutOfBoundsException.
        return TemplateProgramType.values()[value]
    }

    /**
     * Room Database cannot store Enums directly but must instead convert them to and from other types like [String] or [Int].
     * This converter turns [TemplateProgramType] values into the corresponding [Int] values
     * @param type [TemplateProgramType] value
     * @return [Int] value
     */
    @TypeConverter
    fun toOrdinal(type: TemplateProgramType): Int {
        return type.ordinal
    }
}
