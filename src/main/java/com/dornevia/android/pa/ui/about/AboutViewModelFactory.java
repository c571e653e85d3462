package com.dornevia.android.pa.ui.about;

import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.router.home.HomeRouter;
import com.dornevia.android.sdk.coroutines.ScopeProvider;
import com.dornevia.android.sdk.firmware.FirmwareHeader;

import d.c.c_2;

/**
 * Creates a new AboutViewModel on every get(), and nothing is cached between calls.
 */
public final class AboutViewModelFactory implements c_2<AboutViewModel> {
    private final e.a.a<DorneviaSdkInteractor> interactor;

    private final e.a.a<HomeRouter> router;

    /**
     * The names do not describe the contents here. settings holds the ScopeProvider and analytics
     * holds the FirmwareHeader.
     */
    private final e.a.a<ScopeProvider> settings;

    private final e.a.a<FirmwareHeader> analytics;

    public AboutViewModelFactory(e.a.a<DorneviaSdkInteractor> interactor, e.a.a<HomeRouter> router,
                                 e.a.a<ScopeProvider> scopeProvider, e.a.a<FirmwareHeader> header) {
        this.interactor = interactor;
        this.router = router;
        this.settings = scopeProvider;
        this.analytics = header;
    }

    public static AboutViewModelFactory create(e.a.a<DorneviaSdkInteractor> interactor, e.a.a<HomeRouter> router,
                                               e.a.a<ScopeProvider> scopeProvider, e.a.a<FirmwareHeader> header) {
        return new AboutViewModelFactory(interactor, router, scopeProvider, header);
    }

    public static AboutViewModel create(DorneviaSdkInteractor dorneviaSdkInteractor, HomeRouter homeRouter,
                                        ScopeProvider scopeProvider, FirmwareHeader header) {
        return new AboutViewModel(dorneviaSdkInteractor, homeRouter, scopeProvider, header);
    }

    @Override
    public AboutViewModel get() {
        // The arguments follow the AboutViewModel constructor order, with the FirmwareHeader
        // passed last.
        return create(
                interactor.get(),
                router.get(),
                settings.get(),
                analytics.get());
    }
}
