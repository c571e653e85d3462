package com.dornevia.android.sdk.app.di

import androidx.room.RoomDatabase.MigrationContainer
import com.dornevia.android.sdk.app.module.PersonalProgramModule
import com.dornevia.android.sdk.db.migration.HaDeviceProgramMigration
import com.dornevia.android.sdk.db.migration.InAppPairingMigration
import com.dornevia.android.sdk.db.migration.ProgramPreferencesMigration
import com.dornevia.android.sdk.di.ServiceFactory
import com.dornevia.android.sdk.fitting.store.PreferencesSettingsStore
import com.dornevia.android.sdk.fitting.store.SettingsStoreFactory
import com.dornevia.android.sdk.hearigaids.ble.pairing.db.InAppPairingDatabase
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.IpDataDatabase
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.PersonalProgramDatabase
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.ProgramPreferencesDatabase

/**
 * The SDK graph on top of [SdkBuilderComponent]: the mission and demo databases and preferences,
 * each opened once on first use, and the injectors that build the hearing-aid services.
 */
class SdkComponent private constructor(
    private val builderComponent: SdkBuilderComponent
) : SdkComponent2 {

    private val pairingDao by lazy {
        InAppPairingDatabase.create(getContext(), migrations(InAppPairingMigration())).getPairingDao()
    }
    private val ipData by lazy { IpDataDatabase.create(getContext()) }
    private val demoIpData by lazy { IpDataDatabase.create(getContext(), demoMode = true) }
    private val programPreferences by lazy {
        ProgramPreferencesDatabase.create(getContext(), migrations(ProgramPreferencesMigration(getContext())))
    }
    private val demoProgramPreferences by lazy {
        ProgramPreferencesDatabase.create(getContext(), demoMode = true)
    }
    val personalProgramDatabase by lazy {
        PersonalProgramDatabase.create(getContext(), migrations(HaDeviceProgramMigration(getContext())))
    }
    val demoPersonalProgramDatabase by lazy { PersonalProgramDatabase.create(getContext(), demoMode = true) }

    private val settings by lazy {
        SettingsStoreFactory.provide(
            { PreferencesSettingsStore.getDemoOrMissionPreferences(getContext(), false) },
            { PreferencesSettingsStore.getDemoOrMissionPreferences(getContext(), true) },
            getDemoModeSpecification()
        )
    }
    private val personalPrograms by lazy {
        PersonalProgramModule().providePersonalProgramRepository(
            getDemoModeSpecification(),
            personalProgramDatabase.personalProgramDao(),
            demoPersonalProgramDatabase.personalProgramDao(),
            demoPersonalProgramDatabase
        )
    }
    private val brandConfigurationComponent by lazy { BrandConfigurationComponent(this, ServiceFactory()) }

    private fun migrations(vararg migrations: androidx.room.migration.Migration) =
        MigrationContainer().apply { addMigrations(*migrations) }

    override fun getContext() = builderComponent.getContext()
    override fun getAcceptedBrands() = builderComponent.getAcceptedBrands()
    override fun getSdkOptions() = builderComponent.getSdkOptions()
    override fun getAcceptedModels() = builderComponent.getAcceptedModels()
    override fun getFirmwareConfiguration() = builderComponent.getFirmwareConfiguration()
    override fun getDemoModeSpecification() = builderComponent.getDemoModeSpecification()
    fun getDemoMode() = builderComponent.getDemoMode()

    override fun getPairingDatabase() = pairingDao
    override fun getIpDataDatabase() = ipData
    override fun getDemoIpDataDatabase() = demoIpData
    override fun getProgramPreferencesDatabase() = programPreferences
    override fun getDemoProgramPreferencesDatabase() = demoProgramPreferences
    override fun getSettingsRepository() = settings
    override fun getPersonalProgramRepository() = personalPrograms
    override fun getBrandConfiguration() = brandConfigurationComponent

    override fun getSdkInjectorBuilder() = object : SdkInjectorComponent.SdkInjectorComponentBuilder {
        private lateinit var serviceFactory: ServiceFactory

        override fun setDependencies(serviceFactory: ServiceFactory) = apply { this.serviceFactory = serviceFactory }

        override fun build(): SdkInjectorComponent = BrandConfigurationComponent(this@SdkComponent, serviceFactory)
    }

    private class Builder : SdkComponent2.SdkComponentBuilder {
        private lateinit var builderComponent: SdkBuilderComponent

        override fun setBuilderComponent(sdkBuilderComponent: SdkBuilderComponent) =
            apply { builderComponent = sdkBuilderComponent }

        override fun build(): SdkComponent2 = SdkComponent(builderComponent)
    }

    companion object {
        @JvmStatic
        fun builder(): SdkComponent2.SdkComponentBuilder = Builder()
    }
}
