/*
 * Defines the Room database that holds IpData rows and opens it through create. Demo mode gives an
 * in-memory database; otherwise the file ipdata.db is used.
 */
package com.dornevia.android.sdk.hearigaids.device.personalprograms.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.dornevia.android.sdk.storage.models.IpData

@Database(entities = [IpData::class], version = 1, exportSchema = true)
@TypeConverters(IpTagConverter::class, IpSavedStateConverter::class, FixMeConverter::class)
abstract class IpDataDatabase : RoomDatabase() {

    // The DAO is the hand-written IpDataDaoImpl, one per database as Room would keep it.
    private val ipDataDao: IpDataDao by lazy { IpDataDaoImpl(this) }

    fun ipDataDao(): IpDataDao = ipDataDao

    companion object {
        @JvmStatic
        fun create(context: Context, migrations: MigrationContainer? = null, demoMode: Boolean = false): IpDataDatabase {
            // In demo mode the rows live only in memory and are gone once the database is closed.
            val builder = if (demoMode) {
                Room.inMemoryDatabaseBuilder(context, IpDataDatabase::class.java)
            } else {
                Room.databaseBuilder(context, IpDataDatabase::class.java, "ipdata.db")
            }
            // Main-thread queries are allowed, so DAO calls run on whatever thread the caller
            // uses, including the UI thread.
            return builder.allowMainThreadQueries().build()
        }
    }
}
