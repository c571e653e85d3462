package com.dornevia.android.sdk.hearigaids.device.personalprograms.db

import com.dornevia.android.sdk.DorneviaSdk

/**
 * Provides [ProgramPreferencesDao], which is being used to interact with the program preferences.
 * The provider provides the DAO instance for one of two available databases, selected by the state of the device
 * service of [dorneviaSdk].
 *
 * @property dorneviaSdk The Dornevia SDK instance.
 * @property missionModeDatabase Provides mission mode database. Note, that the database is provided only if requested, on call to the [get] method.
 * @property demoDatabaseProvider A provider of demo mode database. Note, that the database is provided only if requested, on call to the [get] or [close] method.
 */
open class ProgramPreferencesDaoProvider(
    private val dorneviaSdk: DorneviaSdk,
    private val missionModeDatabase: javax.inject.Provider<ProgramPreferencesDatabase>,
    private val demoDatabaseProvider: javax.inject.Provider<ProgramPreferencesDatabase>
) : javax.inject.Provider<ProgramPreferencesDao>, AutoCloseable {

    /**
     * The demo database is obtained once, on the first get or close, and reused after that.
     */
    private val database: ProgramPreferencesDatabase by lazy {
        demoDatabaseProvider.get()
    }

    /**
     * The mission database is only requested when a disconnected state first selects it.
     */
    private val missionModeDao: ProgramPreferencesDao by lazy { missionModeDatabase.get().programPreferencesDao() }

    private val demoDao: ProgramPreferencesDao by lazy { getDatabase().programPreferencesDao() }

    /**
     * Clears all tables of the demo mode database, obtaining the database first if not yet done.
     */
    override fun close() {
        // Calling close on a provider never used for demo still obtains the demo database in order
        // to clear it.
        getDatabase().clearAllTables()
    }

    /**
     * Returns the [ProgramPreferencesDao] of the demo mode database when `deviceService.isConnected()` is true,
     * otherwise the one of the mission mode database.
     * @return instance of the [ProgramPreferencesDao]
     */
    override fun get(): ProgramPreferencesDao {
        // The choice follows the connection state at each call; a DAO already returned keeps
        // pointing at its database.
        return if (dorneviaSdk.deviceService.isConnected()) getDemoDao() else getMissionModeDao()
    }

    @JvmName("obtainDatabase") private fun getDatabase(): ProgramPreferencesDatabase = database

    @JvmName("obtainMissionModeDao") private fun getMissionModeDao() = missionModeDao
    @JvmName("obtainDemoDao") private fun getDemoDao() = demoDao
}
