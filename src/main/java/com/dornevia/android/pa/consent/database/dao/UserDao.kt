package com.dornevia.android.pa.consent.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dornevia.android.pa.consent.models.ConsentUser

/** The consent each hearing-aid user last had on the server, kept for reads without the server. */
@Dao
interface UserDao {

    @Query("SELECT * FROM consent_user WHERE userId = :userId")
    fun get(userId: String): ConsentUser?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(user: ConsentUser)

}
