/*
 * Migrates the HaDeviceProgram table from schema 1 to 2 and gives each program a
 * personalProgramType. migrate first classifies rows whose derivedKey starts with pp_ by looking
 * them up in two older SQLite databases, then closes every cursor and older database before
 * writing. It then rewrites wupsLearning, recreates the table with every type reset to NONE, and
 * writes the collected types back by derivedKey last, because recreateTable overwrites them.
 */
package com.dornevia.android.sdk.db.migration

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.hearigaids.data.models.PersonalProgramType
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.ByteArrayConverters
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.find
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.getInt as getIntByColumn
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.getString as getStringByColumn
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.map

open class HaDeviceProgramMigration(open val context: Context) : Migration(1, 2) {

    companion object {
    }

    override fun migrate(database: SupportSQLiteDatabase) {
        val java8DatabaseFile = context.getDatabasePath("programpreferences.db")
        val java8DatabaseHelper = SQLiteDatabase.openOrCreateDatabase(java8DatabaseFile, null)
        val sslDatabaseFile = context.getDatabasePath("ipdata.db")
        val ipDataDatabase = SQLiteDatabase.openOrCreateDatabase(sslDatabaseFile, null)
        val programPreferencesCursor = java8DatabaseHelper.query("ProgramPreferences", null, null, null, null, null, null)
        // When ProgramPreferences already has an ipSavedState column, its own cursor doubles as
        // the lookup source; otherwise the IpData table of ipdata.db is read instead.
        val sslCursor = if (programPreferencesCursor.getColumnIndex("ipSavedState") != -1) {
            programPreferencesCursor
        } else {
            ipDataDatabase.query("IpData", null, null, null, null, null, null)
        }
        // In SQLite LIKE the underscore matches any single character and ASCII letters match
        // regardless of case, so keys such as ppa1 or PPx are selected too.
        val select = "SELECT * FROM HaDeviceProgram WHERE derivedKey LIKE 'pp_%'"
        val cursor = database.query(select)
        val derivedKeysIp = cursor.map {
            val derivedKey = getStringByColumn("derivedKey")!!
            val ts3BasedOnProgramKey = getIntByColumn("basedOnProgramKey")
            // Example: ppa1 passes the SQL filter but fails startsWith("pp_", true), so it becomes
            // NONE; PP_3 passes both because case is ignored.
            if (!derivedKey.startsWith("pp_", true)) {
                // Such keys are classified as NONE and skip the checks below
                return@map derivedKey to PersonalProgramType.PP_TYPE_NONE
            }
            val data = sslCursor.find { getStringByColumn("derivedKey") == derivedKey }
            val ipSavedState = data?.getStringByColumn("ipSavedState")
            // Rewinds the lookup cursor so the search for the next derivedKey begins at the first
            // row again.
            sslCursor.moveToFirst()
            // Order decides ties: an ipSavedState makes the program SSL even if basedOnProgramKey
            // is a TS3 key. A missing lookup row also gives a null ipSavedState, leading to TS3 or
            // NORMAL.
            when {
                ipSavedState != null -> derivedKey to PersonalProgramType.PP_TYPE_SSL
                HaDeviceProgram.isTs3Key(ts3BasedOnProgramKey) -> derivedKey to PersonalProgramType.PP_TYPE_TS3
                else -> derivedKey to PersonalProgramType.PP_TYPE_NORMAL
            }
        }
        // All reads of the older databases end here, before any write to the Room database.
        cursor.close()
        programPreferencesCursor.close()
        sslCursor.close()
        java8DatabaseHelper.close()
        ipDataDatabase.close()
        // Must run before recreateTable, whose copy into a NOT NULL wupsLearning column would fail
        // on NULL values.
        migrateWupsLearning(database)
        recreateTable(database)
        assignProgramTypes(database, derivedKeysIp)
    }

    private fun migrateWupsLearning(database: SupportSQLiteDatabase) {
        // Replacing NULL first makes the following select cover every row.
        database.execSQL("UPDATE HaDeviceProgram SET wupsLearning = (?) WHERE wupsLearning IS NULL", arrayOf(""))
        val outdatedWupsLearning = "SELECT * FROM HaDeviceProgram WHERE wupsLearning IS NOT NULL"
        val cursor = database.query(outdatedWupsLearning)
        // All per-row updates share one transaction; an exception before setTransactionSuccessful
        // makes endTransaction roll them all back.
        database.beginTransaction()
        val converter = ByteArrayConverters()
        try {
            cursor.map {
                // The stored blob is converted to a string by ByteArrayConverters and written back
                // to the same row, matched by id.
                val reversedWupsLearning = getBlob(getColumnIndex("wupsLearning"))
                val correctWupsLearning = converter.bytesToString(reversedWupsLearning)
                database.execSQL("UPDATE HaDeviceProgram SET wupsLearning = (?) WHERE id = (?)", arrayOf<Any?>(correctWupsLearning, getLong(getColumnIndex("id"))))
            }
            database.setTransactionSuccessful()
        } finally {
            cursor.close()
            database.endTransaction()
        }
    }

    /**
     * SQLite cannot change column constraints in place, so the table is copied into a new one, the
     * old one dropped and the copy renamed.
     */
    private fun recreateTable(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS HaDeviceProgramTmp (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "programKey INTEGER NOT NULL, " +
                "location INTEGER NOT NULL, " +
                "icon INTEGER NOT NULL, " +
                "basedOnProgramKey INTEGER NOT NULL, " +
                "programTemplate INTEGER NOT NULL, " +
                "programType INTEGER, " +
                "longKey INTEGER NOT NULL, " +
                "streamingProgram INTEGER NOT NULL, " +
                "smartSpeakA INTEGER NOT NULL, " +
                "smartSpeakB INTEGER NOT NULL, " +
                "progVcMode INTEGER NOT NULL, " +
                "micOn INTEGER NOT NULL, " +
                "volume TEXT NOT NULL, " +
                "mute INTEGER NOT NULL, " +
                "ppStack INTEGER NOT NULL, " +
                "finetuning TEXT NOT NULL, " +
                "volumeSteps INTEGER NOT NULL, " +
                "soundInVolumeSteps INTEGER NOT NULL, " +
                "wupsLearning TEXT NOT NULL, " +
                "creationTimeStamp INTEGER NOT NULL, " +
                "usageCount INTEGER NOT NULL, " +
                "personalProgramType INTEGER NOT NULL, " +
                "derivedKey TEXT NOT NULL" +
                ")")
        // mStreamingProgram is copied into streamingProgram, and personalProgramType gets the
        // ordinal of NONE in every row.
        database.execSQL("INSERT INTO HaDeviceProgramTmp (id, " +
                "programKey, " +
                "location, " +
                "icon, " +
                "basedOnProgramKey, " +
                "programTemplate, " +
                "programType, " +
                "longKey, " +
                "streamingProgram, " +
                "smartSpeakA, " +
                "smartSpeakB, " +
                "progVcMode, " +
                "micOn, " +
                "volume, " +
                "mute, " +
                "ppStack, " +
                "finetuning, " +
                "volumeSteps, " +
                "soundInVolumeSteps, " +
                "wupsLearning, " +
                "creationTimeStamp, " +
                "usageCount, " +
                "personalProgramType, " +
                "derivedKey)" +
                " SELECT id, " +
                "programKey, " +
                "location, " +
                "icon, " +
                "basedOnProgramKey, " +
                "programTemplate, " +
                "programType, " +
                "longKey, " +
                "mStreamingProgram, " +
                "smartSpeakA, " +
                "smartSpeakB, " +
                "progVcMode, " +
                "micOn, " +
                "volume, " +
                "mute, " +
                "ppStack, " +
                "finetuning, " +
                "volumeSteps, " +
                "soundInVolumeSteps, " +
                "wupsLearning, " +
                "creationTimeStamp, " +
                "usageCount, " +
                "${PersonalProgramType.PP_TYPE_NONE.ordinal}, " +
                "derivedKey FROM HaDeviceProgram")
        // The drop must come before the rename, as the target name is taken until then.
        database.execSQL("DROP TABLE HaDeviceProgram")
        database.execSQL("ALTER TABLE HaDeviceProgramTmp RENAME TO HaDeviceProgram")
    }

    /**
     * Types are stored by enum ordinal, so reordering PersonalProgramType would change the meaning
     * of stored values.
     */
    private fun assignProgramTypes(database: SupportSQLiteDatabase, derivedKeysIp: List<Pair<String, PersonalProgramType>>) {
        database.beginTransaction()
        try {
            // distinct drops repeated pairs, and groupBy keeps groups in order of first
            // appearance, so if one derivedKey got two types, the later group's update wins.
            derivedKeysIp.distinct().groupBy { it.second }.forEach {
                it.value.forEach { pair ->
                    database.execSQL("UPDATE HaDeviceProgram SET personalProgramType = ${it.key.ordinal} WHERE derivedKey = (?)", arrayOf(pair.first))
                }
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
