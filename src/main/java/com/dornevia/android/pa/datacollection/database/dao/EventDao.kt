/*
 * Room reads and writes the collected-event rows. getEventsSince turns a window length into a
 * cutoff time and passes it to the protected query. clearAll empties the whole table at once.
 */
package com.dornevia.android.pa.datacollection.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.dornevia.android.pa.datacollection.database.DataCollectionRow

/** The collected events, oldest first. */
@Dao
abstract class EventDao {

    @Insert
    abstract fun insert(row: DataCollectionRow)

    @Query("SELECT * FROM collected_event ORDER BY id")
    abstract fun getAll(): List<DataCollectionRow>

    /** The events collected within the last [durationMillis]. */
    fun getEventsSince(durationMillis: Long): List<DataCollectionRow> =
        getCollectedAfter(System.currentTimeMillis() - durationMillis)

    /**
     * The cutoff is inclusive. At a current time of 1000000 and a durationMillis of 60000, since
     * is 940000, and a row collected exactly at 940000 is still returned.
     */
    @Query("SELECT * FROM collected_event WHERE collectedAt >= :since ORDER BY id")
    protected abstract fun getCollectedAfter(since: Long): List<DataCollectionRow>

    @Query("DELETE FROM collected_event")
    abstract fun clearAll()
}
