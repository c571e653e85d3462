/*
 * Serves as Dagger's Factory for ConsentViewModel and offers both a constructor and a static
 * create for wiring code. Providers stay unresolved in fields until get(), which reads them left
 * to right and forwards the values to newInstance. Several field and parameter names do not match
 * their types; for example, settingsProvider holds a ConsentInteractor. Position, not name,
 * therefore ties each provider to its slot, and the constructor, create, newInstance and the get()
 * call must change together.
 */
package com.dornevia.android.pa.ui.consent;

import com.dornevia.android.pa.sharing.interactor.ConsentInteractor;
import com.dornevia.android.pa.sharing.interactor.ConsentValidator;
import com.dornevia.android.pa.sharing.model.HcpDatasharingType;
import com.dornevia.android.pa.sharing.model.DorneviaDatasharingType;
import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.router.consent.ConsentRouter;
import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.pa.preferences.SessionPreferences;
import com.dornevia.android.sdk.coroutines.ScopeProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds ConsentViewModel from nine injected sources, including both HcpDatasharingType and
 * DorneviaDatasharingType. Nothing is resolved when the factory is made. Every get() resolves all
 * nine again and returns a new view model, so no instance is shared between calls.
 */
public final class ConsentViewModelFactory implements Factory<ConsentViewModel> {
    /**
     * Resolved first and passed as the first constructor argument.
     */
    private final Provider<DorneviaSdkInteractor> interactorProvider;

    /**
     * Holds the ConsentInteractor source, the second argument.
     */
    private final Provider<ConsentInteractor> settingsProvider;

    /**
     * Holds the ConsentValidator source, the third argument.
     */
    private final Provider<ConsentValidator> connectionStateProvider;

    private final Provider<ConsentRouter> routerProvider;

    /**
     * Holds the ScopeProvider source, the fifth argument, which reaches the view model as
     * sdkConfig.
     */
    private final Provider<ScopeProvider> sdkConfigProvider;

    private final Provider<AnalyticsTracker> analyticsTrackerProvider;

    private final Provider<SessionPreferences> userPreferencesProvider;

    /**
     * The two data-sharing sources close the argument list, HcpDatasharingType before
     * DorneviaDatasharingType, matching newInstance.
     */
    private final Provider<HcpDatasharingType> consentRepositoryProvider;

    private final Provider<DorneviaDatasharingType> consentSettingsProvider;

    /**
     * Only keeps the handles, so building the factory resolves nothing.
     */
    public ConsentViewModelFactory(Provider<DorneviaSdkInteractor> interactorProvider,
            Provider<ConsentInteractor> settingsProvider,
            Provider<ConsentValidator> connectionStateProvider, Provider<ConsentRouter> routerProvider,
            Provider<ScopeProvider> sdkConfigProvider,
            Provider<AnalyticsTracker> analyticsTrackerProvider,
            Provider<SessionPreferences> userPreferencesProvider,
            Provider<HcpDatasharingType> consentRepositoryProvider,
            Provider<DorneviaDatasharingType> consentSettingsProvider) {
        this.interactorProvider = interactorProvider;
        this.settingsProvider = settingsProvider;
        this.connectionStateProvider = connectionStateProvider;
        this.routerProvider = routerProvider;
        this.sdkConfigProvider = sdkConfigProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.userPreferencesProvider = userPreferencesProvider;
        this.consentRepositoryProvider = consentRepositoryProvider;
        this.consentSettingsProvider = consentSettingsProvider;
    }

    @Override
    public ConsentViewModel get() {
        // Provider calls run in argument order; if one throws, the later ones are skipped and no
        // view model is built.
        return newInstance(interactorProvider.get(), settingsProvider.get(), connectionStateProvider.get(), routerProvider.get(), sdkConfigProvider.get(), analyticsTrackerProvider.get(), userPreferencesProvider.get(), consentRepositoryProvider.get(), consentSettingsProvider.get());
    }

    /**
     * Same result as the constructor, for wiring code that prefers a static method.
     */
    public static ConsentViewModelFactory create(Provider<DorneviaSdkInteractor> interactorProvider,
            Provider<ConsentInteractor> settingsProvider,
            Provider<ConsentValidator> connectionStateProvider, Provider<ConsentRouter> routerProvider,
            Provider<ScopeProvider> sdkConfigProvider,
            Provider<AnalyticsTracker> analyticsTrackerProvider,
            Provider<SessionPreferences> userPreferencesProvider,
            Provider<HcpDatasharingType> consentRepositoryProvider,
            Provider<DorneviaDatasharingType> consentSettingsProvider) {
        return new ConsentViewModelFactory(interactorProvider, settingsProvider, connectionStateProvider, routerProvider, sdkConfigProvider, analyticsTrackerProvider, userPreferencesProvider, consentRepositoryProvider, consentSettingsProvider);
    }

    /**
     * Builds the view model straight from resolved values, bypassing the providers.
     */
    public static ConsentViewModel newInstance(DorneviaSdkInteractor interactor,
            ConsentInteractor settings, ConsentValidator connectionState, ConsentRouter router,
            ScopeProvider sdkConfig, AnalyticsTracker analyticsTracker,
            SessionPreferences userPreferences, HcpDatasharingType consentRepository,
            DorneviaDatasharingType consentSettings) {
        return new ConsentViewModel(interactor, settings, connectionState, router, sdkConfig, analyticsTracker, userPreferences, consentRepository, consentSettings);
    }
}
