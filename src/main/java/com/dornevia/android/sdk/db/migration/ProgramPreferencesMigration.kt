/*
 * Migrates ProgramPreferences from version 1 to 2 and moves personal program data out of it. When
 * personalprograms.db already holds a HaDeviceProgram table, its derived keys are matched against
 * ProgramPreferences rows inside one transaction. Each matched row gets its iconResourceIdentifier
 * rewritten, and rows with a saved state also get an IpData row in ipdata.db. Otherwise the
 * personal program database is created through Room. In both cases ProgramPreferences is then
 * rebuilt with only seven columns.
 */
package com.dornevia.android.sdk.db.migration

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dornevia.android.sdk.fitting.store.PreferencesSettingsStore as Defaults
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.FixMeConverter
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.IpSavedStateConverter
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.IpTagConverter
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.PersonalProgramDatabase
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.find
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.getInt as getIntByColumn
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.getString as getStringByColumn
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.map
import com.dornevia.android.sdk.storage.models.FixMe
import com.dornevia.android.sdk.util.normalizeString
import com.dornevia.android.sdk.util.tableExists

/**
 * Migration of database version + iconResourceIdentifier (PP identifier -> TV or SSL).
 */
open class ProgramPreferencesMigration(private val context: Context) : Migration(1, 2) {
    /**
     * Migrates common properties
     */
    private fun migrateProgramPreferencesTable(db: SupportSQLiteDatabase) {
        // Copies the seven kept columns into a new table, drops the old one and renames the copy,
        // so ipTag and ipSavedState, read during migrate, are removed while derivedKey stays the
        // primary key.
        db.execSQL("CREATE TABLE IF NOT EXISTS ProgramPreferencesTmp (`derivedKey` TEXT NOT NULL, `programId` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `photoUri` TEXT, `name` TEXT, `iconResourceIdentifier` TEXT NOT NULL, PRIMARY KEY(`derivedKey`))")
        db.execSQL("INSERT INTO ProgramPreferencesTmp (derivedKey, programId, latitude, longitude, photoUri, name, iconResourceIdentifier) SELECT derivedKey, programId, latitude, longitude, photoUri, name, iconResourceIdentifier FROM ProgramPreferences")
        db.execSQL("DROP TABLE ProgramPreferences")
        db.execSQL("ALTER TABLE ProgramPreferencesTmp RENAME TO ProgramPreferences")
    }

    override fun migrate(database: SupportSQLiteDatabase) {
        // Opens the older personal program database by path, creating an empty file if it is
        // missing, to see whether the HaDeviceProgram table exists.
        val oldDb = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(DATABASE_NAME), null)
        if (tableExists(oldDb, PERSONAL_PROGRAM_TABLE_NAME)) {
            // creating the IP data db
            val ipDb = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("ipdata.db"), null)
            ipDb.execSQL("CREATE TABLE IF NOT EXISTS IpData (`derivedKey` TEXT NOT NULL, `ipTag` TEXT NOT NULL, `ipSavedState` TEXT, `fixMe` TEXT NOT NULL, PRIMARY KEY(`derivedKey`))")
            // Reads every HaDeviceProgram row as a (derivedKey, basedOnProgramKey) pair and drops
            // repeated pairs; use closes the cursor before also runs, so oldDb can be closed next.
            oldDb.query(PERSONAL_PROGRAM_TABLE_NAME, null, null, null, null, null, null).use {
                it.map(DerivedKeyPairReader)
                    .distinct()
            }.also { pairs ->
                oldDb.close()
                // Updates run in one Room transaction; if any step throws,
                // setTransactionSuccessful is skipped and endTransaction in finally rolls the
                // updates back.
                database.beginTransaction()
                val cursor = database.query("SELECT * FROM ProgramPreferences")
                try {
                    // determine appropriate icon resource identifier depending on
                    // whether the program is IP or TV
                    for (derivedKeyPair in pairs) {
                        // match program pref based on derived key in HaDeviceProgram
                        val pref = cursor.find { getStringByColumn("derivedKey") == derivedKeyPair.first }
                        if (pref != null) {
                            val derivedKey = pref.getStringByColumn("derivedKey")
                            var iconResourceIdentifier = pref.getStringByColumn("iconResourceIdentifier")!!
                            var ipTag = IpTagConverter().toIpTag(pref.getStringByColumn("ipTag")) ?: Defaults.UNKNOWN_IP_TAG
                            // The keys of the converted tag, or of UNKNOWN_IP_TAG when conversion
                            // gives null, pass through normalizeString before the tag is stored.
                            ipTag.environmentKey = normalizeString(ipTag.environmentKey)
                            ipTag.actionKeys = ipTag.actionKeys.map { normalizeString(it) }

                            val ipSavedState =
                                IpSavedStateConverter().toIpSavedState(pref.getStringByColumn("ipSavedState"))
                            // A saved state wins over the program key: an identifier containing PP
                            // becomes SSL when a saved state exists, becomes TV only when there is
                            // none and isTs3Key accepts basedOnProgramKey, and is otherwise kept.
                            if (ipSavedState != null) {
                                iconResourceIdentifier = iconResourceIdentifier.replace("PP", "SSL")
                            } else if (HaDeviceProgram.isTs3Key(derivedKeyPair.second)) {
                                iconResourceIdentifier = iconResourceIdentifier.replace("PP", "TV")
                            }

                            val logMessage = "Migration $iconResourceIdentifier"

                            database.execSQL(
                                "UPDATE ProgramPreferences SET iconResourceIdentifier = ? WHERE derivedKey = ?",
                                arrayOf<Any?>(iconResourceIdentifier, derivedKey)
                            )

                            if (ipSavedState != null) {
                                ipDb.execSQL(
                                    "INSERT INTO IpData (derivedKey, ipTag, ipSavedState, fixMe) VALUES (?, ?, ?, ?)",
                                    arrayOf<Any?>(
                                        derivedKey,
                                        IpTagConverter().fromIpTag(ipTag),
                                        IpSavedStateConverter().fromIpSavedState(ipSavedState),
                                        FixMeConverter().fromFixMe(FixMe())
                                    )
                                )
                            }
                        }

                        // Rewinds the cursor to its first row before the next pair is matched.
                        cursor.moveToFirst()
                    }

                    database.setTransactionSuccessful()
                } finally {
                    cursor.close()
                    database.endTransaction()
                    ipDb.close()
                }

                // Reached only when the loop did not throw, after the IP data has been read from
                // the columns this rebuild removes.
                migrateProgramPreferencesTable(database)
            }
        } else {
            oldDb.close()
            // Without an older HaDeviceProgram table there is nothing to move, so only the Room
            // database is created and the table rebuilt.
            createPersonalProgramDatabase()
            migrateProgramPreferencesTable(database)
        }
    }

    /**
     * Constants used for the migration.
     */
    companion object {
        private const val DATABASE_NAME = "personalprograms.db"
        private const val PERSONAL_PROGRAM_TABLE_NAME = "HaDeviceProgram"
    }

    /**
     * Create the new personal program database.
     */
    private fun createPersonalProgramDatabase() {
        // allowMainThreadQueries lets the DAO call below run on the thread that runs this
        // migration.
        val db = Room.databaseBuilder(
            context,
            PersonalProgramDatabase::class.java, DATABASE_NAME
        )
            .allowMainThreadQueries()
            .build()

        db.personalProgramDao().ensureTableExists()
        db.close()
    }

    /**
     * Builds the pair from the receiver cursor's current row; a null derivedKey throws through !!.
     */
    private object DerivedKeyPairReader : (Cursor, Cursor) -> Pair<String, Int> {
        override fun invoke(receiver: Cursor, row: Cursor): Pair<String, Int> {
            return receiver.getStringByColumn("derivedKey")!! to receiver.getIntByColumn("basedOnProgramKey")
        }

    }
}
