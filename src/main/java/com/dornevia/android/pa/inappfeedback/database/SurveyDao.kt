package com.dornevia.android.pa.inappfeedback.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dornevia.android.pa.feedback.consent.Survey

/** The surveys the user answered: one row per survey id, with the answer. */
@Dao
interface SurveyDao {

    @Query("SELECT EXISTS(SELECT 1 FROM survey WHERE id = :id)")
    suspend fun isSurveyRead(id: String): Boolean

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveSurvey(survey: Survey)
}
