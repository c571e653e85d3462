package com.dornevia.android.sdk.hearigaids.device.personalprograms.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.connection2.Side

@Suppress("TooManyFunctions")
@Dao
abstract class PersonalProgramDao {

    /**
     * Store personal programs for given side to DB. Nothing is stored if the list is empty
     * or contains a program that is not a personal program.
     * [side] the side that the programs belong to
     * [personalProgramList] list of personal programs to be stored
     * [deviceId] id of the device the programs belong to
     */
    @Transaction
    open fun storePersonalPrograms(
            side: Side,
            personalProgramList: List<HaDeviceProgram>,
            deviceId: String = ""
    ) {
        // An empty list, or any entry that is not a personal program, makes the whole call do
        // nothing, so a mixed list stores nothing.
        if (personalProgramList.isEmpty() || !personalProgramList.all(HaDeviceProgram::isPersonalProgram)) {
            return
        }
        // Room returns the row ids in the same order as the input list. The links below rely on
        // that order.
        val newIds = insertPrograms(personalProgramList)

        // The link for the element at index i takes newIds[i]; for example, the second program is
        // linked to the second returned id.
        val programsWithSide = personalProgramList.mapIndexed { index, personalProgram ->
            ProgramWithSide(
                    programId = newIds[index],
                    programKey = personalProgram.programKey,
                    side = side,
                    deviceId = deviceId
            )
        }
        insertProgramLinks(programsWithSide)
    }

    /**
     * Add new personal program - sets its database id to the last stored id plus one, creates new program record
     * and adds the program to selected side of personal programs [side]. Does nothing if it is not a personal program.
     * @param personalProgram the program that will be stored
     * */
    @Transaction
    open fun addPersonalProgram(side: Side, personalProgram: HaDeviceProgram, deviceId: String = "") {
        if (!personalProgram.isPersonalProgram) {
            return
        }
        // The next id is one past the highest stored id; for example, a highest id of 7 gives 8.
        val dataBaseProgramId = getLastProgramId() + 1
        // The id is set on the passed program itself, before inserting, so the stored row takes
        // this id.
        personalProgram.databaseId = dataBaseProgramId
        // This insert has no conflict strategy, so Room's default ABORT applies. An existing row
        // with the same id fails the insert and the transaction.
        val newId = insertProgram(personalProgram)
        insertProgramLink(
                ProgramWithSide(
                        programId = newId,
                        programKey = personalProgram.programKey,
                        side = side,
                        deviceId = deviceId
                )
        )
    }

    /**
     * @param programKey
     * Delete program from database
     */
    @Transaction
    open fun deleteProgramAndLinks(programKey: Int) {
        // Every program row and every link with this key is removed, whatever its side.
        deleteProgramByKey(programKey)
        deleteLinksByKey(programKey)
    }

    /**
     * Delete all programs with side
     * @param side side of device
     */
    @Transaction
    open fun deleteSidePrograms(side: Side) {
        // Programs are deleted before links because the subquery finds them through this side's
        // links. With links deleted first, no program would match.
        deleteProgramsOfSide(side)
        deleteSideLinks(side)
    }

    /**
     * Store a program for a side. If no program with the same key is stored for the side, add it to database
     * and link it to the side. Otherwise the stored program will be updated.
     * @param program A program to be stored
     * @param side the side of the device the program belongs to
     */
    @Transaction
    open fun savePersonalProgram(side: Side, program: HaDeviceProgram) {
        // Only a program linked to this side matches. The same key on the other side is added as a
        // new program.
        val storedProgram = getProgramBySideAndKey(side, program.programKey)
        storedProgram?.run {
            // Reusing the stored row's id lets @Update, which matches by primary key, overwrite
            // that row.
            program.databaseId = databaseId
            updateProgram(program)
        } ?: addPersonalProgram(side, program)
    }

    /**
     * Deletes a [HaDeviceProgram] with [ids] from the database if the program exists
     */
    @Transaction
    open fun deleteProgramsAndLinksByIds(ids: IntArray) {
        // The ids are program ids; links are matched by their programId.
        deleteProgramsByIds(ids)
        deleteLinksByIds(ids)
    }

    /**
     * Deletes a [HaDeviceProgram] with [ids] from the database if the program exists for [side]
     */
    @Transaction
    open fun deleteSideProgramsAndLinksByIds(side: Side, ids: IntArray) {
        // The program delete joins on this side's links, so it must run before those links are
        // removed.
        deleteProgramsByIdsForSide(side, ids)
        deleteSideLinksByIds(side, ids)
    }

    /**
     * Uses SQL to find and return a [HaDeviceProgram] with the matching [programKey] and [side]
     * */
    @Query("SELECT * FROM HaDeviceProgram INNER JOIN ProgramWithSide ON HaDeviceProgram.id==ProgramWithSide.programId WHERE (ProgramWithSide.side == :side AND ProgramWithSide.programKey==:programKey) GROUP BY HaDeviceProgram.programKey LIMIT 1")
    abstract fun getProgramBySideAndKey(side: Side, programKey: Int): HaDeviceProgram?

    @Query("SELECT * FROM HaDeviceProgram ORDER BY programKey")
    abstract fun getAllPrograms(): List<HaDeviceProgram>

    @Insert
    abstract fun insertProgram(program: HaDeviceProgram): Long

    /**
     * With REPLACE, a row with the same primary key is deleted and inserted again instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPrograms(programs: List<HaDeviceProgram>): List<Long>

    @Update
    abstract fun updateProgram(program: HaDeviceProgram)

    /**
     * This changes every row with the key, on both sides.
     */
    @Query("UPDATE HaDeviceProgram SET usageCount = :usageCount WHERE programKey == :programKey")
    abstract fun updateUsageCount(usageCount: Int, programKey: Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertProgramLink(programWithSide: ProgramWithSide)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertProgramLinks(programWithSide: List<ProgramWithSide>)

    /**
     * This gives the highest id, not the most recently inserted one. addPersonalProgram uses it to
     * derive the next id.
     */
    @Query("SELECT id FROM HaDeviceProgram ORDER BY id DESC LIMIT 1") // limit to get only one id
    abstract fun getLastProgramId(): Int

    @Query("DELETE FROM HaDeviceProgram WHERE HaDeviceProgram.id IN (SELECT HaDeviceProgram.id FROM HaDeviceProgram INNER JOIN ProgramWithSide ON HaDeviceProgram.id==ProgramWithSide.programId WHERE (side == :side) )")
    abstract fun deleteProgramsOfSide(side: Side)

    @Query("DELETE FROM ProgramWithSide WHERE programKey == :programKey")
    abstract fun deleteLinksByKey(programKey: Int)
    @Query("DELETE FROM ProgramWithSide WHERE (side == :side)")
    abstract fun deleteSideLinks(side: Side)

    /**
     * GROUP BY programKey returns each key once, even when several links point to it.
     */
    @Query("SELECT * FROM HaDeviceProgram  INNER JOIN ProgramWithSide ON HaDeviceProgram.id==ProgramWithSide.programId WHERE (ProgramWithSide.side == :side AND HaDeviceProgram.ppStack == :ppStack) GROUP BY HaDeviceProgram.programKey ORDER BY HaDeviceProgram.programKey")
    abstract fun getProgramsByPpStack(side: Side, ppStack: Int): List<HaDeviceProgram>

    @Query("SELECT * FROM HaDeviceProgram WHERE basedOnProgramKey == :basedOnProgramKey")
    abstract fun getProgramsBasedOnKey(basedOnProgramKey: Int): List<HaDeviceProgram>

    @Query("DELETE FROM HaDeviceProgram WHERE programKey == :programKey")
    abstract fun deleteProgramByKey(programKey: Int)

    /**
     * Returns the number of deleted rows. Ids with no stored program are ignored.
     */
    @Query("DELETE FROM HaDeviceProgram WHERE id IN (:ids)")
    abstract fun deleteProgramsByIds(ids: IntArray): Int

    @Query("DELETE FROM HaDeviceProgram WHERE HaDeviceProgram.id IN (SELECT HaDeviceProgram.id FROM HaDeviceProgram INNER JOIN ProgramWithSide ON HaDeviceProgram.id==ProgramWithSide.programId WHERE (side == :side) AND HaDeviceProgram.id IN (:ids))")
    abstract fun deleteProgramsByIdsForSide(side: Side, ids: IntArray): Int

    @Query("DELETE FROM ProgramWithSide WHERE programId IN (:ids)")
    abstract fun deleteLinksByIds(ids: IntArray): Int

    @Query("DELETE FROM ProgramWithSide WHERE side == :side AND programId IN (:ids)")
    abstract fun deleteSideLinksByIds(side: Side, ids: IntArray): Int

    @Query("SELECT * FROM HaDeviceProgram INNER JOIN ProgramWithSide ON HaDeviceProgram.id==ProgramWithSide.programId WHERE (ProgramWithSide.side == :side) GROUP BY HaDeviceProgram.programKey ORDER BY HaDeviceProgram.programKey")
    abstract fun getProgramsForSide(side: Side): List<HaDeviceProgram>

    /**
     * Calculate count of programs for [side]
     * @param side side of device
     * @return count of programs for [side]
     */
    @Query("SELECT COUNT(programKey) FROM ProgramWithSide WHERE side == :side")
    abstract fun countLinksForSide(side: Side): Int

    /**
     * Any query opens the database, and opening a new database file creates its tables.
     */
    @Query("SELECT COUNT(id) FROM HaDeviceProgram")
    abstract fun ensureTableExists(): Int
}
