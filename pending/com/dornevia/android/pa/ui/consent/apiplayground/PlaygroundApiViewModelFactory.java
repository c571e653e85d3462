/*
 * Supplies PlaygroundApiViewModel through Dagger's Factory interface, from seven injected sources.
 * The constructor and create only store Provider handles, and nothing is resolved until get().
 * Each get() reads every provider left to right in field order and passes the results to
 * newInstance, which calls the view model constructor. Several names do not match their types, so
 * position alone ties each provider to its constructor slot, and all three signatures and the
 * get() call must change together.
 */
package com.dornevia.android.pa.ui.consent.apiplayground;

import com.dornevia.android.pa.sharing.interactor.ConsentInteractor;
import com.dornevia.android.pa.sharing.model.HcpDatasharingType;
import com.dornevia.android.pa.sharing.model.DorneviaDatasharingType;
import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.router.home.HomeRouter;
import com.dornevia.android.pa.preferences.AppPreferences;
import com.dornevia.android.sdk.coroutines.ScopeProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PlaygroundApiViewModelFactory implements Factory<PlaygroundApiViewModel> {
    /**
     * Resolved first in get() and passed as the first constructor argument.
     */
    private final Provider<DorneviaSdkInteractor> interactorProvider;

    /**
     * Holds the ConsentInteractor source despite its name; it is the second argument.
     */
    private final Provider<ConsentInteractor> settingsProvider;

    private final Provider<AppPreferences> pairingControllerProvider;

    private final Provider<HomeRouter> routerProvider;

    private final Provider<ScopeProvider> sdkConfigProvider;

    /**
     * The two data-sharing sources end the argument list, HcpDatasharingType before
     * DorneviaDatasharingType, and newInstance expects that same order.
     */
    private final Provider<HcpDatasharingType> consentRepositoryProvider;

    private final Provider<DorneviaDatasharingType> consentSettingsProvider;

    /**
     * Only keeps the handles, so building the factory creates no dependency.
     */
    public PlaygroundApiViewModelFactory(Provider<DorneviaSdkInteractor> interactorProvider,
            Provider<ConsentInteractor> settingsProvider,
            Provider<AppPreferences> pairingControllerProvider, Provider<HomeRouter> routerProvider,
            Provider<ScopeProvider> sdkConfigProvider,
            Provider<HcpDatasharingType> consentRepositoryProvider,
            Provider<DorneviaDatasharingType> consentSettingsProvider) {
        this.interactorProvider = interactorProvider;
        this.settingsProvider = settingsProvider;
        this.pairingControllerProvider = pairingControllerProvider;
        this.routerProvider = routerProvider;
        this.sdkConfigProvider = sdkConfigProvider;
        this.consentRepositoryProvider = consentRepositoryProvider;
        this.consentSettingsProvider = consentSettingsProvider;
    }

    @Override
    public PlaygroundApiViewModel get() {
        // Arguments are evaluated left to right; if a provider throws, the later providers are not
        // asked and no view model is built.
        return newInstance(interactorProvider.get(), settingsProvider.get(), pairingControllerProvider.get(), routerProvider.get(), sdkConfigProvider.get(), consentRepositoryProvider.get(), consentSettingsProvider.get());
    }

    public static PlaygroundApiViewModelFactory create(Provider<DorneviaSdkInteractor> interactorProvider,
            Provider<ConsentInteractor> settingsProvider,
            Provider<AppPreferences> pairingControllerProvider, Provider<HomeRouter> routerProvider,
            Provider<ScopeProvider> sdkConfigProvider,
            Provider<HcpDatasharingType> consentRepositoryProvider,
            Provider<DorneviaDatasharingType> consentSettingsProvider) {
        return new PlaygroundApiViewModelFactory(interactorProvider, settingsProvider, pairingControllerProvider, routerProvider, sdkConfigProvider, consentRepositoryProvider, consentSettingsProvider);
    }

    /**
     * Takes values that are already resolved, so a view model can be built without going through
     * providers.
     */
    public static PlaygroundApiViewModel newInstance(DorneviaSdkInteractor interactor,
            ConsentInteractor settings, AppPreferences pairingController, HomeRouter router,
            ScopeProvider sdkConfig, HcpDatasharingType consentRepository,
            DorneviaDatasharingType consentSettings) {
        return new PlaygroundApiViewModel(interactor, settings, pairingController, router, sdkConfig, consentRepository, consentSettings);
    }
}
