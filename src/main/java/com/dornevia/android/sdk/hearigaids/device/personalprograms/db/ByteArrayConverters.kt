/*
 * Converts byte arrays to and from comma-separated text so Room can store them in one column; an
 * empty string reads back as an empty array.
 */
package com.dornevia.android.sdk.hearigaids.device.personalprograms.db

import androidx.room.TypeConverter

/**
 * Type converters to allow Room to reference arrays of bytes.
 */
class ByteArrayConverters {

    @TypeConverter
    fun stringToBytes(byteArrayString: String): ByteArray {
        return if (byteArrayString.isEmpty()) {
            byteArrayOf()
        } else {
            // For example, "1, -2" splits into "1" and " -2", which are trimmed and then parsed.
            byteArrayString.split(",").map { it.trim().toByte() }.toByteArray()
        }
    }

    @TypeConverter
    fun bytesToString(bytes: ByteArray?): String? {
        return bytes?.joinToString()?.trim()
    }
}
