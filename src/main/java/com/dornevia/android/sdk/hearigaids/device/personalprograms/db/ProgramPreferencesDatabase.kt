/*
 * Defines the version 2 Room database for program preferences and builds it in create. Demo mode
 * gives an in-memory database. Otherwise a non-empty migration path from version 1 to 2 is
 * required before programpreferences.db is opened with those migrations.
 */
package com.dornevia.android.sdk.hearigaids.device.personalprograms.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.dornevia.android.sdk.storage.models.ProgramPreferences

@Database(entities = [ProgramPreferences::class], version = 2, exportSchema = true)
@TypeConverters(ProgramTypeConverter::class, GsonConverters::class, SideConverter::class)
abstract class ProgramPreferencesDatabase : RoomDatabase() {

    abstract fun programPreferencesDao(): ProgramPreferencesDao

    companion object {
        @JvmStatic
        fun create(context: Context, migrations: MigrationContainer? = null, demoMode: Boolean = false): ProgramPreferencesDatabase {
            val builder = if (demoMode) {
                Room.inMemoryDatabaseBuilder(context, ProgramPreferencesDatabase::class.java)
            } else {
                // A null container, a null path or an empty path throws IllegalStateException, so
                // a missing migration fails when create is called, not when the database is first
                // used.
                checkNotNull(migrations) { "There must be at least one migration v1 to v2 of ProgramPreference database" }
                val migrationPath = migrations.findMigrationPath(1, 2)
                checkNotNull(migrationPath) { "TThere must be at least one migration v1 to v2 of ProgramPreference database" }
                check(migrationPath.isNotEmpty()) { "TThere must be at least one migration v1 to v2 of ProgramPreference database" }
                Room.databaseBuilder(context, ProgramPreferencesDatabase::class.java, "programpreferences.db")
                    .addMigrations(*migrationPath.toTypedArray())
            }
            // Main-thread queries are allowed, so DAO calls are not forced off the UI thread.
            return builder.allowMainThreadQueries().build()
        }
    }
}
