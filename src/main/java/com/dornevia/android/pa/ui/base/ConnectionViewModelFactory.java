package com.dornevia.android.pa.ui.base;

import com.dornevia.android.hearing.util.StateController;
import com.dornevia.android.pa.personalprograms.ConnectionMonitor;
import com.dornevia.android.pa.preferences.AppPreferences;
import com.dornevia.android.pa.preferences.DemoSpecificationCache;
import com.dornevia.android.pa.observable.SimpleConnectionStateInteractor;
import com.dornevia.android.pa.router.connection.ConnectionRouter;
import com.dornevia.android.sdk.fitting.store.PreferencesProvider;
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.PersonalProgramDaoProvider;
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.ProgramPreferencesDaoProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The type Connection view model factory.
 */
public final class ConnectionViewModelFactory implements Factory<ConnectionStateViewModel> {
    /**
     * Providers are stored unresolved; each dependency is obtained only when get() runs.
     */
    private final Provider<SimpleConnectionStateInteractor> interactorProvider;

    private final Provider<ConnectionRouter> routerProvider;

    /**
     * The field name says connection preferences but the type is DemoSpecificationCache; go by the
     * type when wiring.
     */
    private final Provider<DemoSpecificationCache> connectionPreferencesProvider;

    private final Provider<ConnectionMonitor> statusProvider;

    /**
     * The two DAO providers are easy to swap. personalProgramsProvider supplies
     * ProgramPreferencesDaoProvider and personalProgramsDaoProvider supplies
     * PersonalProgramDaoProvider, so the names do not line up with the types.
     */
    private final Provider<ProgramPreferencesDaoProvider> personalProgramsProvider;

    private final Provider<PersonalProgramDaoProvider> personalProgramsDaoProvider;

    private final Provider<PreferencesProvider> sdkRepositoryProvider;

    private final Provider<AppPreferences> preferencesProvider;

    /**
     * Named for resources but typed StateController.
     */
    private final Provider<StateController> resourcesProvider;

    /**
     * Instantiates a new Connection view model factory.
     *
     * @param interactorProvider              the interactor provider
     * @param routerProvider                  the router provider
     * @param connectionPreferencesProvider   the connection preferences provider
     * @param statusProvider                  the status provider
     * @param personalProgramsProvider        the personal programs provider
     * @param personalProgramsDaoProvider     the personal programs dao provider
     * @param sdkRepositoryProvider           the sdk repository provider
     * @param preferencesProvider             the preferences provider
     * @param resourcesProvider               the resources provider
     */
    public ConnectionViewModelFactory(Provider<SimpleConnectionStateInteractor> interactorProvider,
                                                    Provider<ConnectionRouter> routerProvider,
                                                    Provider<DemoSpecificationCache> connectionPreferencesProvider,
                                                    Provider<ConnectionMonitor> statusProvider,
                                                    Provider<ProgramPreferencesDaoProvider> personalProgramsProvider,
                                                    Provider<PersonalProgramDaoProvider> personalProgramsDaoProvider,
                                                    Provider<PreferencesProvider> sdkRepositoryProvider,
                                                    Provider<AppPreferences> preferencesProvider,
                                                    Provider<StateController> resourcesProvider) {
        this.interactorProvider = interactorProvider;
        this.routerProvider = routerProvider;
        this.connectionPreferencesProvider = connectionPreferencesProvider;
        this.statusProvider = statusProvider;
        this.personalProgramsProvider = personalProgramsProvider;
        this.personalProgramsDaoProvider = personalProgramsDaoProvider;
        this.sdkRepositoryProvider = sdkRepositoryProvider;
        this.preferencesProvider = preferencesProvider;
        this.resourcesProvider = resourcesProvider;
    }

    /**
     * Create connection view model factory.
     *
     * @param interactorProvider              the interactor provider
     * @param routerProvider                  the router provider
     * @param connectionPreferencesProvider   the connection preferences provider
     * @param statusProvider                  the status provider
     * @param personalProgramsProvider        the personal programs provider
     * @param personalProgramsDaoProvider     the personal programs dao provider
     * @param sdkRepositoryProvider           the sdk repository provider
     * @param preferencesProvider             the preferences provider
     * @param resourcesProvider               the resources provider
     * @return the connection view model factory
     */
    public static ConnectionViewModelFactory create(
            Provider<SimpleConnectionStateInteractor> interactorProvider,
            Provider<ConnectionRouter> routerProvider,
            Provider<DemoSpecificationCache> connectionPreferencesProvider,
            Provider<ConnectionMonitor> statusProvider,
            Provider<ProgramPreferencesDaoProvider> personalProgramsProvider,
            Provider<PersonalProgramDaoProvider> personalProgramsDaoProvider,
            Provider<PreferencesProvider> sdkRepositoryProvider,
            Provider<AppPreferences> preferencesProvider,
            Provider<StateController> resourcesProvider) {

        // Positional pass-through to the constructor; keep the order identical to its parameter
        // list.
        return new ConnectionViewModelFactory(
                interactorProvider,
                routerProvider,
                connectionPreferencesProvider,
                statusProvider,
                personalProgramsProvider,
                personalProgramsDaoProvider,
                sdkRepositoryProvider,
                preferencesProvider,
                resourcesProvider);
    }

    /**
     * New instance connection state view model.
     *
     * @param interactor                      the interactor
     * @param router                          the router
     * @param connectionPreferences           the connection preferences
     * @param status                          the status
     * @param personalPrograms                the personal programs
     * @param personalProgramsDao             the personal programs dao
     * @param sdkRepository                   the sdk repository
     * @param preferences                     the preferences
     * @param resources                       the resources
     * @return the connection state view model
     */
    public static ConnectionStateViewModel newInstance(SimpleConnectionStateInteractor interactor,
                                                       ConnectionRouter router,
                                                       DemoSpecificationCache connectionPreferences,
                                                       ConnectionMonitor status,
                                                       ProgramPreferencesDaoProvider personalPrograms,
                                                       PersonalProgramDaoProvider personalProgramsDao,
                                                       PreferencesProvider sdkRepository,
                                                       AppPreferences preferences,
                                                       StateController resources) {

        // Nine arguments are passed by position, so the order must match the
        // ConnectionStateViewModel constructor exactly. No null checks are made.
        return new ConnectionStateViewModel(
                interactor,
                router,
                connectionPreferences,
                status,
                personalPrograms,
                personalProgramsDao,
                sdkRepository,
                preferences,
                resources);
    }

    @Override
    public ConnectionStateViewModel get() {
        // Each call resolves all nine providers and builds a new view model; the factory keeps no
        // instance.
        return newInstance(
                interactorProvider.get(),
                routerProvider.get(),
                connectionPreferencesProvider.get(),
                statusProvider.get(),
                personalProgramsProvider.get(),
                personalProgramsDaoProvider.get(),
                sdkRepositoryProvider.get(),
                preferencesProvider.get(),
                resourcesProvider.get());
    }
}
