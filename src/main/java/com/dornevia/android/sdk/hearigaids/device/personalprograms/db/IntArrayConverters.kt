package com.dornevia.android.sdk.hearigaids.device.personalprograms.db

import androidx.room.TypeConverter

/**
 * Type converters to allow Room to reference arrays of ints, written as "1, -2, 3" like
 * [ByteArrayConverters].
 */
class IntArrayConverters {

    @TypeConverter
    fun stringToInts(value: String): IntArray =
        if (value.isEmpty()) intArrayOf() else value.split(",").map { it.trim().toInt() }.toIntArray()

    @TypeConverter
    fun intsToString(values: IntArray): String = values.joinToString()
}
