/*
 * Builds DirectionalFocusViewModel instances for dependency injection. The factory is made from
 * six providers, through the constructor or create(), and each get() resolves all six and hands
 * the values to newInstance, which calls the view model constructor. Nothing is cached, so two
 * get() calls yield two view models. Whether those view models share dependency objects is decided
 * by the providers' own scoping.
 */
package com.dornevia.android.pa.controls.dialogs.directionalfocus;

import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.pa.datasharing.EventRunner;
import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.personalprograms.ProgramResourceFactory;
import com.dornevia.android.pa.router.home.HomeRouter;
import com.dornevia.android.sdk.coroutines.ScopeProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that holds only providers, so each get() constructs a new
 * DirectionalFocusViewModel.
 */
public final class DirectionalFocusViewModelFactory implements Factory<DirectionalFocusViewModel> {
    private final Provider<ProgramResourceFactory> programResourcesProvider;

    private final Provider<EventRunner> eventRunnerProvider;

    private final Provider<HomeRouter> routerProvider;

    /**
     * Supplies the value passed to the view model as its coroutineProvider argument.
     */
    private final Provider<ScopeProvider> scopeProvider;

    private final Provider<DorneviaSdkInteractor> interactorProvider;

    private final Provider<AnalyticsTracker> trackerProvider;

    public DirectionalFocusViewModelFactory(Provider<ProgramResourceFactory> programResourcesProvider,
            Provider<EventRunner> eventRunnerProvider, Provider<HomeRouter> routerProvider,
            Provider<ScopeProvider> scopeProvider, Provider<DorneviaSdkInteractor> interactorProvider,
            Provider<AnalyticsTracker> trackerProvider) {
        // Arguments are stored without null checks; a null provider fails only when get() calls
        // it.
        this.programResourcesProvider = programResourcesProvider;
        this.eventRunnerProvider = eventRunnerProvider;
        this.routerProvider = routerProvider;
        this.scopeProvider = scopeProvider;
        this.interactorProvider = interactorProvider;
        this.trackerProvider = trackerProvider;
    }

    /**
     * Static counterpart of the constructor. It keeps the provider order: program resources, event
     * runner, router, scope, interactor, tracker.
     */
    public static DirectionalFocusViewModelFactory create(
            Provider<ProgramResourceFactory> programResourcesProvider,
            Provider<EventRunner> eventRunnerProvider, Provider<HomeRouter> routerProvider,
            Provider<ScopeProvider> scopeProvider, Provider<DorneviaSdkInteractor> interactorProvider,
            Provider<AnalyticsTracker> trackerProvider) {
        // Passes its arguments straight through, so two create() calls with the same providers
        // give two distinct but equivalent factories.
        return new DirectionalFocusViewModelFactory(programResourcesProvider, eventRunnerProvider,
                routerProvider, scopeProvider, interactorProvider, trackerProvider);
    }

    /**
     * Builds the view model from resolved values, bypassing the providers. Argument order follows
     * the view model constructor.
     */
    public static DirectionalFocusViewModel newInstance(ProgramResourceFactory programResourcesFactory,
            EventRunner eventRunner, HomeRouter router, ScopeProvider coroutineProvider,
            DorneviaSdkInteractor interactor, AnalyticsTracker tracker) {
        // The only place the view model is constructed here, so a change to its constructor
        // signature needs matching edits to this method and to get().
        return new DirectionalFocusViewModel(programResourcesFactory, eventRunner, router,
                coroutineProvider, interactor, tracker);
    }

    /**
     * If any provider throws, the exception propagates and no view model is built, though the
     * providers queried before it have already been resolved.
     */
    @Override
    public DirectionalFocusViewModel get() {
        // Each provider is queried once per call, in argument order.
        return newInstance(programResourcesProvider.get(), eventRunnerProvider.get(),
                routerProvider.get(), scopeProvider.get(), interactorProvider.get(),
                trackerProvider.get());
    }
}
