package com.dornevia.android.sdk.hearigaids.device.personalprograms.db

import com.dornevia.android.sdk.DorneviaSdk

/**
 * Provides [IpDataDao], which is being used to interact with the integrated personalization program settings.
 * The provider provides the DAO instance for one of two available databases, selected by the state of the device
 * service of [dorneviaSdk].
 *
 * @property dorneviaSdk The Dornevia SDK instance.
 * @property missionModeDatabase Provides mission mode database. Note, that the database is provided only if requested, on call to the [get] method.
 * @property demoDatabaseProvider A provider of demo mode database. Note, that the database is provided only if requested, on call to the [get] or [close] method.
 */
open class IpDataDaoProvider(
        private val dorneviaSdk: DorneviaSdk,
        private val missionModeDatabase: javax.inject.Provider<IpDataDatabase>,
        private val demoDatabaseProvider: javax.inject.Provider<IpDataDatabase>
) : javax.inject.Provider<IpDataDao>, AutoCloseable {

    /**
     * The demo database is requested from its provider at most once, on the first call to get or
     * close, and is reused after that.
     */
    private val database: IpDataDatabase by lazy {
        demoDatabaseProvider.get()
    }

    /**
     * Built only when mission mode is first selected, so the mission database is never obtained
     * while only demo data is used.
     */
    private val missionModeDao: IpDataDao by lazy { missionModeDatabase.get().ipDataDao() }

    private val demoDao: IpDataDao by lazy { getDatabase().ipDataDao() }

    /**
     * Clears all tables of the demo mode database, obtaining the database first if not yet done.
     */
    override fun close() {
        getDatabase().clearAllTables()
    }

    /**
     * Returns the [IpDataDao] of the demo mode database when `deviceService.isConnected()` is true,
     * otherwise the one of the mission mode database.
     * @return instance of the [IpDataDao]
     */
    override fun get(): IpDataDao {
        // The connection state is checked on every call. A DAO that a caller keeps does not change
        // when the state changes later.
        return if (dorneviaSdk.deviceService.isConnected()) getDemoDao() else getMissionModeDao()
    }

    /**
     * Obtain previously obtained instance of demo mode database.
     * If such instance is absent - will obtain it from [demoDatabaseProvider].
     * @return Instance of demo mode database
     */
    @JvmName("obtainDatabase") private fun getDatabase(): IpDataDatabase = database

    @JvmName("obtainMissionModeDao") private fun getMissionModeDao() = missionModeDao
    @JvmName("obtainDemoDao") private fun getDemoDao() = demoDao
}
