/*
 * Built through builder(): setBuilderComponent must get a non-null SdkBuilderComponent before
 * build(), which wraps it in a new SdkComponent. The constructor wires every provider in
 * initialize(). Plain values such as the context, brands, models, firmware header and demo
 * specification are read from the builder component on each call. Each database, the settings
 * store, the program repository and the brand configuration sit behind a memoised provider that
 * calls back into the other getters only on first use, so building the graph opens nothing.
 */
package com.dornevia.android.sdk.app.di;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import com.dornevia.android.sdk.DemoSpecification;
import com.dornevia.android.sdk.DorneviaSdk;
import com.dornevia.android.sdk.app.module.PersonalProgramModule;
import com.dornevia.android.sdk.control.DeviceConfigSet;
import com.dornevia.android.sdk.db.migration.HaDeviceProgramMigration;
import com.dornevia.android.sdk.db.migration.InAppPairingMigration;
import com.dornevia.android.sdk.db.migration.ProgramPreferencesMigration;
import com.dornevia.android.sdk.di.ServiceFactory;
import com.dornevia.android.sdk.firmware.FirmwareHeader;
import com.dornevia.android.sdk.fitting.store.PreferencesProvider;
import com.dornevia.android.sdk.fitting.store.PreferencesSettingsStore;
import com.dornevia.android.sdk.fitting.store.SettingsStoreFactory;
import com.dornevia.android.sdk.hearigaids.ble.pairing.db.InAppPairingDao;
import com.dornevia.android.sdk.hearigaids.ble.pairing.db.InAppPairingDatabase;
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration;
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.IpDataDatabase;
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.PersonalProgramDaoProvider;
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.PersonalProgramDatabase;
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.ProgramPreferencesDatabase;

import java.util.ArrayList;

import javax.inject.Provider;

/**
 * The SDK graph on top of the builder component: the mission and demo databases and preferences,
 * each opened once on first use, and the injectors that build the hearing-aid services.
 */
public final class SdkComponent implements SdkComponent2 {

    /**
     * Source of every delegated value; each delegating getter asks it afresh rather than caching.
     */
    private final SdkBuilderComponent builderComponent;

    private Provider<InAppPairingDao> pairingDaoProvider;

    private Provider<IpDataDatabase> ipDataDatabaseProvider;

    private Provider<IpDataDatabase> demoIpDataDatabaseProvider;

    private Provider<ProgramPreferencesDatabase> programPreferencesDatabaseProvider;

    private Provider<ProgramPreferencesDatabase> demoProgramPreferencesDatabaseProvider;

    private Provider<PersonalProgramDatabase> personalProgramDatabaseProvider;

    private Provider<PersonalProgramDatabase> demoPersonalProgramDatabaseProvider;

    private Provider<PreferencesProvider> settingsRepositoryProvider;

    private Provider<PersonalProgramDaoProvider> personalProgramRepositoryProvider;

    private Provider<BrandConfigurationComponent> brandConfigurationProvider;

    /**
     * Private so a graph is only made through builder(); initialize() runs here, so every provider
     * field is set before any getter can be reached.
     */
    private SdkComponent(SdkBuilderComponent builderComponent) {
        this.builderComponent = builderComponent;
        initialize();
    }

    public static SdkComponentBuilder builder() {
        return new SdkComponentBuilderImpl();
    }

    /**
     * Only assigns lazy providers, and none of the lambdas runs here. The order of these
     * assignments therefore does not decide the order in which databases open. A lambda that calls
     * another getter, such as the program repository's, gets that getter's memoised value at its
     * own first use.
     */
    private void initialize() {
        // Built with the 1-to-2 pairing migration, and only the DAO is kept; the database object
        // itself is not handed out.
        this.pairingDaoProvider = memoised(() -> InAppPairingDatabase.create(getContext(), migrations(new InAppPairingMigration())).getPairingDao());
        // The mission and demo IP data databases differ only in the last flag, and neither gets
        // migrations.
        this.ipDataDatabaseProvider = memoised(() -> IpDataDatabase.create(getContext(), null, false));
        this.demoIpDataDatabaseProvider = memoised(() -> IpDataDatabase.create(getContext(), null, true));
        // Only the mission program preferences database gets a migration; its demo twin below
        // passes null.
        this.programPreferencesDatabaseProvider = memoised(() -> ProgramPreferencesDatabase.create(getContext(), migrations(new ProgramPreferencesMigration(getContext())), false));
        this.demoProgramPreferencesDatabaseProvider = memoised(() -> ProgramPreferencesDatabase.create(getContext(), null, true));
        this.personalProgramDatabaseProvider = memoised(() -> PersonalProgramDatabase.create(getContext(), migrations(new HaDeviceProgramMigration(getContext())), false));
        this.demoPersonalProgramDatabaseProvider = memoised(() -> PersonalProgramDatabase.create(getContext(), null, true));
        // Both preference lookups are passed as lambdas, so when mission (false) or demo (true)
        // preferences are fetched is left to SettingsStoreFactory.
        this.settingsRepositoryProvider = memoised(() -> SettingsStoreFactory.provide(
                () -> PreferencesSettingsStore.getDemoOrMissionPreferences(getContext(), false),
                () -> PreferencesSettingsStore.getDemoOrMissionPreferences(getContext(), true),
                getDemoModeSpecification()));
        // Takes the mission and demo DAOs plus the demo database itself, so the first get() also
        // opens both personal program databases.
        this.personalProgramRepositoryProvider = memoised(() -> new PersonalProgramModule().providePersonalProgramRepository(
                getDemoModeSpecification(), getPersonalProgramDatabase().personalProgramDao(),
                getDemoPersonalProgramDatabase().personalProgramDao(), getDemoPersonalProgramDatabase()));
        // Memoised with its own ServiceFactory; components from getSdkInjectorBuilder() are
        // separate instances.
        this.brandConfigurationProvider = memoised(() -> new BrandConfigurationComponent(this, new ServiceFactory()));
    }

    /**
     * DoubleCheck uses double-checked locking: once the lambda returns, that value is cached and
     * every later get() returns the same instance.
     */
    private static <T> Provider<T> memoised(dagger.internal.Provider<T> provider) {
        return dagger.internal.DoubleCheck.provider(provider);
    }

    /**
     * Wraps a single migration for one create() call; each call makes a new container, so no two
     * databases share one.
     */
    private static RoomDatabase.MigrationContainer migrations(Migration migration) {
        RoomDatabase.MigrationContainer container = new RoomDatabase.MigrationContainer();
        container.addMigrations(migration);
        return container;
    }

    /**
     * Read through the builder component on every call, including from inside the provider lambdas
     * when they first run.
     */
    @Override
    public Context getContext() {
        return builderComponent.getContext();
    }

    @Override
    public ArrayList<HaBrandConfiguration> getAcceptedBrands() {
        return builderComponent.getAcceptedBrands();
    }

    @Override
    public DorneviaSdk getSdkOptions() {
        return builderComponent.getSdkOptions();
    }

    @Override
    public int[] getAcceptedModels() {
        return builderComponent.getAcceptedModels();
    }

    @Override
    public FirmwareHeader getFirmwareConfiguration() {
        return builderComponent.getFirmwareConfiguration();
    }

    @Override
    public DemoSpecification getDemoModeSpecification() {
        return builderComponent.getDemoModeSpecification();
    }

    public DeviceConfigSet getDemoMode() {
        return builderComponent.getDemoMode();
    }

    /**
     * Returns the pairing DAO rather than a database; the first call opens the pairing database.
     */
    @Override
    public InAppPairingDao getPairingDatabase() {
        return pairingDaoProvider.get();
    }

    @Override
    public IpDataDatabase getIpDataDatabase() {
        return ipDataDatabaseProvider.get();
    }

    @Override
    public IpDataDatabase getDemoIpDataDatabase() {
        return demoIpDataDatabaseProvider.get();
    }

    @Override
    public ProgramPreferencesDatabase getProgramPreferencesDatabase() {
        return programPreferencesDatabaseProvider.get();
    }

    @Override
    public ProgramPreferencesDatabase getDemoProgramPreferencesDatabase() {
        return demoProgramPreferencesDatabaseProvider.get();
    }

    public PersonalProgramDatabase getPersonalProgramDatabase() {
        return personalProgramDatabaseProvider.get();
    }

    public PersonalProgramDatabase getDemoPersonalProgramDatabase() {
        return demoPersonalProgramDatabaseProvider.get();
    }

    @Override
    public PreferencesProvider getSettingsRepository() {
        return settingsRepositoryProvider.get();
    }

    @Override
    public PersonalProgramDaoProvider getPersonalProgramRepository() {
        return personalProgramRepositoryProvider.get();
    }

    @Override
    public BrandConfigurationComponent getBrandConfiguration() {
        return brandConfigurationProvider.get();
    }

    /**
     * A new builder on each call; its build() needs setDependencies first.
     */
    @Override
    public SdkInjectorComponent.SdkInjectorComponentBuilder getSdkInjectorBuilder() {
        return new SdkInjectorComponentBuilderImpl();
    }

    private final class SdkInjectorComponentBuilderImpl implements SdkInjectorComponent.SdkInjectorComponentBuilder {
        private ServiceFactory serviceFactory;

        @Override
        public SdkInjectorComponent.SdkInjectorComponentBuilder setDependencies(ServiceFactory serviceFactory) {
            // checkNotNull throws NullPointerException here for a null factory, rather than later
            // in build().
            this.serviceFactory = dagger.internal.Preconditions.checkNotNull(serviceFactory);
            return this;
        }

        @Override
        public SdkInjectorComponent build() {
            // Throws IllegalStateException if setDependencies was never called.
            dagger.internal.Preconditions.checkBuilderRequirement(serviceFactory, ServiceFactory.class);
            // Inner class, so SdkComponent.this gives the new component this same graph; unlike
            // getBrandConfiguration(), each build() makes a new instance.
            return new BrandConfigurationComponent(SdkComponent.this, serviceFactory);
        }
    }

    private static final class SdkComponentBuilderImpl implements SdkComponentBuilder {
        private SdkBuilderComponent builderComponent;

        @Override
        public SdkComponentBuilder setBuilderComponent(SdkBuilderComponent sdkBuilderComponent) {
            this.builderComponent = dagger.internal.Preconditions.checkNotNull(sdkBuilderComponent);
            return this;
        }

        @Override
        public SdkComponent2 build() {
            // Throws IllegalStateException when setBuilderComponent was skipped; each build()
            // makes a separate graph with its own memoised databases.
            dagger.internal.Preconditions.checkBuilderRequirement(builderComponent, SdkBuilderComponent.class);
            return new SdkComponent(builderComponent);
        }
    }
}
