package com.dornevia.android.sdk.hearigaids.device.personalprograms.db

import androidx.room.TypeConverter
import com.dornevia.android.sdk.connection2.FittingMode

/**
 * Type converters to allow Room to reference values of type FittingMode.
 */
class FittingModeConverters {

    /**
     * Values are stored by ordinal, so reordering FittingMode constants changes the meaning of
     * stored rows.
     */
    @TypeConverter
    fun fittingModeFromInt(fittingModeOrdinal: Int) = FittingMode.values()[fittingModeOrdinal]

    @TypeConverter
    fun fittingModeToInt(fittingMode: FittingMode) = fittingMode.ordinal
}
