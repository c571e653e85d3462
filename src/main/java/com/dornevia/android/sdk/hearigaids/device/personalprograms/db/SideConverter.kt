package com.dornevia.android.sdk.hearigaids.device.personalprograms.db

import androidx.room.TypeConverter
import com.dornevia.android.sdk.connection2.Side

class SideConverter {
    /**
     * Room Database cannot store Enums directly but must instead convert them to and from other types like [String] or [Int].
     * This converter turns [Int] values of [Side] values into values of [Side] enum.
     * @param side [Int] value
     * @return [Side] value
     */
    @TypeConverter
    fun fromOrdinal(side: Int): Side {
        // Side is stored by ordinal, so the order of its constants is part of the stored data. An
        // index outside the range throws.
        return Side.values()[side]
    }

    /**
     * Room Database cannot store Enums directly but must instead convert them to and from other types like [String] or [Int].
     * This converter turns [Side] values into the corresponding [Int] values
     * @param side [Side] value
     * @return [Int] value
     */
    @TypeConverter
    fun toOrdinal(side: Side): Int {
        return side.ordinal
    }
}
