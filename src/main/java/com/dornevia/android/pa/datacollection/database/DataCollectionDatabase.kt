package com.dornevia.android.pa.datacollection.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.dornevia.android.pa.consent.database.dao.UserDao
import com.dornevia.android.pa.consent.models.ConsentUser
import com.dornevia.android.pa.datacollection.database.dao.EventDao

/** The data-sharing store: the events collected for upload and the users' consents. */
@Database(entities = [DataCollectionRow::class, ConsentUser::class], version = 1, exportSchema = true)
abstract class DataCollectionDatabase : RoomDatabase() {

    abstract fun eventDao(): EventDao

    abstract fun userDao(): UserDao

    companion object {
        /** The consent is read where the screens decide their route, on the main thread. */
        fun create(context: Context): DataCollectionDatabase =
            Room.databaseBuilder(context, DataCollectionDatabase::class.java, "data_collection.db")
                .allowMainThreadQueries()
                .build()
    }
}
