package com.dornevia.android.pa.ui.appearance;

import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.hearing.util.AndroidResourceResolver;
import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.router.home.HomeRouter;
import com.dornevia.android.pa.preferences.AppPreferences;
import com.dornevia.android.sdk.coroutines.ScopeProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The type Appearance view model factory.
 */
public final class AppearanceViewModelFactory implements Factory<AppearanceViewModel> {
    /**
     * Holding providers rather than values defers resolving each dependency until get() runs, not
     * when the factory is built.
     */
    private final Provider<DorneviaSdkInteractor> interactorProvider;

    private final Provider<HomeRouter> routerProvider;

    private final Provider<ScopeProvider> sdkProvider;

    private final Provider<AnalyticsTracker> trackingProvider;

    private final Provider<AppPreferences> preferencesProvider;

    private final Provider<AndroidResourceResolver> utilProvider;

    /**
     * Instantiates a new Appearance view model factory.
     *
     * @param interactorProvider    the interactor provider
     * @param routerProvider        the router provider
     * @param sdkProvider           the sdk provider
     * @param trackingProvider      the tracking provider
     * @param preferencesProvider   the preferences provider
     * @param utilProvider          the util provider
     */
    public AppearanceViewModelFactory(Provider<DorneviaSdkInteractor> interactorProvider,
                                                    Provider<HomeRouter> routerProvider,
                                                    Provider<ScopeProvider> sdkProvider,
                                                    Provider<AnalyticsTracker> trackingProvider,
                                                    Provider<AppPreferences> preferencesProvider,
                                                    Provider<AndroidResourceResolver> utilProvider) {

        this.interactorProvider = interactorProvider;
        this.routerProvider = routerProvider;
        this.sdkProvider = sdkProvider;
        this.trackingProvider = trackingProvider;
        this.preferencesProvider = preferencesProvider;
        this.utilProvider = utilProvider;
    }

    /**
     * Create appearance view model factory.
     *
     * @param interactorProvider    the interactor provider
     * @param routerProvider        the router provider
     * @param sdkProvider           the sdk provider
     * @param trackingProvider      the tracking provider
     * @param preferencesProvider   the preferences provider
     * @param utilProvider          the util provider
     * @return the appearance view model factory
     */
    public static AppearanceViewModelFactory create(
            Provider<DorneviaSdkInteractor> interactorProvider,
            Provider<HomeRouter> routerProvider,
            Provider<ScopeProvider> sdkProvider,
            Provider<AnalyticsTracker> trackingProvider,
            Provider<AppPreferences> preferencesProvider,
            Provider<AndroidResourceResolver> utilProvider) {

        // Passes the providers to the constructor by position, so the order here must match its
        // parameter list.
        return new AppearanceViewModelFactory(
                interactorProvider,
                routerProvider,
                sdkProvider,
                trackingProvider,
                preferencesProvider,
                utilProvider);
    }

    /**
     * New instance appearance view model.
     *
     * @param interactor            the interactor
     * @param router                the router
     * @param sdk                   the sdk
     * @param tracking              the tracking
     * @param preferences           the preferences
     * @param util                  the util
     * @return the appearance view model
     */
    public static AppearanceViewModel newInstance(
            DorneviaSdkInteractor interactor,
            HomeRouter router,
            ScopeProvider sdk,
            AnalyticsTracker tracking,
            AppPreferences preferences,
            AndroidResourceResolver util) {

        // Argument order must match the AppearanceViewModel constructor parameters. No value is
        // checked for null before being passed on.
        return new AppearanceViewModel(
                interactor,
                router,
                sdk,
                tracking,
                preferences,
                util);
    }

    @Override
    public AppearanceViewModel get() {
        // Every call asks all six providers again and builds a new view model; this factory keeps
        // no instance.
        return newInstance(
                interactorProvider.get(),
                routerProvider.get(),
                sdkProvider.get(),
                trackingProvider.get(),
                preferencesProvider.get(),
                utilProvider.get());
    }
}
