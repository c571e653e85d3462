/*
 * Converts HaModel to and from its Integer ordinal for Room columns, passing null through in both
 * directions.
 */
package com.dornevia.android.sdk.hearigaids.device.personalprograms.db;

import androidx.room.TypeConverter;

import com.dornevia.android.sdk.hearigaids.data.models.HaModel;

// Stores the enum as its ordinal.
public final class EnumOrdinalConverter {

    @TypeConverter
    public final HaModel toEnumValue(Integer ordinal) {
        HaModel ret = null;
        if (ordinal != null) {
            // An ordinal outside values() throws ArrayIndexOutOfBoundsException, and reordering or
            // inserting constants remaps rows that are already stored.
            ret = HaModel.values()[ordinal];
        }
        return ret;
    }

    @TypeConverter
    public final Integer fromEnumValue(HaModel value) {
        Integer ret = null;
        if (value != null) {
            ret = value.ordinal();
        }
        return ret;
    }
}
