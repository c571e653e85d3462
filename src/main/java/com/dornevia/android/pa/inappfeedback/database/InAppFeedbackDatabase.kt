/*
 * Declares a Room database at schema version 1, holding Survey entities. Room uses
 * SurveyStatusConverter for conversions and generates the surveyDao implementation. No schema file
 * is exported.
 */
package com.dornevia.android.pa.inappfeedback.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.dornevia.android.pa.feedback.consent.Survey
import com.dornevia.android.pa.feedback.consent.SurveyStatusConverter

@TypeConverters(SurveyStatusConverter::class)
@Database(
    version = 1,
    exportSchema = false,
    entities = [Survey::class])
abstract class InAppFeedbackDatabase : RoomDatabase() {
    abstract fun surveyDao(): SurveyDao
}
