package com.dornevia.android.pa.di;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;

import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.hearing.tracking.LocalStorageAnalyticsTracker;
import com.dornevia.android.hearing.util.AndroidResourceResolver;
import com.dornevia.android.hearing.util.ConnectionStateFactory;
import com.dornevia.android.hearing.util.LocaleChangeTracker;
import com.dornevia.android.hearing.util.LocationPermissionChecker;
import com.dornevia.android.hearing.util.StateController;
import com.dornevia.android.hearing.util.SupervisedCoroutineScope;
import com.dornevia.android.pa.di.worker.AppWorkerFactory;
import com.dornevia.android.pa.di.worker.WorkerFactoryMap;
import com.dornevia.android.pa.fixme.FixMeMockDataSupplier;
import com.dornevia.android.pa.location.LocationService;
import com.dornevia.android.pa.location.LocationServiceMembersInjector;
import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.observable.FirmwareUpdateInteractor;
import com.dornevia.android.pa.pafirmwareupdate.FirmwareUpdateActivity;
import com.dornevia.android.pa.pafirmwareupdate.FirmwareUpdateFragment;
import com.dornevia.android.pa.pafirmwareupdate.FirmwareUpdateGooglePlayFragment;
import com.dornevia.android.pa.pafirmwareupdate.FirmwareUpdateInfoFragment;
import com.dornevia.android.pa.pafirmwareupdate.FirmwareUpdateViewModel;
import com.dornevia.android.pa.pafirmwareupdate.FirmwareUpdateViewModelFactory;
import com.dornevia.android.pa.pafirmwareupdate.SomethingWentWrongFragment;
import com.dornevia.android.pa.personalprograms.ConnectionMonitor;
import com.dornevia.android.pa.personalprograms.PersonalProgramFactory;
import com.dornevia.android.pa.personalprograms.ProgramResourceFactory;
import com.dornevia.android.pa.preferences.AppPreferences;
import com.dornevia.android.pa.preferences.DemoSpecificationCache;
import com.dornevia.android.pa.preferences.SessionPreferences;
import com.dornevia.android.pa.preferences.UserPreferencesFactory;
import com.dornevia.android.pa.router.connection.ConnectionRouter;
import com.dornevia.android.pa.router.connection.ConnectionRouterImpl;
import com.dornevia.android.pa.router.firmware_update.FirmwareUpdaterRouter;
import com.dornevia.android.pa.router.firmware_update.FirmwareUpdaterRouterImpl;
import com.dornevia.android.pa.router.home.HomeRouter;
import com.dornevia.android.pa.router.home.HomeRouterImpl;
import com.dornevia.android.pa.router.splash.SplashRouterImpl;
import com.dornevia.android.pa.sharing.interactor.ConsentInteractor;
import com.dornevia.android.pa.sharing.interactor.ConsentValidator;
import com.dornevia.android.pa.tracking.appcenter.CompositeTracker;
import com.dornevia.android.pa.ui.base.BaseDaggerActivity;
import com.dornevia.android.pa.ui.base.BaseDaggerActivityMembersInjector;
import com.dornevia.android.pa.ui.base.BaseFragment;
import com.dornevia.android.pa.ui.base.BaseFragmentMembersInjector;
import com.dornevia.android.pa.ui.base.ConnectionStateViewModel;
import com.dornevia.android.pa.ui.base.NoArgsFactory;
import com.dornevia.android.pa.ui.connection.ConnectionActivity;
import com.dornevia.android.pa.ui.connection.ConnectionFragment;
import com.dornevia.android.pa.ui.connection.ConnectionViewModel;
import com.dornevia.android.pa.ui.connection.ConnectionViewModelFactory;
import com.dornevia.android.pa.ui.connectionguide.ConnectionGuideFragment;
import com.dornevia.android.pa.ui.connectionguide.ConnectionGuideViewModel;
import com.dornevia.android.pa.ui.connectionguide.ConnectionGuideViewModelFactory;
import com.dornevia.android.pa.ui.connectionguide.HaOffOnHelpDialog;
import com.dornevia.android.pa.ui.fcg.notifications.ReminderWorker;
import com.dornevia.android.pa.ui.inapppairing.data.PairingConfig;
import com.dornevia.android.pa.ui.inapppairing.data.PairingStoreFactory;
import com.dornevia.android.pa.ui.inapppairing.success.SuccessPairingActivity;
import com.dornevia.android.pa.ui.inapppairing.success.SuccessPairingViewModel;
import com.dornevia.android.pa.ui.inapppairing.success.SuccessPairingViewModelFactory;
import com.dornevia.android.pa.ui.locationprimer.LocationPrimerFragment;
import com.dornevia.android.pa.ui.locationprimer.LocationViewModel;
import com.dornevia.android.pa.ui.locationprimer.LocationViewModelFactory;
import com.dornevia.android.pa.ui.splash.SplashActivity;
import com.dornevia.android.pa.ui.splash.SplashFragment;
import com.dornevia.android.pa.ui.splash.SplashViewModel;
import com.dornevia.android.pa.ui.splash.SplashViewModelFactory;
import com.dornevia.android.pa.ui.termsofuse.TermsOfUseFragment;
import com.dornevia.android.pa.ui.termsofuse.TermsOfUseViewModel;
import com.dornevia.android.pa.ui.termsofuse.TermsOfUseViewModelFactory;
import com.dornevia.android.patientapp.DorneviaApp;
import com.dornevia.android.sdk.BuildConfig;
import com.dornevia.android.sdk.DorneviaSdk;
import com.dornevia.android.sdk.app.di.SdkComponent2;
import com.dornevia.android.sdk.connection.mapping.ConnectionFlowStateMapper;
import com.dornevia.android.sdk.connection.mapping.ConnectionStateMapper;
import com.dornevia.android.sdk.connection.mapping.ConnectionStatePairMapper;
import com.dornevia.android.sdk.coroutines.ScopeProvider;
import com.dornevia.android.sdk.engine.mixer.SoundMixerCalculator;
import com.dornevia.android.sdk.fitting.store.PreferencesProvider;
import com.dornevia.android.sdk.fitting.store.PreferencesSettingsStore;
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.PersonalProgramDaoProvider;
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.ProgramPreferencesDaoProvider;
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.ProgramPreferencesRepositoryFactory;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;
import com.google.gson.Gson;

import java.util.Map;

import javax.inject.Provider;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;

/**
 * The app's graph, in the form Dagger generates it, on top of the SDK component: the app-wide
 * objects (one each, made on first use), the routers and view models (new on each request), the
 * injectors of the activities, fragments, dialogs and services, and the worker factories.
 */
public final class AppComponent {

    private final DorneviaApp app;

    private final SdkComponent2 sdkComponent;

    private Provider<DorneviaSdk> sdkProvider;

    private Provider<ScopeProvider> scopeProvider;

    private Provider<SharedPreferences> commonPreferencesProvider;

    private Provider<AppPreferences> appPreferencesProvider;

    private Provider<SessionPreferences> sessionPreferencesProvider;

    private Provider<DorneviaSdkInteractor> interactorProvider;

    private Provider<DemoSpecificationCache> demoSpecificationCacheProvider;

    private Provider<ConnectionMonitor> connectionMonitorProvider;

    private Provider<ProgramPreferencesDaoProvider> programPreferencesDaoProvider;

    private Provider<PersonalProgramDaoProvider> personalProgramDaoProvider;

    private Provider<PreferencesProvider> preferencesProvider;

    private Provider<ProgramResourceFactory> programResourceFactoryProvider;

    private Provider<LocalStorageAnalyticsTracker> localStorageTrackerProvider;

    private Provider<AnalyticsTracker> analyticsTrackerProvider;

    private Provider<PairingConfig> pairingConfigProvider;

    private Provider<StateController> stateControllerProvider;

    private Provider<ConsentInteractor> consentInteractorProvider;

    private Provider<ConsentValidator> consentValidatorProvider;

    private Provider<FixMeMockDataSupplier> fixMeMockDataSupplierProvider;

    private Provider<LocaleChangeTracker> localeChangeTrackerProvider;

    private Provider<LocationPermissionChecker> locationPermissionCheckerProvider;

    private Provider<SettingsClient> settingsClientProvider;

    private Provider<FusedLocationProviderClient> fusedLocationProvider;

    private Provider<AndroidResourceResolver> resourceResolverProvider;

    private Provider<ConnectionRouter> connectionRouterProvider;

    private Provider<HomeRouter> homeRouterProvider;

    private Provider<Boolean> developerOptionsEnabledProvider;

    private Provider<FirmwareUpdaterRouter> firmwareUpdaterRouterProvider;

    private Provider<FirmwareUpdateInteractor> firmwareUpdateInteractorProvider;

    private Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    private Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

    private AppComponent(DorneviaApp app, SdkComponent2 sdkComponent) {
        this.app = app;
        this.sdkComponent = sdkComponent;
        initialize();
    }

    public static AppComponent create(DorneviaApp app, SdkComponent2 sdkComponent) {
        return new AppComponent(dagger.internal.Preconditions.checkNotNull(app),
                dagger.internal.Preconditions.checkNotNull(sdkComponent));
    }

    private void initialize() {
        this.sdkProvider = InstanceFactory.create(sdkComponent.getSdkOptions());
        this.scopeProvider = memoised(SupervisedCoroutineScope::new);
        this.commonPreferencesProvider = memoised(() -> PreferencesSettingsStore.getCommonPreferences(app));
        this.appPreferencesProvider = DoubleCheck.provider(UserPreferencesFactory.create(sdkComponent::getSettingsRepository, commonPreferencesProvider));
        this.sessionPreferencesProvider = memoised(SessionPreferences::new);
        this.interactorProvider = memoised(() -> new DorneviaSdkInteractor(sdkProvider.get(), scopeProvider.get()));
        this.demoSpecificationCacheProvider = memoised(() -> new DemoSpecificationCache(sdkComponent.getDemoModeSpecification()));
        this.connectionMonitorProvider = memoised(() -> new ConnectionMonitor(sdkComponent.getDemoModeSpecification()));
        this.programPreferencesDaoProvider = DoubleCheck.provider(ProgramPreferencesRepositoryFactory.create(sdkProvider,
                sdkComponent::getProgramPreferencesDatabase, sdkComponent::getDemoProgramPreferencesDatabase));
        this.personalProgramDaoProvider = sdkComponent::getPersonalProgramRepository;
        this.preferencesProvider = sdkComponent::getSettingsRepository;
        this.programResourceFactoryProvider = DoubleCheck.provider(PersonalProgramFactory.create(() -> app, sdkProvider,
                scopeProvider, connectionMonitorProvider, programPreferencesDaoProvider));
        this.developerOptionsEnabledProvider = InstanceFactory.create(BuildConfig.EMULATED_BLE);
        this.localStorageTrackerProvider = memoised(() -> new LocalStorageAnalyticsTracker(app, new Gson(), developerOptionsEnabledProvider.get()));
        this.analyticsTrackerProvider = memoised(() -> {
            CompositeTracker trackers = new CompositeTracker();
            trackers.addTracker(localStorageTrackerProvider.get());
            return new AnalyticsTracker(scopeProvider.get(), new SoundMixerCalculator.CalculatorPool(),
                    programResourceFactoryProvider.get(), resourceResolverProvider.get(), trackers);
        });
        this.pairingConfigProvider = memoised(PairingStoreFactory.create(sdkComponent::getPairingDatabase, sdkProvider)::get);
        this.stateControllerProvider = memoised(ConnectionStateFactory.create(interactorProvider::get, pairingConfigProvider, scopeProvider)::get);
        this.consentInteractorProvider = memoised(ConsentInteractor::new);
        this.consentValidatorProvider = memoised(() -> new ConsentValidator(consentInteractorProvider.get(), appPreferencesProvider.get()));
        this.fixMeMockDataSupplierProvider = memoised(FixMeMockDataSupplier::new);
        this.localeChangeTrackerProvider = memoised(LocaleChangeTracker::new);
        this.locationPermissionCheckerProvider = memoised(() -> new LocationPermissionChecker(app, appPreferencesProvider.get()));
        this.settingsClientProvider = memoised(() -> LocationServices.getSettingsClient(app));
        this.fusedLocationProvider = memoised(() -> LocationServices.getFusedLocationProviderClient(app));
        this.resourceResolverProvider = memoised(() -> new AndroidResourceResolver(app));
        this.connectionRouterProvider = () -> new ConnectionRouterImpl(analyticsTrackerProvider.get());
        this.homeRouterProvider = () -> new HomeRouterImpl(analyticsTrackerProvider.get());
        this.firmwareUpdaterRouterProvider = () -> new FirmwareUpdaterRouterImpl(analyticsTrackerProvider.get());
        this.firmwareUpdateInteractorProvider = memoised(() -> new FirmwareUpdateInteractor(sdkProvider.get(),
                analyticsTrackerProvider.get(), sdkProvider.get().getFirmwareConfiguration()));
        this.viewModelFactoryProvider = memoised(() -> new ViewModelFactory(viewModelCreators()));
        this.androidInjectorProvider = memoised(() -> DispatchingAndroidInjector_Factory.newInstance(androidInjectorFactories(),
                MapBuilder.<String, Provider<AndroidInjector.Factory<?>>>newMapBuilder(0).build()));
    }

    private static <T> Provider<T> memoised(dagger.internal.Provider<T> provider) {
        return DoubleCheck.provider(provider);
    }

    /**
     * Each view model from its factory; every request builds a new one.
     */
    private Map<Class<? extends ViewModel>, Provider<? extends ViewModel>> viewModelCreators() {
        return MapBuilder.<Class<? extends ViewModel>, Provider<? extends ViewModel>>newMapBuilder(8)
                .put(ConnectionStateViewModel.class, com.dornevia.android.pa.ui.base.ConnectionViewModelFactory.create(
                        interactorProvider::get, connectionRouterProvider, demoSpecificationCacheProvider,
                        connectionMonitorProvider, programPreferencesDaoProvider, personalProgramDaoProvider,
                        preferencesProvider, appPreferencesProvider, stateControllerProvider))
                .put(SplashViewModel.class, SplashViewModelFactory.create(appPreferencesProvider, SplashRouterImpl::new))
                .put(TermsOfUseViewModel.class, TermsOfUseViewModelFactory.create(appPreferencesProvider, connectionRouterProvider))
                .put(ConnectionViewModel.class, ConnectionViewModelFactory.create(interactorProvider::get,
                        consentInteractorProvider, consentValidatorProvider, appPreferencesProvider,
                        connectionRouterProvider, demoSpecificationCacheProvider, connectionMonitorProvider,
                        programPreferencesDaoProvider, personalProgramDaoProvider, preferencesProvider,
                        sessionPreferencesProvider, developerOptionsEnabledProvider, analyticsTrackerProvider,
                        stateControllerProvider, fixMeMockDataSupplierProvider))
                .put(LocationViewModel.class, LocationViewModelFactory.create(consentInteractorProvider,
                        appPreferencesProvider, sessionPreferencesProvider, connectionRouterProvider,
                        homeRouterProvider, () -> interactorProvider.get().getConnectionStatesMapper(),
                        analyticsTrackerProvider, settingsClientProvider, resourceResolverProvider,
                        interactorProvider::get))
                .put(ConnectionGuideViewModel.class, ConnectionGuideViewModelFactory.create(interactorProvider,
                        connectionRouterProvider, scopeProvider))
                .put(SuccessPairingViewModel.class, SuccessPairingViewModelFactory.create(scopeProvider,
                        analyticsTrackerProvider, homeRouterProvider, interactorProvider::get,
                        sessionPreferencesProvider))
                .put(FirmwareUpdateViewModel.class, FirmwareUpdateViewModelFactory.create(interactorProvider,
                        consentInteractorProvider, firmwareUpdaterRouterProvider, appPreferencesProvider,
                        sessionPreferencesProvider, firmwareUpdateInteractorProvider, resourceResolverProvider::get,
                        () -> sdkProvider.get().getAcceptedModels(), () -> sdkProvider.get().getBrandConfiguration(),
                        () -> sdkProvider.get().getFirmwareConfiguration(), analyticsTrackerProvider))
                .build();
    }

    /**
     * What dagger-android's @ContributesAndroidInjector bindings give: for each class that injects
     * itself, a factory of the injector that sets its fields.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> androidInjectorFactories() {
        return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(15)
                .put(SplashActivity.class, () -> instance -> this::injectBaseDaggerActivity)
                .put(ConnectionActivity.class, () -> instance -> this::injectBaseDaggerActivity)
                .put(SuccessPairingActivity.class, () -> instance -> this::injectBaseDaggerActivity)
                .put(FirmwareUpdateActivity.class, () -> instance -> this::injectBaseDaggerActivity)
                .put(SplashFragment.class, () -> instance -> this::injectBaseFragment)
                .put(TermsOfUseFragment.class, () -> instance -> this::injectBaseFragment)
                .put(ConnectionFragment.class, () -> instance -> this::injectBaseFragment)
                .put(LocationPrimerFragment.class, () -> instance -> this::injectBaseFragment)
                .put(ConnectionGuideFragment.class, () -> instance -> this::injectBaseFragment)
                .put(FirmwareUpdateInfoFragment.class, () -> instance -> this::injectBaseFragment)
                .put(FirmwareUpdateFragment.class, () -> instance -> this::injectBaseFragment)
                .put(FirmwareUpdateGooglePlayFragment.class, () -> instance -> this::injectBaseFragment)
                .put(SomethingWentWrongFragment.class, () -> instance -> this::injectBaseFragment)
                .put(HaOffOnHelpDialog.class, () -> instance -> this::injectHaOffOnHelpDialog)
                .put(LocationService.class, () -> instance -> this::injectLocationService)
                .build();
    }

    private void injectBaseDaggerActivity(Object instance) {
        BaseDaggerActivity activity = (BaseDaggerActivity) instance;
        BaseDaggerActivityMembersInjector.injectAndroidInjector(activity, androidInjectorProvider.get());
        BaseDaggerActivityMembersInjector.injectApp(activity, app);
        BaseDaggerActivityMembersInjector.injectPreferences(activity, appPreferencesProvider.get());
        BaseDaggerActivityMembersInjector.injectRepository(activity, localeChangeTrackerProvider.get());
        BaseDaggerActivityMembersInjector.injectSession(activity, locationPermissionCheckerProvider.get());
        BaseDaggerActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        BaseDaggerActivityMembersInjector.injectTrackerManager(activity, analyticsTrackerProvider.get());
        BaseDaggerActivityMembersInjector.injectNavigator(activity, app.getActivityTracker());
    }

    private void injectBaseFragment(Object instance) {
        BaseFragment fragment = (BaseFragment) instance;
        DaggerFragment_MembersInjector.injectAndroidInjector(fragment, androidInjectorProvider.get());
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        BaseFragmentMembersInjector.injectSettings(fragment, sessionPreferencesProvider.get());
        BaseFragmentMembersInjector.injectRepository(fragment, appPreferencesProvider.get());
        BaseFragmentMembersInjector.injectController(fragment, NoArgsFactory.create());
        BaseFragmentMembersInjector.injectTrackerManager(fragment, analyticsTrackerProvider.get());
        BaseFragmentMembersInjector.injectNavigator(fragment, app.getActivityTracker());
    }

    private void injectHaOffOnHelpDialog(Object instance) {
        DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector((HaOffOnHelpDialog) instance, androidInjectorProvider.get());
    }

    private void injectLocationService(Object instance) {
        LocationService service = (LocationService) instance;
        LocationServiceMembersInjector.injectInteractor(service, interactorProvider.get());
        LocationServiceMembersInjector.injectLocationClient(service, fusedLocationProvider.get());
        LocationServiceMembersInjector.injectTracker(service, app.getActivityTracker());
        LocationServiceMembersInjector.injectSettings(service, settingsClientProvider.get());
    }

    public DispatchingAndroidInjector<Object> androidInjector() {
        return androidInjectorProvider.get();
    }

    /**
     * The worker factory WorkManager is configured with: each worker with its AppWorkerFactory.
     */
    public WorkerFactory workerFactory() {
        return new WorkerFactoryMap(MapBuilder.<Class<? extends ListenableWorker>, Provider<AppWorkerFactory>>newMapBuilder(1)
                .put(ReminderWorker.class, ReminderWorker.ReminderWorkerFactory::new)
                .build());
    }

    public AppPreferences appPreferences() {
        return appPreferencesProvider.get();
    }

    public DorneviaSdkInteractor interactor() {
        return interactorProvider.get();
    }

    public Context context() {
        return app;
    }
}
