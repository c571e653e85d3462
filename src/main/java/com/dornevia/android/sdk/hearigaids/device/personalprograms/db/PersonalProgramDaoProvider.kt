package com.dornevia.android.sdk.hearigaids.device.personalprograms.db

import com.dornevia.android.sdk.DemoSpecification

/**
 * Provides [PersonalProgramDao], which is being used to interact with the personalization program settings.
 * The provider provides the DAO instance for one of two available databases. If the SDK is used in demo mode,
 * the provider will provide the demo mode DAO instance, otherwise the mission mode DAO instance
 * will be provided.
 *
 * @property demoSpecification Needed to determine the current operation mode (demo or mission), to select
 * the corresponding database instance.
 * @property missionModePersonalProgramDao Mission mode DAO instance
 * @property demoModePersonalProgramDao Demo mode DAO instance
 * @property demoModePersonalProgramDatabase Demo mode database instance
 */
open class PersonalProgramDaoProvider(
    private val demoSpecification: DemoSpecification,
    private val missionModePersonalProgramDao: PersonalProgramDao,
    private val demoModePersonalProgramDao: PersonalProgramDao,
    private val demoModePersonalProgramDatabase: PersonalProgramDatabase
) : javax.inject.Provider<PersonalProgramDao>, AutoCloseable {

    /**
     * Clears all tables of the demo mode database.
     */
    override fun close() {
        // This always clears the demo database, whatever the current mode. Mission mode data is
        // left untouched.
        getDemoModeDatabase().clearAllTables()
    }

    /**
     * Returns instance of the [PersonalProgramDao] for mission mode.
     * @return instance of the [PersonalProgramDao]
     */
    open fun getMissionModeDao() = missionModePersonalProgramDao

    /**
     * Returns instance of the [PersonalProgramDao] for demo mode.
     * @return instance of the [PersonalProgramDao]
     */
    open fun getDemoModeDao() = demoModePersonalProgramDao

    /**
     * Returns the demo mode database.
     * @return Instance of demo mode database
     */
    open fun getDemoModeDatabase(): PersonalProgramDatabase = demoModePersonalProgramDatabase

    /**
     * Returns instance of the [PersonalProgramDao] for the current operation mode.
     * @return instance of the [PersonalProgramDao]
     */
    override fun get(): PersonalProgramDao {
        // The mode is checked on each call. A DAO kept by a caller stays bound to the mode that
        // was active when it was obtained.
        return if (demoSpecification.isDemoMode()) getDemoModeDao() else getMissionModeDao()
    }
}
