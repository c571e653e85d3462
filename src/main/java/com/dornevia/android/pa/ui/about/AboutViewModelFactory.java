/*
 * Creates AboutViewModel instances for Dagger from four providers stored at construction. get()
 * resolves each one and passes the values to the static create overload, which calls the
 * AboutViewModel constructor. Nothing is cached, so every get() produces a fresh view model.
 */
package com.dornevia.android.pa.ui.about;

import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.router.home.HomeRouter;
import com.dornevia.android.sdk.coroutines.ScopeProvider;
import com.dornevia.android.sdk.firmware.FirmwareHeader;

import dagger.internal.Factory;

public final class AboutViewModelFactory implements Factory<AboutViewModel> {
    private final javax.inject.Provider<DorneviaSdkInteractor> interactor;

    private final javax.inject.Provider<HomeRouter> router;

    /**
     * settings holds the ScopeProvider source and analytics the FirmwareHeader source. get()
     * passes their values third and fourth, matching the constructor's parameter order.
     */
    private final javax.inject.Provider<ScopeProvider> settings;

    private final javax.inject.Provider<FirmwareHeader> analytics;

    public AboutViewModelFactory(javax.inject.Provider<DorneviaSdkInteractor> interactor, javax.inject.Provider<HomeRouter> router,
                                 javax.inject.Provider<ScopeProvider> scopeProvider, javax.inject.Provider<FirmwareHeader> header) {
        this.interactor = interactor;
        this.router = router;
        this.settings = scopeProvider;
        this.analytics = header;
    }

    /**
     * Only stores the providers; none of them is called until get().
     */
    public static AboutViewModelFactory create(javax.inject.Provider<DorneviaSdkInteractor> interactor, javax.inject.Provider<HomeRouter> router,
                                               javax.inject.Provider<ScopeProvider> scopeProvider, javax.inject.Provider<FirmwareHeader> header) {
        return new AboutViewModelFactory(interactor, router, scopeProvider, header);
    }

    public static AboutViewModel create(DorneviaSdkInteractor dorneviaSdkInteractor, HomeRouter homeRouter,
                                        ScopeProvider scopeProvider, FirmwareHeader header) {
        return new AboutViewModel(dorneviaSdkInteractor, homeRouter, scopeProvider, header);
    }

    @Override
    public AboutViewModel get() {
        return create(
                interactor.get(),
                router.get(),
                settings.get(),
                analytics.get());
    }
}
