/*
 * Defines the version 2 Room database for personal programs and their side links, with converters
 * for the column types these entities use. In demo mode, create builds an in-memory database that
 * is recreated, not migrated, when the schema differs. Otherwise it requires a non-empty migration
 * path from version 1 to 2 and opens personalprograms.db with those migrations.
 */
package com.dornevia.android.sdk.hearigaids.device.personalprograms.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

@Database(
        entities = [HaDeviceProgram::class, ProgramWithSide::class],
        version = 2,
        exportSchema = true
)
@TypeConverters(IntArrayConverters::class, ProgramTypeConverter::class, GsonConverters::class, ByteArrayConverters::class, IpTagConverter::class, IpSavedStateConverter::class, SideConverter::class)
abstract class PersonalProgramDatabase : RoomDatabase() {

    abstract fun personalProgramDao(): PersonalProgramDao

    companion object {
        @JvmStatic
        fun create(context: Context, migrations: MigrationContainer? = null, demoMode: Boolean = false): PersonalProgramDatabase {
            val builder = if (demoMode) {
                Room.inMemoryDatabaseBuilder(context, PersonalProgramDatabase::class.java)
                    .fallbackToDestructiveMigration()
            } else {
                // A null container, a null path or an empty path throws IllegalStateException with
                // the same message, before any builder exists.
                checkNotNull(migrations) {
                    "There must be at least one migration v1 to v2 of PP database"
                }
                val migrationPath = migrations.findMigrationPath(1, 2)
                checkNotNull(migrationPath) {
                    "There must be at least one migration v1 to v2 of PP database"
                }
                check(migrationPath.isNotEmpty()) {
                    "There must be at least one migration v1 to v2 of PP database"
                }
                Room.databaseBuilder(context, PersonalProgramDatabase::class.java, "personalprograms.db")
                    .addMigrations(*migrationPath.toTypedArray())
            }
            // Main-thread queries are allowed for both builders, so DAO calls are not forced off
            // the UI thread.
            return builder.allowMainThreadQueries().build()
        }
    }
}
