/*
 * Exercises personal program storage on Room databases opened in demo mode, together with the IP
 * data table. PersonalProgramRepository combines the program DAO, the preferences DAO and the IP
 * data DAO with a SideSettingsStore. The tests cover a program's round trip per side, the removal
 * of one side's programs when its hearing aid no longer holds them, IP data lookup and deletion by
 * derived key, and a migration from a version-1 schema written by hand in raw SQL. Each test
 * builds its own database objects from the same context.
 */
package com.dornevia.android.sdk.hearigaids.device.personalprograms.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import androidx.test.core.app.ApplicationProvider
import com.dornevia.android.gptoolbox.IpSavedState
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.db.migration.HaDeviceProgramMigration
import com.dornevia.android.sdk.fitting.store.SideSettingsStore
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.hearigaids.data.models.PersonalProgramType
import com.dornevia.android.sdk.storage.models.FixMe
import com.dornevia.android.sdk.storage.models.IpData
import com.dornevia.android.sdk.storage.models.IpTag
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PersonalProgramStorageTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Equal keys give equal programs, so a second call with 131 yields the same derivedKey for the
     * IP data lookup.
     */
    private fun personalProgram(key: Int) = HaDeviceProgram(
        programKey = key, programTemplate = 3, volume = intArrayOf(1, 2, 3, 4, 5),
        finetuning = intArrayOf(-2, 0, 4), wupsLearning = byteArrayOf(7, -8),
        personalProgramType = PersonalProgramType.PP_TYPE_SSL
    )

    @Test
    fun aPersonalProgramIsStoredReadBackPerSideCountedAndRemoved() {
        val ipData = IpDataDatabase.create(context, demoMode = true)
        val repository = PersonalProgramRepository(
            PersonalProgramDatabase.create(context, demoMode = true).personalProgramDao(),
            ProgramPreferencesDatabase.create(context, demoMode = true).programPreferencesDao(),
            ipData.ipDataDao(), SideSettingsStore()
        )
        val program = personalProgram(130)

        repository.addProgram(Side.LEFT, program)

        // The loaded program must equal the one added, field by field as equals compares them.
        assertEquals(program, repository.loadProgram(Side.LEFT, 130))
        // Programs are stored per side, so the right side has no program 130.
        assertNull(repository.loadProgram(Side.RIGHT, 130))
        // The second argument becomes the stored usageCount, as read back below.
        repository.saveProgram(program, 5)
        assertEquals(5, repository.loadProgram(Side.LEFT, 130)!!.usageCount)
        repository.deleteProgram(Side.LEFT, 130)
        assertTrue(repository.listPrograms(Side.LEFT, -1).isEmpty())
    }

    @Test
    fun aSideWhoseProgramsAreGoneKeepsTheOtherSidesProgramsAndData() {
        val ipData = IpDataDatabase.create(context, demoMode = true).ipDataDao()
        val repository = PersonalProgramRepository(
            PersonalProgramDatabase.create(context, demoMode = true).personalProgramDao(),
            ProgramPreferencesDatabase.create(context, demoMode = true).programPreferencesDao(),
            ipData, SideSettingsStore()
        )
        // Left holds 130, and right holds 130 and 131. IP data exists only for right's 131.
        repository.addProgram(Side.LEFT, personalProgram(130))
        repository.addProgram(Side.RIGHT, personalProgram(130))
        repository.addProgram(Side.RIGHT, personalProgram(131))
        ipData.insert(IpData(personalProgram(131).derivedKey, IpTag("car"), null, FixMe()))

        // the left hearing aid no longer holds the program its personal program was made from
        repository.applyHearingAid(HaDevice("left").apply { side = Side.LEFT; programs = emptyList() })

        // Only the left side's 130 is gone. Right's 130 and the IP data of 131 remain, so the
        // cleanup stays within the side of the hearing aid passed in.
        assertNull(repository.loadProgram(Side.LEFT, 130))
        assertEquals(130, repository.loadProgram(Side.RIGHT, 130)?.programKey)
        assertEquals(IpTag("car"), ipData.findByDerivedKey(personalProgram(131).derivedKey)?.ipTag)
    }

    @Test
    fun ipDataIsFoundAndDeletedByItsDerivedKey() {
        val dao = IpDataDatabase.create(context, demoMode = true).ipDataDao()
        val state = IpSavedState(arrayOf(doubleArrayOf(1.0, 2.0, 3.0)), arrayOf(doubleArrayOf(0.5)),
            doubleArrayOf(0.7), 1, 4.2, doubleArrayOf(3.0, 0.0, -3.0), doubleArrayOf(-1.5))
        dao.insert(IpData("pp_130", IpTag("home", listOf("talk")), state, FixMe(selection = "b")))
        dao.insert(IpData("pp_131", IpTag("car"), null, FixMe()))

        val found = dao.findByDerivedKey("pp_130")!!
        assertEquals(IpTag("home", listOf("talk")), found.ipTag)
        assertEquals("b", found.fixMe.selection)
        assertArrayEquals(doubleArrayOf(3.0, 0.0, -3.0), found.ipSavedState!!.best, 0.0)
        assertNull(dao.findByDerivedKey("pp_131")!!.ipSavedState)

        // Only the listed keys are deleted, so pp_131 is left, as getAll shows below.
        dao.deleteByDerivedKeys(arrayOf("pp_130"))
        assertNull(dao.findByDerivedKey("pp_130"))
        assertEquals(listOf("pp_131"), dao.getAll().map { it.derivedKey })
    }

    @Test
    fun migrationOneToTwoKeepsTheProgramsAndTypesThem() {
        // version 1: the streaming flag is mStreamingProgram, wupsLearning a blob, no type column;
        // programpreferences.db still holds the IP saved states
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("programpreferences.db"), null).run {
            // The IP saved states are keyed by derivedKey: '{}' for pp_130 and NULL for pp_131.
            execSQL("CREATE TABLE ProgramPreferences (derivedKey TEXT NOT NULL, ipSavedState TEXT)")
            execSQL("INSERT INTO ProgramPreferences VALUES ('pp_130', '{}'), ('pp_131', NULL)")
            close()
        }
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("personalprograms.db"), null).run {
            // This is the version-1 program table, with mStreamingProgram and a BLOB wupsLearning.
            // ProgramWithSide links each program row to a side.
            execSQL("CREATE TABLE HaDeviceProgram (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, programKey INTEGER NOT NULL, location INTEGER NOT NULL, icon INTEGER NOT NULL, basedOnProgramKey INTEGER NOT NULL, programTemplate INTEGER NOT NULL, programType INTEGER, longKey INTEGER NOT NULL, mStreamingProgram INTEGER NOT NULL, smartSpeakA INTEGER NOT NULL, smartSpeakB INTEGER NOT NULL, progVcMode INTEGER NOT NULL, micOn INTEGER NOT NULL, volume TEXT NOT NULL, mute INTEGER NOT NULL, ppStack INTEGER NOT NULL, finetuning TEXT NOT NULL, volumeSteps INTEGER NOT NULL, soundInVolumeSteps INTEGER NOT NULL, wupsLearning BLOB, creationTimeStamp INTEGER NOT NULL, usageCount INTEGER NOT NULL, derivedKey TEXT NOT NULL)")
            execSQL("CREATE TABLE ProgramWithSide (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, programId INTEGER NOT NULL, programKey INTEGER NOT NULL, side INTEGER NOT NULL, deviceId TEXT NOT NULL)")
            // The two rows differ only in id, key, base program key and derived key. The different
            // types the migration gives them, SSL and TS3, must therefore come from these columns.
            for ((id, key, basedOn) in listOf(Triple(1, 130, 8), Triple(2, 131, 101))) {
                // mStreamingProgram is 1 and wupsLearning is x'0102' in both rows, which the
                // checks below read back as isStreamingProgram and as bytes 1 and 2.
                execSQL("INSERT INTO HaDeviceProgram VALUES ($id, $key, 0, 0, $basedOn, 3, 0, 0, 1, 0, 0, 4, 1, '1, 2, 3, 4, 5', 0, 0, '0, 0, 0', 5, 0, x'0102', 1000, 2, 'pp_$key')")
                // Side 0 is stored here, and the migrated rows are read back under Side.LEFT.
                execSQL("INSERT INTO ProgramWithSide VALUES ($id, $id, $key, 0, '')")
            }
            // This sets SQLite's user_version, which Room reads as the schema version, so opening
            // the database runs the migration from 1.
            version = 1
            close()
        }
        val migrations = RoomDatabase.MigrationContainer().apply { addMigrations(HaDeviceProgramMigration(context)) }

        val programs = PersonalProgramDatabase.create(context, migrations).personalProgramDao().getProgramsForSide(Side.LEFT)

        // Both rows survive in key order.
        assertEquals(listOf(130, 131), programs.map { it.programKey })
        assertEquals(listOf(PersonalProgramType.PP_TYPE_SSL, PersonalProgramType.PP_TYPE_TS3), programs.map { it.personalProgramType })
        assertArrayEquals(byteArrayOf(1, 2), programs[0].wupsLearning)
        assertTrue(programs[1].isStreamingProgram())
    }
}
