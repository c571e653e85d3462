/*
 * Builds HomeConsentViewModel objects for injection from seven providers: the interactor, consent
 * interactor, consent validator, scope provider, router and the two datasharing types. The
 * constructor and create only store the providers. get resolves all seven in argument order each
 * time it is called and passes the results through newInstance, which forwards them unchanged to
 * the view model constructor. Field names such as consentStatusProvider and consentStoreProvider
 * only label positions; their types decide what each one carries.
 */
package com.dornevia.android.pa.ui.home;

import com.dornevia.android.pa.sharing.model.HcpDatasharingType;
import com.dornevia.android.pa.sharing.model.DorneviaDatasharingType;
import com.dornevia.android.pa.sharing.interactor.ConsentInteractor;
import com.dornevia.android.pa.sharing.interactor.ConsentValidator;
import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.router.home.HomeRouter;
import com.dornevia.android.sdk.coroutines.ScopeProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeConsentViewModelFactory implements Factory<HomeConsentViewModel> {
    private final Provider<DorneviaSdkInteractor> interactorProvider;

    private final Provider<ConsentInteractor> consentProvider;

    private final Provider<ConsentValidator> consentTrackerProvider;

    private final Provider<ScopeProvider> sdkProvider;

    private final Provider<HomeRouter> routerProvider;

    /**
     * Carries the HcpDatasharingType value, which is read once per get call.
     */
    private final Provider<HcpDatasharingType> consentStatusProvider;

    private final Provider<DorneviaDatasharingType> consentStoreProvider;

    /**
     * Fields keep providers in argument position. The two datasharing providers differ only by
     * type: HcpDatasharingType first, then DorneviaDatasharingType.
     */
    public HomeConsentViewModelFactory(Provider<DorneviaSdkInteractor> interactorProvider,
            Provider<ConsentInteractor> consentProvider,
            Provider<ConsentValidator> consentTrackerProvider,
            Provider<ScopeProvider> sdkProvider, Provider<HomeRouter> routerProvider,
            Provider<HcpDatasharingType> consentStatusProvider,
            Provider<DorneviaDatasharingType> consentStoreProvider) {
        this.interactorProvider = interactorProvider;
        this.consentProvider = consentProvider;
        this.consentTrackerProvider = consentTrackerProvider;
        this.sdkProvider = sdkProvider;
        this.routerProvider = routerProvider;
        this.consentStatusProvider = consentStatusProvider;
        this.consentStoreProvider = consentStoreProvider;
    }

    /**
     * Static entry point that is equivalent to calling the constructor and keeps the same
     * seven-argument order.
     */
    public static HomeConsentViewModelFactory create(
            Provider<DorneviaSdkInteractor> interactorProvider,
            Provider<ConsentInteractor> consentProvider,
            Provider<ConsentValidator> consentTrackerProvider,
            Provider<ScopeProvider> sdkProvider, Provider<HomeRouter> routerProvider,
            Provider<HcpDatasharingType> consentStatusProvider,
            Provider<DorneviaDatasharingType> consentStoreProvider) {
        return new HomeConsentViewModelFactory(interactorProvider, consentProvider,
                consentTrackerProvider, sdkProvider, routerProvider, consentStatusProvider,
                consentStoreProvider);
    }

    /**
     * Takes resolved values rather than providers, so callers can build the view model without any
     * Provider wrappers; the order must match HomeConsentViewModel's constructor.
     */
    public static HomeConsentViewModel newInstance(DorneviaSdkInteractor interactorProvider,
            ConsentInteractor consentProvider, ConsentValidator consentTrackerProvider,
            ScopeProvider sdkProvider, HomeRouter routerProvider,
            HcpDatasharingType consentStatusProvider,
            DorneviaDatasharingType consentStoreProvider) {
        return new HomeConsentViewModel(interactorProvider, consentProvider, consentTrackerProvider,
                sdkProvider, routerProvider, consentStatusProvider, consentStoreProvider);
    }

    /**
     * Each call yields a new HomeConsentViewModel. If any provider throws, construction stops
     * before the view model is created.
     */
    @Override
    public HomeConsentViewModel get() {
        return newInstance(interactorProvider.get(), consentProvider.get(),
                consentTrackerProvider.get(), sdkProvider.get(), routerProvider.get(),
                consentStatusProvider.get(), consentStoreProvider.get());
    }
}
