/*
 * Lets Room store a ConsentResponse as its enum ordinal and read it back by index.
 */
package com.dornevia.android.pa.feedback.consent

import androidx.room.TypeConverter

class SurveyStatusConverter {
    @TypeConverter
    fun statusToInt(value: ConsentResponse):Int{
        return value.ordinal
    }

    @TypeConverter
    fun intToStatus(value: Int): ConsentResponse = ConsentResponse.values()[value]
}
