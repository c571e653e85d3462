/*
 * Builds the app's object graph from providers. create checks both arguments, the constructor
 * stores them, and initialize assigns every provider field. The public accessors, the view model
 * factory, the Android injector and the worker factory then draw from those fields. Providers
 * wrapped by DoubleCheck build their object on the first get and return that object from then on.
 * Plain lambdas build a new object on every get. Lambdas read other provider fields only when they
 * are called. Method references such as interactorProvider::get, and providers passed as
 * arguments, are read when initialize reaches them, so those fields must already be assigned.
 */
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
import com.dornevia.android.hearing.util.LocationSettingsStandIn;
import com.dornevia.android.hearing.util.StateController;
import com.dornevia.android.hearing.util.SupervisedCoroutineScope;
import com.dornevia.android.pa.consent.worker.ConsentStatusWorker;
import com.dornevia.android.pa.datacollection.database.DataCollectionDatabase;
import com.dornevia.android.pa.datasharing.DataCollectionManager;
import com.dornevia.android.pa.datasharing.DataSharingTask;
import com.dornevia.android.pa.datasharing.ProgramEventParser;
import com.dornevia.android.pa.datasharing.SslContract;
import com.dornevia.android.pa.event.model.ProgramEventFactory;
import com.dornevia.android.pa.program.model.ProgramRequestFactory;
import com.dornevia.android.pa.tracking.logging.TrackingLogger;
import com.dornevia.android.pa.di.module.NetworkModule;
import com.dornevia.android.pa.di.worker.AppWorkerFactory;
import com.dornevia.android.pa.di.worker.WorkerFactoryMap;
import com.dornevia.android.pa.fixme.FixMeMockDataSupplier;
import com.dornevia.android.pa.fixme.FixMeRepository;
import com.dornevia.android.pa.fixme.FixMeService;
import com.dornevia.android.pa.fixme.SystemStopwatch;
import com.dornevia.android.pa.interactivepersonalization.tagging.SslTaggingFragment;
import com.dornevia.android.pa.interactivepersonalization.tagging.SslTaggingViewModel;
import com.dornevia.android.pa.router.fixme.FixMeRouterImpl;
import com.dornevia.android.pa.ui.fixme.FixMeCreatingFragment;
import com.dornevia.android.pa.ui.fixme.FixMeDataFactory;
import com.dornevia.android.pa.ui.fixme.FixMeRecommendationsFragment;
import com.dornevia.android.pa.ui.fixme.FixMeRecommendationsFragmentMembersInjector;
import com.dornevia.android.pa.ui.fixme.FixMeStateFactory;
import com.dornevia.android.pa.ui.fixme.FixMeViewModel;
import com.dornevia.android.pa.ui.fixme.FixMeViewModelFactory;
import com.dornevia.android.pa.ui.fixme.recommendation.RecommendationAdapter;
import com.dornevia.android.pa.ui.ssl.ActivityFieldInjector;
import com.dornevia.android.pa.ui.ssl.LearnMoreDialogFragment;
import com.dornevia.android.pa.ui.ssl.SslActivity;
import com.dornevia.android.pa.ui.ssl.SslActivityInjector;
import com.dornevia.android.pa.views.routing.TaggingRouterImpl;
import com.dornevia.android.pa.layoutengine.ItemRenderer;
import com.dornevia.android.pa.layoutengine.TroubleshootingViewModel;
import com.dornevia.android.pa.layoutengine.TroubleshootingViewModelFactory;
import com.dornevia.android.pa.location.FusedLocationStandIn;
import com.dornevia.android.pa.location.GeofenceIntentService;
import com.dornevia.android.pa.location.GeofenceIntentServiceMembersInjector;
import com.dornevia.android.pa.location.GeofenceManager;
import com.dornevia.android.pa.location.GeofenceManagerFactory;
import com.dornevia.android.pa.location.LocationEventHandler;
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
import com.dornevia.android.pa.router.inapppairing.InAppPairingRouter;
import com.dornevia.android.pa.router.inapppairing.InAppPairingRouterImpl;
import com.dornevia.android.pa.router.splash.SplashRouterImpl;
import com.dornevia.android.pa.router.save_program.SaveProgramRouterImpl;
import com.dornevia.android.pa.ui.save_program.ChangeNameFragment;
import com.dornevia.android.pa.ui.save_program.SaveProgramActivity;
import com.dornevia.android.pa.interactivepersonalization.ipparent.IpEngineSupplier;
import com.dornevia.android.pa.interactivepersonalization.ipparent.IpStepsActivity;
import com.dornevia.android.pa.interactivepersonalization.ipparent.IpStepsViewModel;
import com.dornevia.android.pa.interactivepersonalization.progress.ProgressionThresholdProvider;
import com.dornevia.android.pa.interactivepersonalization.ipchild.IpChildFragment;
import com.dornevia.android.pa.interactivepersonalization.progress.IpProgressFragment;
import com.dornevia.android.pa.interactivepersonalization.progress.IpProgressViewModel;
import com.dornevia.android.pa.views.routing.RouterImpl;
import com.dornevia.android.pa.ui.save_program.SaveProgramViewModel;
import com.dornevia.android.pa.ui.save_program.SaveProgramViewModelFactory;
import com.dornevia.android.pa.ui.save_program.change_icon.ChangeIconFragment;
import com.dornevia.android.pa.sharing.interactor.ConsentInteractor;
import com.dornevia.android.pa.sharing.interactor.ConsentService;
import com.dornevia.android.pa.sharing.interactor.ConsentValidator;
import com.dornevia.android.pa.sharing.model.DorneviaDatasharingType;
import com.dornevia.android.pa.sharing.model.HcpDatasharingType;
import com.dornevia.android.pa.tracking.appcenter.CompositeTracker;
import com.dornevia.android.pa.tracking.appcenter.AppCenterTracker;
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
import com.dornevia.android.pa.ui.fcg.FcgViewModel;
import com.dornevia.android.pa.ui.fcg.GuideContent;
import com.dornevia.android.pa.ui.fcg.MyGuideFragment;
import com.dornevia.android.pa.ui.fcg.adapter.FcgMainAdapter;
import com.dornevia.android.pa.ui.fcg.adapter.RecyclerAdapter;
import com.dornevia.android.pa.ui.fcg.courses.ArticleAdapter;
import com.dornevia.android.pa.ui.fcg.courses.ArticleFragment;
import com.dornevia.android.pa.ui.fcg.courses.CoursesMainFragment;
import com.dornevia.android.pa.ui.fcg.courses.CoursesViewModel;
import com.dornevia.android.pa.ui.fcg.courses.courses.details.CourseDetailsAdapter;
import com.dornevia.android.pa.ui.fcg.courses.courses.details.CourseDetailsFragment;
import com.dornevia.android.pa.ui.fcg.g.FcgRouter;
import com.dornevia.android.pa.ui.fcg.g.FcgRouterImpl;
import com.dornevia.android.pa.ui.fcg.notifications.NotificationsFragment;
import com.dornevia.android.pa.ui.fcg.notifications.NotificationsViewModel;
import com.dornevia.android.pa.ui.fcg.notifications.ReminderWorker;
import com.dornevia.android.pa.ui.fcg.troubleshoot.TroubleshootingFragment;
import com.dornevia.android.pa.ui.fcg.troubleshoot.screens.SslSectionFactory;
import com.dornevia.android.pa.ui.ssl.SslActivityResultContract;
import com.dornevia.android.pa.ui.ssl.SslFragment;
import com.dornevia.android.pa.ui.ssl.SslFragmentInjector;
import com.dornevia.android.pa.ui.ssl.SslHomeViewModel;
import com.dornevia.android.pa.ui.ssl.SslHomeViewModelFactory;
import com.dornevia.android.pa.ui.fcg.troubleshoot.screens.TroubleshootScreenSupplier;
import com.dornevia.android.pa.ui.fcg.troubleshoot.screens.VideosAndInstructionsScreen;
import com.dornevia.android.pa.ui.fcg.videosandinstructions.VideosAndInstructionFragment;
import com.dornevia.android.pa.ui.fcg.videosandinstructions.VideosAndInstructionFragmentInjector;
import com.dornevia.android.pa.ui.fcg.videosandinstructions.VideosAndInstructionViewModel;
import com.dornevia.android.pa.ui.fcg.videosandinstructions.VideosAndInstructionViewModelFactory;
import com.dornevia.android.pa.ui.fcg.videosandinstructions.screens.VideoGuideItems;
import com.dornevia.android.pa.ui.consent.mydata.MyDataViewModel;
import com.dornevia.android.pa.ui.consent.ConsentActivity;
import com.dornevia.android.pa.ui.consent.ConsentViewModel;
import com.dornevia.android.pa.ui.consent.ConsentViewModelFactory;
import com.dornevia.android.pa.ui.consent.fragments.HcpConsentFragment;
import com.dornevia.android.pa.ui.consent.fragments.NewDataPolicyFragment;
import com.dornevia.android.pa.ui.consent.fragments.ReviewConsentFragment;
import com.dornevia.android.pa.ui.consent.fragments.ShareDataFragment;
import com.dornevia.android.pa.router.consent.ConsentRouterImpl;
import com.dornevia.android.pa.ui.inapppairing.AskForPermissionsFragment;
import com.dornevia.android.pa.ui.inapppairing.AskForPermissionsFragmentInjector;
import com.dornevia.android.pa.ui.inapppairing.ChooseHATypeFragment;
import com.dornevia.android.pa.ui.inapppairing.InAppPairingActivity;
import com.dornevia.android.pa.ui.inapppairing.InAppPairingConnectionViewModel;
import com.dornevia.android.pa.ui.inapppairing.InAppPairingConnectionViewModelFactory;
import com.dornevia.android.pa.ui.inapppairing.InAppPairingCoordinatorFactory;
import com.dornevia.android.pa.ui.inapppairing.InAppPairingDialog;
import com.dornevia.android.pa.ui.inapppairing.InAppPairingFragmentViewModelInjector;
import com.dornevia.android.pa.ui.inapppairing.InAppPairingViewModel;
import com.dornevia.android.pa.ui.inapppairing.InAppPairingViewModelFactory;
import com.dornevia.android.pa.ui.inapppairing.PairingFragment;
import com.dornevia.android.pa.ui.inapppairing.PairingFragmentInjector;
import com.dornevia.android.pa.ui.inapppairing.TurnHaOffOnFragment;
import com.dornevia.android.pa.ui.inapppairing.adapter.PairedDeviceAdapter;
import com.dornevia.android.pa.ui.inapppairing.adapter.PairingPresenter;
import com.dornevia.android.pa.ui.home.HomeConsentViewModel;
import com.dornevia.android.pa.ui.home.HomeConsentViewModelFactory;
import com.dornevia.android.pa.ui.inapppairing.AskForPermissionsFragment;
import com.dornevia.android.pa.ui.inapppairing.AskForPermissionsFragmentInjector;
import com.dornevia.android.pa.ui.inapppairing.ChooseHATypeFragment;
import com.dornevia.android.pa.ui.inapppairing.InAppPairingActivity;
import com.dornevia.android.pa.ui.inapppairing.InAppPairingConnectionViewModel;
import com.dornevia.android.pa.ui.inapppairing.InAppPairingConnectionViewModelFactory;
import com.dornevia.android.pa.ui.inapppairing.InAppPairingCoordinatorFactory;
import com.dornevia.android.pa.ui.inapppairing.InAppPairingDialog;
import com.dornevia.android.pa.ui.inapppairing.InAppPairingFragmentViewModelInjector;
import com.dornevia.android.pa.ui.inapppairing.InAppPairingViewModel;
import com.dornevia.android.pa.ui.inapppairing.InAppPairingViewModelFactory;
import com.dornevia.android.pa.ui.inapppairing.PairingFragment;
import com.dornevia.android.pa.ui.inapppairing.PairingFragmentInjector;
import com.dornevia.android.pa.ui.inapppairing.TurnHaOffOnFragment;
import com.dornevia.android.pa.ui.inapppairing.adapter.PairedDeviceAdapter;
import com.dornevia.android.pa.ui.inapppairing.adapter.PairingPresenter;
import com.dornevia.android.pa.ui.inapppairing.data.PairingConfig;
import com.dornevia.android.pa.ui.inapppairing.data.PairingStoreFactory;
import com.dornevia.android.pa.ui.inapppairing.success.SuccessPairingActivity;
import com.dornevia.android.pa.ui.inapppairing.success.SuccessPairingViewModel;
import com.dornevia.android.pa.ui.inapppairing.success.SuccessPairingViewModelFactory;
import com.dornevia.android.pa.ui.addlocation.AddLocationFragment;
import com.dornevia.android.pa.ui.addlocation.AddLocationViewModel;
import com.dornevia.android.pa.ui.addlocation.AddLocationViewModelFactory;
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
import com.dornevia.android.pa.ui.videoguide.VideoGuidesViewModel;
import com.dornevia.android.pa.ui.videoguide.VideoPreviewFragment;
import com.dornevia.android.hearing.util.ConnectionHelperFactory;
import com.dornevia.android.hearing.util.UriResourceLoader;
import com.dornevia.android.pa.controls.dialogs.directionalfocus.DirectionalFocusFragment;
import com.dornevia.android.pa.controls.dialogs.directionalfocus.DirectionalFocusFragmentMembersInjector;
import com.dornevia.android.pa.controls.dialogs.directionalfocus.DirectionalFocusViewModel;
import com.dornevia.android.pa.controls.dialogs.directionalfocus.DirectionalFocusViewModelFactory;
import com.dornevia.android.pa.controls.programselector.ProgramsAdapter;
import com.dornevia.android.pa.datasharing.EventRunner;
import com.dornevia.android.pa.sharing.model.DorneviaDatasharingType;
import com.dornevia.android.pa.sharing.model.HcpDatasharingType;
import com.dornevia.android.pa.ui.home.*;
import com.dornevia.android.pa.ui.equalizer.EqualizerFragment;
import com.dornevia.android.pa.ui.equalizer.EqualizerViewModel;
import com.dornevia.android.pa.ui.equalizer.EqualizerViewModelFactory;
import com.dornevia.android.pa.ui.rightleftvolume.RightLeftVolumeFragment;
import com.dornevia.android.pa.ui.rightleftvolume.RightLeftVolumeViewModel;
import com.dornevia.android.pa.ui.rightleftvolume.RightLeftVolumeViewModelFactory;
import com.dornevia.android.pa.ui.soundmenu.SoundMenuActivity;
import com.dornevia.android.pa.ui.soundmenu.SoundMenuViewModel;
import com.dornevia.android.pa.ui.soundmenu.SoundMenuViewModelFactory;
import com.dornevia.android.pa.ui.soundmixer.SoundMixerFragment;
import com.dornevia.android.pa.ui.soundmixer.SoundMixerViewModel;
import com.dornevia.android.pa.ui.soundmixer.SoundMixerViewModelFactory;
import com.dornevia.android.pa.ui.tvvolume.TvVolumeFragment;
import com.dornevia.android.pa.ui.tvvolume.TvVolumeViewModel;
import com.dornevia.android.pa.ui.tvvolume.TvVolumeViewModelFactory;
import com.dornevia.android.pa.feedback.FeedbackPresenterFactory;
import com.dornevia.android.pa.feedback.FeedbackSettingsFactory;
import com.dornevia.android.pa.feedback.FeedbackStateFactory;
import com.dornevia.android.pa.feedback.FeedbackStore;
import com.dornevia.android.pa.feedback.SurveyService;
import com.dornevia.android.pa.feedback2.FeedbackLogStore;
import com.dornevia.android.pa.feedback2.FeedbackLogger;
import com.dornevia.android.pa.inappfeedback.database.InAppFeedbackDatabase;
import androidx.room.Room;
import com.dornevia.magnify.R;
import java.util.Locale;
import com.dornevia.android.pa.ui.more.MoreViewModel;
import com.dornevia.android.pa.ui.devoptions.DevOptionsFragment;
import com.dornevia.android.pa.ui.devoptions.DevOptionsViewModel;
import com.dornevia.android.pa.ui.consent.mydata.MyDataFragment;
import com.dornevia.android.pa.devtools.broadcast.DevActionBroadcasterFactory;
import com.dornevia.android.pa.feedback.SurveyScheduler;
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.IpDataRepositoryFactory;
import com.dornevia.android.pa.ui.more.MoreViewModelFactory;
import com.dornevia.android.pa.ui.more.MoreAdapter;
import com.dornevia.android.pa.ui.more.MoreFragment;
import com.dornevia.android.pa.ui.more.MoreFragmentInjector;
import com.dornevia.android.pa.router.consent.ConsentActivityContract;
import com.dornevia.android.pa.ui.about.AboutFragment;
import com.dornevia.android.pa.ui.about.AboutViewModel;
import com.dornevia.android.pa.ui.about.AboutViewModelFactory;
import com.dornevia.android.pa.ui.appearance.AppearanceFragment;
import com.dornevia.android.pa.ui.appearance.AppearanceFragmentMembersInjector;
import com.dornevia.android.pa.ui.appearance.AppearanceViewModel;
import com.dornevia.android.pa.ui.appearance.AppearanceViewModelFactory;
import com.dornevia.android.pa.ui.appearance.theme.ThemeAdapter;
import com.dornevia.android.pa.ui.faq.FaqFragment;
import com.dornevia.android.pa.ui.faq.FaqViewModel;
import com.dornevia.android.pa.ui.videoguide.VideoGuideFragment;
import com.dornevia.android.pa.dev.DevActionReceiver;
import com.dornevia.android.pa.ui.findmyha.FindHaOnMapFragment;
import com.dornevia.android.pa.ui.findmyha.FindHaOnMapFragmentInjector;
import com.dornevia.android.pa.ui.findmyha.FindMyHAActionReceiver;
import com.dornevia.android.pa.ui.findmyha.FindMyHAActionReceiverInjector;
import com.dornevia.android.pa.ui.findmyha.FindMyHaFragment;
import com.dornevia.android.pa.ui.findmyha.FindMyHaViewModel;
import com.dornevia.android.pa.ui.findmyha.FindMyHaViewModelFactory;
import com.dornevia.android.pa.ui.findmyha.SearchHaFragment;
import com.dornevia.android.patientapp.DorneviaApp;
import com.dornevia.android.sdk.ble3.Ts3BoxPrefs;
import com.dornevia.android.sdk.stack.StackSelector;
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
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;
import com.google.gson.Gson;

import java.util.Map;

import javax.inject.Provider;

import androidx.work.WorkManager;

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

    /**
     * The application object. It is the Context handed to the graph's objects and returned by
     * context(), and its getActivityTracker() supplies the navigator and tracker fields of
     * activities, fragments, receivers and the location service.
     */
    private final DorneviaApp app;

    /**
     * Read directly in initialize for the SDK options. Elsewhere it is read through method
     * references such as getSettingsRepository, which ask the component again each time the
     * reference is called.
     */
    private final SdkComponent2 sdkComponent;

    /**
     * Holds the SDK options object fetched from the SDK component once, when initialize runs.
     * InstanceFactory rejects a null value at that point and returns the same object on every get.
     */
    private Provider<DorneviaSdk> sdkProvider;

    /**
     * The one coroutine scope shared by the interactor, the analytics tracker, the data-sharing
     * objects and the view models. It is made on the first get.
     */
    private Provider<ScopeProvider> scopeProvider;

    /**
     * The SDK's common SharedPreferences for the app, looked up once on the first get.
     * appPreferencesProvider is built on top of it.
     */
    private Provider<SharedPreferences> commonPreferencesProvider;

    /**
     * Built once by UserPreferencesFactory from the SDK settings repository and the common
     * preferences. DoubleCheck.provider is applied directly, which caches exactly as memoised
     * does.
     */
    private Provider<AppPreferences> appPreferencesProvider;

    /**
     * One SessionPreferences for the life of the component, shared by the base fragment injection
     * and many view models.
     */
    private Provider<SessionPreferences> sessionPreferencesProvider;

    /**
     * One DorneviaSdkInteractor over the SDK options and the shared scope. Most view models, the
     * data-sharing task and the location service take it, often through interactorProvider::get.
     */
    private Provider<DorneviaSdkInteractor> interactorProvider;

    /**
     * Wraps the SDK component's demo mode specification. The specification is read from the
     * component when the cache is first requested.
     */
    private Provider<DemoSpecificationCache> demoSpecificationCacheProvider;

    /**
     * One ConnectionMonitor built from the same demo mode specification.
     * programResourceFactoryProvider receives this provider as an object, so it is assigned first.
     */
    private Provider<ConnectionMonitor> connectionMonitorProvider;

    /**
     * Built once by ProgramPreferencesRepositoryFactory from the SDK options and from method
     * references to both the regular and the demo program preferences databases.
     */
    private Provider<ProgramPreferencesDaoProvider> programPreferencesDaoProvider;

    /**
     * Not cached here. Each get asks the SDK component for its personal program repository, so any
     * caching is the component's own.
     */
    private Provider<PersonalProgramDaoProvider> personalProgramDaoProvider;

    /**
     * Each get asks the SDK component for its settings repository, the same repository that
     * appPreferencesProvider is built from.
     */
    private Provider<PreferencesProvider> preferencesProvider;

    /**
     * Built once by PersonalProgramFactory. It is shared by the analytics tracker, the event
     * factory of data collection, the home adapters and the directional focus screen.
     */
    private Provider<ProgramResourceFactory> programResourceFactoryProvider;

    /**
     * The tracker that writes analytics to local storage. It is one of the trackers inside the
     * composite of analyticsTrackerProvider, and it is also handed out on its own to developer
     * options and localStorageAnalyticsTracker().
     */
    private Provider<LocalStorageAnalyticsTracker> localStorageTrackerProvider;

    /**
     * One AnalyticsTracker whose events go to a composite of the local storage tracker and an App
     * Center tracker. Every router and most view models receive this same object.
     */
    private Provider<AnalyticsTracker> analyticsTrackerProvider;

    /**
     * One pairing configuration from PairingStoreFactory over the SDK's pairing database and the
     * SDK options.
     */
    private Provider<PairingConfig> pairingConfigProvider;

    /**
     * Not cached: every get goes to the factory made in initialize.
     */
    private Provider<StateController> stateControllerProvider;

    /**
     * One ConsentInteractor, shared by the consent and home screens, the data-sharing objects and
     * the consent worker factory.
     */
    private Provider<ConsentInteractor> consentInteractorProvider;

    /**
     * One ConsentValidator over the shared consent interactor, app preferences and interactor. Its
     * first get also builds the consent interactor if nothing has built it yet.
     */
    private Provider<ConsentValidator> consentValidatorProvider;

    /**
     * One Room database opened by DataCollectionDatabase's create. The consent interactor takes
     * its userDao, and each data collection manager takes both its eventDao and its userDao.
     */
    private Provider<DataCollectionDatabase> dataCollectionDatabaseProvider;

    /**
     * Each get builds a ConsentService from a new Retrofit. The consent interactor receives this
     * provider, not a single service, so each get it makes picks up the current network setup.
     */
    private Provider<ConsentService> consentServiceProvider;

    /**
     * Always the same HcpDatasharingType, made with "hcp" when initialize runs.
     */
    private Provider<HcpDatasharingType> hcpDatasharingTypeProvider;

    /**
     * Always the same DorneviaDatasharingType, made with "manufacturer" when initialize runs.
     */
    private Provider<DorneviaDatasharingType> dorneviaDatasharingTypeProvider;

    /**
     * One SslContract client created on its first get. Unlike consentServiceProvider, it keeps the
     * Retrofit built at that first get for the rest of the component's life.
     */
    private Provider<SslContract> sslContractProvider;

    /**
     * Each get builds a new DataCollectionManager with its own event and request factories. The
     * DAOs, scope, SslContract and interactors it receives are the shared ones.
     */
    private Provider<DataCollectionManager> dataCollectionManagerProvider;

    /**
     * Each get builds a new DataSharingTask with a new DataCollectionManager.
     * HomeFeaturesViewModel receives this provider, and dataSharingTask() calls it.
     */
    private Provider<DataSharingTask> dataSharingTaskProvider;

    private Provider<FixMeMockDataSupplier> fixMeMockDataSupplierProvider;

    private Provider<FixMeRepository> fixMeRepositoryProvider;

    /**
     * One LocaleChangeTracker, set on every activity by injectBaseDaggerActivity.
     */
    private Provider<LocaleChangeTracker> localeChangeTrackerProvider;

    /**
     * One LocationPermissionChecker over the app and its preferences, set on every activity by
     * injectBaseDaggerActivity.
     */
    private Provider<LocationPermissionChecker> locationPermissionCheckerProvider;

    /**
     * One SettingsClient made on its first get. The location, pairing, add-location and
     * find-my-hearing-aid screens and the location service share it.
     */
    private Provider<SettingsClient> settingsClientProvider;

    /**
     * One FusedLocationProviderClient, shared by the find-my-hearing-aid and add-location view
     * models and the location service.
     */
    private Provider<FusedLocationProviderClient> fusedLocationProvider;
    /**
     * One GeofencingClient. The geofence manager receives this provider, and geofencingClient()
     * exposes it.
     */
    private Provider<GeofencingClient> geofencingClientProvider;
    /**
     * One GeofenceManager from GeofenceManagerFactory, exposed through geofenceManager() and used
     * by the add-location screen.
     */
    private Provider<GeofenceManager> geofenceManagerProvider;

    /**
     * One AndroidResourceResolver over the app, read by the analytics tracker, the data-sharing
     * factories and many view models.
     */
    private Provider<AndroidResourceResolver> resourceResolverProvider;

    /**
     * Each get builds a new ConnectionRouterImpl over the shared analytics tracker.
     */
    private Provider<ConnectionRouter> connectionRouterProvider;

    /**
     * Each get builds a new HomeRouterImpl over the shared analytics tracker, so each view model
     * that takes it gets a router of its own.
     */
    private Provider<HomeRouter> homeRouterProvider;

    /**
     * Each get builds a new FcgRouterImpl with no arguments.
     */
    private Provider<FcgRouter> fcgRouterProvider;
    /**
     * Each get builds a new InAppPairingRouterImpl over the shared analytics tracker.
     */
    private Provider<InAppPairingRouter> inAppPairingRouterProvider;

    /**
     * Holds the SDK BuildConfig.EMULATED_BLE value, fixed when initialize runs. The local storage
     * tracker, the connection view model and the More view model read it.
     */
    private Provider<Boolean> developerOptionsEnabledProvider;

    /**
     * Each get builds a new FirmwareUpdaterRouterImpl over the shared analytics tracker.
     */
    private Provider<FirmwareUpdaterRouter> firmwareUpdaterRouterProvider;

    /**
     * Each get builds a new FirmwareUpdateInteractor. It takes the SDK options both as the SDK and
     * as the source of the firmware configuration.
     */
    private Provider<FirmwareUpdateInteractor> firmwareUpdateInteractorProvider;

    /**
     * One ViewModelFactory over the map from viewModelCreators. The map is built once, at the
     * first get, while each entry still yields a fresh view model.
     */
    private Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
    /** One personalisation engine, shared by the steps and their progress. */
    private Provider<IpEngineSupplier> ipEngineSupplierProvider;

    /**
     * One DispatchingAndroidInjector over androidInjectorFactories. The base activity, base
     * fragment and dialog injections pass it on to the objects they fill in.
     */
    private Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

    /**
     * One HomeItemsTransform built from the overview and settings factories. The settings part
     * gets an accept-all predicate and a boolean provider fixed to false.
     */
    private Provider<HomeItemsTransform> homeItemsProvider;

    private Provider<FeedbackLogger> feedbackLoggerProvider;

    /**
     * One feedback store from FeedbackPresenterFactory, read by the in-app feedback view model.
     */
    private Provider<FeedbackStore> feedbackStoreProvider;

    /**
     * One Ts3BoxPrefs over the app, shared by the programs and TV home view models.
     */
    private Provider<Ts3BoxPrefs> ts3BoxPrefsProvider;

    /**
     * One EventRunner for the component. The home, programs and directional focus view models all
     * share the same list of recorded programs.
     */
    private Provider<EventRunner> eventRunnerProvider;

    /**
     * One Room database file named in_app_feedback.db. The feedback store's survey DAO and the
     * developer options view model use it.
     */
    private Provider<InAppFeedbackDatabase> inAppFeedbackDatabaseProvider;

    /**
     * Private, so instances come only from create.
     */
    private AppComponent(DorneviaApp app, SdkComponent2 sdkComponent) {
        this.app = app;
        this.sdkComponent = sdkComponent;
        // Runs last, because initialize reads both app and sdkComponent at once:
        // sdkComponent.getSdkOptions(), for example, is called as its first step.
        initialize();
    }

    /**
     * The only way to build the component. Preconditions.checkNotNull throws NullPointerException
     * for a null app or SDK component before anything is wired.
     */
    public static AppComponent create(DorneviaApp app, SdkComponent2 sdkComponent) {
        return new AppComponent(dagger.internal.Preconditions.checkNotNull(app),
                dagger.internal.Preconditions.checkNotNull(sdkComponent));
    }

    /**
     * Apart from the SDK options, the two data-sharing types and the factories created here, the
     * graph's objects are built only when a provider's get first runs.
     */
    private void initialize() {
        // getSdkOptions is called once, here. Later changes on the SDK component do not reach this
        // provider.
        this.sdkProvider = InstanceFactory.create(sdkComponent.getSdkOptions());
        // The constructor reference serves as the provider, and memoised calls it at most once.
        this.scopeProvider = memoised(SupervisedCoroutineScope::new);
        // The lambda reads app only at the first get, which cannot come before the constructor has
        // set it.
        this.commonPreferencesProvider = memoised(() -> PreferencesSettingsStore.getCommonPreferences(app));
        this.appPreferencesProvider = DoubleCheck.provider(UserPreferencesFactory.create(sdkComponent::getSettingsRepository, commonPreferencesProvider));
        this.sessionPreferencesProvider = memoised(SessionPreferences::new);
        // The first get also makes the SDK options and the scope that every later user of those
        // providers shares.
        this.interactorProvider = memoised(() -> new DorneviaSdkInteractor(sdkProvider.get(), scopeProvider.get()));
        this.demoSpecificationCacheProvider = memoised(() -> new DemoSpecificationCache(sdkComponent.getDemoModeSpecification()));
        this.connectionMonitorProvider = memoised(() -> new ConnectionMonitor(sdkComponent.getDemoModeSpecification()));
        // The databases are passed as method references, so the SDK component is asked for them
        // only when the factory calls them.
        this.programPreferencesDaoProvider = DoubleCheck.provider(ProgramPreferencesRepositoryFactory.create(sdkProvider,
                sdkComponent::getProgramPreferencesDatabase, sdkComponent::getDemoProgramPreferencesDatabase));
        // A bare method reference, not memoised: every get calls the SDK component.
        this.personalProgramDaoProvider = sdkComponent::getPersonalProgramRepository;
        this.preferencesProvider = sdkComponent::getSettingsRepository;
        // sdkProvider, scopeProvider, connectionMonitorProvider and programPreferencesDaoProvider
        // are passed as objects, so they must be assigned before this line.
        this.programResourceFactoryProvider = DoubleCheck.provider(PersonalProgramFactory.create(() -> app, sdkProvider,
                scopeProvider, connectionMonitorProvider, programPreferencesDaoProvider));
        // The flag comes from the SDK module's BuildConfig, as the import shows. InstanceFactory
        // boxes it once.
        this.developerOptionsEnabledProvider = InstanceFactory.create(BuildConfig.EMULATED_BLE);
        // Reads the developer-options flag once, at the first get, and gives this tracker a Gson
        // of its own.
        this.localStorageTrackerProvider = memoised(() -> new LocalStorageAnalyticsTracker(app, new Gson(), developerOptionsEnabledProvider.get()));
        // The composite is filled in order, local storage first, then App Center, and only on the
        // first get. resourceResolverProvider is assigned further down, but it is read inside this
        // lambda, so it is set by then.
        this.analyticsTrackerProvider = memoised(() -> {
            CompositeTracker trackers = new CompositeTracker();
            trackers.addTracker(localStorageTrackerProvider.get());
            trackers.addTracker(new AppCenterTracker(app, app.getString(R.string.app_center_secret)));
            return new AnalyticsTracker(scopeProvider.get(), new SoundMixerCalculator.CalculatorPool(),
                    programResourceFactoryProvider.get(), resourceResolverProvider.get(), trackers);
        });
        // PairingStoreFactory.create runs while initialize runs. memoised wraps only the factory's
        // get, so the configuration itself is made once.
        this.pairingConfigProvider = memoised(PairingStoreFactory.create(sdkComponent::getPairingDatabase, sdkProvider)::get);
        // Each connection screen follows its own connection flow, so a start does not take the last one's state.
        this.stateControllerProvider = ConnectionStateFactory.create(interactorProvider::get, pairingConfigProvider, scopeProvider)::get;
        // Calls the Kotlin companion's create from Java. Room builds one database object for all
        // DAOs taken from it.
        this.dataCollectionDatabaseProvider = memoised(() -> DataCollectionDatabase.Companion.create(app));
        // Built per call, so the calls follow the server address setting (developer options).
        this.consentServiceProvider = () -> NetworkModule.provideRetrofit(app).create(ConsentService.class);
        // Made once, when initialize runs. Every view model, task and worker factory that takes
        // this provider gets this same object.
        this.hcpDatasharingTypeProvider = InstanceFactory.create(new HcpDatasharingType("hcp"));
        this.dorneviaDatasharingTypeProvider = InstanceFactory.create(new DorneviaDatasharingType("manufacturer"));
        // The first get also opens the data collection database to take its userDao. The consent
        // service is handed over as a provider, not as one instance.
        this.consentInteractorProvider = memoised(() -> new ConsentInteractor(app, consentServiceProvider,
                dataCollectionDatabaseProvider.get().userDao(), appPreferencesProvider.get(), interactorProvider.get(),
                hcpDatasharingTypeProvider.get(), dorneviaDatasharingTypeProvider.get()));
        // Getting the validator first builds the consent interactor, so the two always share that
        // one interactor.
        this.consentValidatorProvider = memoised(() -> new ConsentValidator(consentInteractorProvider.get(),
                appPreferencesProvider.get(), interactorProvider.get()));
        // provideRetrofit runs once, at the first get. The resulting client serves every data
        // collection manager.
        this.sslContractProvider = memoised(() -> NetworkModule.provideRetrofit(app).create(SslContract.class));
        // The collection reads the connected hearing aids when it is made, so each task gets a new one.
        this.dataCollectionManagerProvider = () -> new DataCollectionManager(interactorProvider.get(),
                consentInteractorProvider.get(), appPreferencesProvider.get(), scopeProvider.get(),
                new ProgramEventFactory(interactorProvider.get(), programResourceFactoryProvider.get(),
                        appPreferencesProvider.get(), resourceResolverProvider.get()),
                new ProgramRequestFactory(interactorProvider.get(), programResourceFactoryProvider.get()),
                dataCollectionDatabaseProvider.get().eventDao(), dataCollectionDatabaseProvider.get().userDao(),
                new TrackingLogger(), sslContractProvider.get(), true, hcpDatasharingTypeProvider.get(),
                dorneviaDatasharingTypeProvider.get());
        // Each call of dataCollectionManagerProvider.get() here gives every task a manager of its
        // own. The ProgramEventParser reads with NetworkModule's shared Gson.
        this.dataSharingTaskProvider = () -> new DataSharingTask(interactorProvider.get(), appPreferencesProvider.get(),
                dataCollectionManagerProvider.get(), consentInteractorProvider.get(),
                new ProgramEventParser(NetworkModule.GSON_INSTANCE), scopeProvider.get(), analyticsTrackerProvider.get(),
                hcpDatasharingTypeProvider.get(), dorneviaDatasharingTypeProvider.get());
        // The constructor reference is the provider, so one supplier is made on its first get.
        this.fixMeMockDataSupplierProvider = memoised(FixMeMockDataSupplier::new);
        this.fixMeRepositoryProvider = memoised(() -> new FixMeRepository(NetworkModule.provideRetrofit(app).create(FixMeService.class),
                interactorProvider.get(), fixMeMockDataSupplierProvider.get(), resourceResolverProvider.get()));
        this.localeChangeTrackerProvider = memoised(LocaleChangeTracker::new);
        this.locationPermissionCheckerProvider = memoised(() -> new LocationPermissionChecker(app, appPreferencesProvider.get()));
        // Made once from the app on its first get.
        this.settingsClientProvider = memoised(() -> LocationSettingsStandIn.of(app));
        this.fusedLocationProvider = memoised(() -> FusedLocationStandIn.of(app));
        this.geofencingClientProvider = memoised(() -> FusedLocationStandIn.geofencing(app));
        // GeofenceManagerFactory.create runs here with geofencingClientProvider and
        // programPreferencesDaoProvider as objects. The pending intent lambda calls
        // GeofenceManager.createPendingIntent each time the factory asks for it.
        this.geofenceManagerProvider = memoised(GeofenceManagerFactory.create(() -> app, geofencingClientProvider,
                programPreferencesDaoProvider, () -> GeofenceManager.createPendingIntent(app))::get);
        // Assigned late in initialize. Every earlier provider that needs it reads the field inside
        // a lambda at get time, so none of them meets a null field.
        this.resourceResolverProvider = memoised(() -> new AndroidResourceResolver(app));
        this.connectionRouterProvider = () -> new ConnectionRouterImpl(analyticsTrackerProvider.get());
        this.homeRouterProvider = () -> new HomeRouterImpl(analyticsTrackerProvider.get());
        // A new FcgRouterImpl for each get.
        this.fcgRouterProvider = FcgRouterImpl::new;
        // The whole chain of factories is created now, and only the resulting transform is cached.
        this.homeItemsProvider = memoised(HomeOverviewViewModelFactory.create(interactorProvider::get,
                HomeSettingsViewModelFactory.create(sdkProvider, AcceptAllPredicateFactory.getInstance(),
                        BooleanHomeFactory.create(InstanceFactory.create(false))))::get);
        // One Ts3BoxPrefs over the app.
        this.ts3BoxPrefsProvider = memoised(() -> new Ts3BoxPrefs(app));
        this.feedbackLoggerProvider = memoised(() -> new FeedbackLogStore(app));
        // Room builds the database object on the first get.
        this.inAppFeedbackDatabaseProvider = memoised(() -> Room.databaseBuilder(app, InAppFeedbackDatabase.class, "in_app_feedback.db").build());
        // The survey service lambda builds a new Retrofit each time the factory asks for it. The
        // language lambda reads Locale.getDefault() at each ask, so a locale change shows up in
        // the feedback state it builds.
        this.feedbackStoreProvider = memoised(FeedbackPresenterFactory.create(
                () -> NetworkModule.provideRetrofit(app).create(SurveyService.class),
                FeedbackStateFactory.create(() -> Locale.getDefault().getLanguage(), () -> app.getString(R.string.app_name),
                        app::getPackageName, appPreferencesProvider, personalProgramDaoProvider, interactorProvider::get),
                () -> inAppFeedbackDatabaseProvider.get().surveyDao(),
                analyticsTrackerProvider, feedbackLoggerProvider)::get);
        // One EventRunner; see its field for who shares it.
        this.eventRunnerProvider = memoised(EventRunner::new);
        // A new InAppPairingRouterImpl for each get.
        this.inAppPairingRouterProvider = () -> new InAppPairingRouterImpl(analyticsTrackerProvider.get());
        // A new FirmwareUpdaterRouterImpl for each get.
        this.firmwareUpdaterRouterProvider = () -> new FirmwareUpdaterRouterImpl(analyticsTrackerProvider.get());
        // One per update screen: the result it holds is that screen's update's alone.
        this.firmwareUpdateInteractorProvider = () -> new FirmwareUpdateInteractor(sdkProvider.get(),
                analyticsTrackerProvider.get(), sdkProvider.get().getFirmwareConfiguration());
        this.ipEngineSupplierProvider = memoised(IpEngineSupplier::new);
        // viewModelCreators runs inside the lambda, at the first get, after initialize has
        // assigned every field that the map passes as an object.
        this.viewModelFactoryProvider = memoised(() -> new ViewModelFactory(viewModelCreators()));
        // Built at the first get. The string-keyed map is empty, so only the class-keyed factories
        // from androidInjectorFactories can inject anything.
        this.androidInjectorProvider = memoised(() -> DispatchingAndroidInjector_Factory.newInstance(androidInjectorFactories(),
                MapBuilder.<String, Provider<AndroidInjector.Factory<?>>>newMapBuilder(0).build()));
    }

    /**
     * Wraps a provider in DoubleCheck. The first get runs it, every later get returns the same
     * object, and a lock makes threads that race on the first get still receive one object.
     */
    private static <T> Provider<T> memoised(dagger.internal.Provider<T> provider) {
        return DoubleCheck.provider(provider);
    }

    /**
     * Each view model from its factory; every request builds a new one.
     */
    private Map<Class<? extends ViewModel>, Provider<? extends ViewModel>> viewModelCreators() {
        // Keyed by view model class. Providers passed here reach each factory unresolved, so a
        // view model gets the objects of the moment it is built. Memoised providers give every
        // view model the same object, while per-get ones such as homeRouterProvider and
        // connectionRouterProvider give each view model its own router. The 74 only sizes the map
        // and is not a limit.
        return MapBuilder.<Class<? extends ViewModel>, Provider<? extends ViewModel>>newMapBuilder(74)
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
                .put(FcgViewModel.class, () -> new FcgViewModel(interactorProvider.get(), fcgRouterProvider.get(),
                        scopeProvider.get(), new TroubleshootScreenSupplier(interactorProvider.get(), new SslSectionFactory()),
                        new VideosAndInstructionsScreen(new VideoGuideItems(interactorProvider.get())), GuideContent.cards()))
                .put(NotificationsViewModel.class, () -> new NotificationsViewModel(interactorProvider.get(),
                        fcgRouterProvider.get(), scopeProvider.get(), analyticsTrackerProvider.get()))
                .put(TroubleshootingViewModel.class, TroubleshootingViewModelFactory.create(interactorProvider,
                        fcgRouterProvider, scopeProvider, analyticsTrackerProvider, resourceResolverProvider::get))
                .put(VideosAndInstructionViewModel.class, VideosAndInstructionViewModelFactory.create(interactorProvider,
                        fcgRouterProvider, scopeProvider, analyticsTrackerProvider, resourceResolverProvider::get))
                .put(CoursesViewModel.class, () -> new CoursesViewModel(interactorProvider.get(), scopeProvider.get(),
                        resourceResolverProvider.get(), analyticsTrackerProvider.get(), fcgRouterProvider.get()))
                .put(VideoGuidesViewModel.class, () -> new VideoGuidesViewModel(interactorProvider.get(),
                        homeRouterProvider.get(), scopeProvider.get(), DoubleCheck.lazy(GuideContent::videoGuides),
                        analyticsTrackerProvider.get()))
                .put(HomeConsentViewModel.class, HomeConsentViewModelFactory.create(interactorProvider::get,
                        consentInteractorProvider, consentValidatorProvider, scopeProvider, homeRouterProvider,
                        hcpDatasharingTypeProvider, dorneviaDatasharingTypeProvider))
                .put(ConsentViewModel.class, ConsentViewModelFactory.create(interactorProvider::get, consentInteractorProvider,
                        consentValidatorProvider, () -> new ConsentRouterImpl(analyticsTrackerProvider.get()), scopeProvider,
                        analyticsTrackerProvider, sessionPreferencesProvider, hcpDatasharingTypeProvider, dorneviaDatasharingTypeProvider))
                .put(MyDataViewModel.class, () -> new MyDataViewModel(interactorProvider.get(), consentInteractorProvider.get(),
                        consentValidatorProvider.get(), scopeProvider.get(), homeRouterProvider.get(),
                        analyticsTrackerProvider.get(), hcpDatasharingTypeProvider.get(), dorneviaDatasharingTypeProvider.get()))
                .put(HomeViewModel.class, HomeViewModelFactory.create(interactorProvider::get, appPreferencesProvider,
                        homeItemsProvider, programResourceFactoryProvider, scopeProvider, resourceResolverProvider::get,
                        () -> new UriResourceLoader(app), eventRunnerProvider, homeRouterProvider,
                        analyticsTrackerProvider, StackSelector::new))
                .put(HomeProgramsViewModel.class, HomeProgramsViewModelFactory.create(interactorProvider::get,
                        appPreferencesProvider, eventRunnerProvider, programResourceFactoryProvider, scopeProvider,
                        homeRouterProvider, resourceResolverProvider, ts3BoxPrefsProvider, InstanceFactory.create(true),
                        analyticsTrackerProvider))
                .put(SoundMenuViewModel2.class, HomeAnalyticsFactory.create(interactorProvider::get, analyticsTrackerProvider))
                .put(HomeFeaturesViewModel.class, HomeFeaturesViewModelFactory.create(interactorProvider::get,
                        scopeProvider, consentValidatorProvider, sessionPreferencesProvider, analyticsTrackerProvider,
                        InstanceFactory.create(true), InstanceFactory.create(true), homeRouterProvider::get,
                        dataSharingTaskProvider))
                .put(TvHomeViewModel.class, TvHomeViewModelFactory.create(interactorProvider::get, scopeProvider,
                        ts3BoxPrefsProvider, appPreferencesProvider, homeRouterProvider, analyticsTrackerProvider))
                .put(StreamingViewModel.class, StreamingViewModelFactory.create(interactorProvider::get, scopeProvider,
                        homeRouterProvider, homeItemsProvider, analyticsTrackerProvider))
                .put(DirectionalFocusViewModel.class, DirectionalFocusViewModelFactory.create(programResourceFactoryProvider,
                        eventRunnerProvider, homeRouterProvider, scopeProvider, interactorProvider::get,
                        analyticsTrackerProvider))
                .put(MoreViewModel.class, MoreViewModelFactory.create(interactorProvider::get, consentValidatorProvider,
                        homeRouterProvider, demoSpecificationCacheProvider, connectionMonitorProvider,
                        sessionPreferencesProvider, analyticsTrackerProvider, developerOptionsEnabledProvider,
                        InstanceFactory.create(true), scopeProvider))
                .put(AboutViewModel.class, AboutViewModelFactory.create(interactorProvider::get, homeRouterProvider,
                        scopeProvider, sdkComponent::getFirmwareConfiguration))
                .put(AppearanceViewModel.class, AppearanceViewModelFactory.create(interactorProvider::get,
                        homeRouterProvider, scopeProvider, analyticsTrackerProvider, appPreferencesProvider,
                        resourceResolverProvider))
                .put(FaqViewModel.class, () -> new FaqViewModel(interactorProvider.get(), homeRouterProvider.get(),
                        scopeProvider.get()))
                .put(HomeInAppFeedbackViewModel.class, HomeInAppFeedbackViewModelFactory.create(feedbackStoreProvider,
                        interactorProvider::get, scopeProvider, homeRouterProvider, analyticsTrackerProvider,
                        appPreferencesProvider, InstanceFactory.create(true), feedbackLoggerProvider,
                        FeedbackSettingsFactory.create(appPreferencesProvider)))
                .put(ConnectionStatusViewModel.class, ConnectionStatusViewModelFactory.create(interactorProvider::get,
                        pairingConfigProvider, scopeProvider, homeRouterProvider))
                .put(InAppPairingViewModel.class, InAppPairingViewModelFactory.create(inAppPairingRouterProvider,
                        settingsClientProvider, scopeProvider, analyticsTrackerProvider, sessionPreferencesProvider,
                        InAppPairingCoordinatorFactory.getInstance(), sdkComponent::getDemoModeSpecification,
                        pairingConfigProvider))
                .put(InAppPairingConnectionViewModel.class, InAppPairingConnectionViewModelFactory.create(
                        interactorProvider::get, consentInteractorProvider, consentValidatorProvider,
                        inAppPairingRouterProvider, scopeProvider, analyticsTrackerProvider, sdkComponent::getAcceptedModels,
                        resourceResolverProvider::get, sdkComponent::getAcceptedBrands, sdkComponent::getFirmwareConfiguration,
                        appPreferencesProvider, stateControllerProvider, demoSpecificationCacheProvider,
                        connectionMonitorProvider))
                .put(FirmwareUpdateViewModel.class, FirmwareUpdateViewModelFactory.create(interactorProvider,
                        consentInteractorProvider, firmwareUpdaterRouterProvider, appPreferencesProvider,
                        sessionPreferencesProvider, firmwareUpdateInteractorProvider, resourceResolverProvider::get,
                        () -> sdkProvider.get().getAcceptedModels(), () -> sdkProvider.get().getBrandConfiguration(),
                        () -> sdkProvider.get().getFirmwareConfiguration(), analyticsTrackerProvider))
                .put(SaveProgramViewModel.class, SaveProgramViewModelFactory.create(interactorProvider::get,
                        SaveProgramRouterImpl::new, scopeProvider, analyticsTrackerProvider, StackSelector::new))
                .put(SoundMenuViewModel.class, SoundMenuViewModelFactory.create(interactorProvider::get,
                        programResourceFactoryProvider, scopeProvider, homeRouterProvider))
                .put(EqualizerViewModel.class, EqualizerViewModelFactory.create(interactorProvider::get,
                        homeRouterProvider, scopeProvider, analyticsTrackerProvider))
                .put(SoundMixerViewModel.class, SoundMixerViewModelFactory.create(interactorProvider::get,
                        homeRouterProvider, scopeProvider, analyticsTrackerProvider))
                .put(RightLeftVolumeViewModel.class, RightLeftVolumeViewModelFactory.create(interactorProvider::get,
                        homeRouterProvider, scopeProvider, analyticsTrackerProvider))
                .put(TvVolumeViewModel.class, TvVolumeViewModelFactory.create(interactorProvider::get,
                        scopeProvider, homeRouterProvider, analyticsTrackerProvider))
                .put(SslHomeViewModel.class, SslHomeViewModelFactory.create(interactorProvider::get, scopeProvider,
                        homeRouterProvider))
                .put(DevOptionsViewModel.class, () -> new DevOptionsViewModel(interactorProvider.get(), scopeProvider.get(),
                        appPreferencesProvider.get(), homeRouterProvider.get(), fixMeMockDataSupplierProvider.get(),
                        personalProgramDaoProvider.get(), programPreferencesDaoProvider.get(),
                        IpDataRepositoryFactory.newInstance(sdkProvider.get(), sdkComponent::getIpDataDatabase,
                                sdkComponent::getDemoIpDataDatabase), inAppFeedbackDatabaseProvider.get(),
                        new SurveyScheduler(appPreferencesProvider.get()), new DevActionBroadcasterFactory(app),
                        sdkComponent.getDemoModeSpecification(), sessionPreferencesProvider.get(),
                        localStorageTrackerProvider.get(), resourceResolverProvider.get()))
                .put(IpStepsViewModel.class, () -> new IpStepsViewModel(ipEngineSupplierProvider.get(), scopeProvider.get(),
                        interactorProvider.get(), analyticsTrackerProvider.get(), new RouterImpl(),
                        new ProgressionThresholdProvider(), appPreferencesProvider.get(), resourceResolverProvider.get(), false))
                .put(IpProgressViewModel.class, () -> new IpProgressViewModel(interactorProvider.get(), scopeProvider.get(),
                        new RouterImpl(), ipEngineSupplierProvider.get(), resourceResolverProvider.get(), new ProgressionThresholdProvider()))
                .put(FixMeViewModel.class, FixMeViewModelFactory.create(FixMeRouterImpl::new, fixMeRepositoryProvider,
                        scopeProvider, feedbackLoggerProvider, analyticsTrackerProvider, InstanceFactory.create(false),
                        SystemStopwatch::new))
                // The session's tags lead on to the FixMe recommendations (not returnToCaller).
                .put(SslTaggingViewModel.class, () -> new SslTaggingViewModel(fixMeRepositoryProvider.get(),
                        resourceResolverProvider.get(), new TaggingRouterImpl(), scopeProvider.get(),
                        feedbackLoggerProvider.get(), analyticsTrackerProvider.get(), false))
                .put(FindMyHaViewModel.class, FindMyHaViewModelFactory.create(interactorProvider::get, homeRouterProvider,
                        scopeProvider, resourceResolverProvider::get, analyticsTrackerProvider, fusedLocationProvider))
                .put(AddLocationViewModel.class, AddLocationViewModelFactory.create(interactorProvider::get,
                        geofenceManagerProvider, resourceResolverProvider::get, fusedLocationProvider,
                        settingsClientProvider, appPreferencesProvider, homeRouterProvider, scopeProvider,
                        analyticsTrackerProvider))
                .build();
    }

    /**
     * What dagger-android's @ContributesAndroidInjector bindings give: for each class that injects
     * itself, a factory of the injector that sets its fields.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> androidInjectorFactories() {
        // Each value is a provider of a factory that ignores the object it is given and returns an
        // injector. That injector runs one of the inject methods below on the object passed to
        // inject. DevActionReceiver's injector does nothing, and FindMyHAActionReceiver's only
        // sets the activity tracker. The 79 only sizes the map.
        return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(79)
                .put(SplashActivity.class, () -> instance -> this::injectBaseDaggerActivity)
                .put(ConnectionActivity.class, () -> instance -> this::injectBaseDaggerActivity)
                .put(SuccessPairingActivity.class, () -> instance -> this::injectBaseDaggerActivity)
                .put(FirmwareUpdateActivity.class, () -> instance -> this::injectBaseDaggerActivity)
                .put(SplashFragment.class, () -> instance -> this::injectBaseFragment)
                .put(TermsOfUseFragment.class, () -> instance -> this::injectBaseFragment)
                .put(ConnectionFragment.class, () -> instance -> this::injectBaseFragment)
                .put(LocationPrimerFragment.class, () -> instance -> this::injectBaseFragment)
                .put(ConnectionGuideFragment.class, () -> instance -> this::injectBaseFragment)
                .put(MyGuideFragment.class, () -> instance -> this::injectGuideFragment)
                .put(NotificationsFragment.class, () -> instance -> this::injectGuideFragment)
                .put(TroubleshootingFragment.class, () -> instance -> this::injectGuideFragment)
                .put(VideosAndInstructionFragment.class, () -> instance -> this::injectGuideFragment)
                .put(CoursesMainFragment.class, () -> instance -> this::injectGuideFragment)
                .put(CourseDetailsFragment.class, () -> instance -> this::injectGuideFragment)
                .put(ArticleFragment.class, () -> instance -> this::injectGuideFragment)
                .put(VideoPreviewFragment.class, () -> instance -> this::injectBaseFragment)
                .put(FirmwareUpdateInfoFragment.class, () -> instance -> this::injectBaseFragment)
                .put(FirmwareUpdateFragment.class, () -> instance -> this::injectBaseFragment)
                .put(FirmwareUpdateGooglePlayFragment.class, () -> instance -> this::injectBaseFragment)
                .put(SomethingWentWrongFragment.class, () -> instance -> this::injectBaseFragment)
                .put(HaOffOnHelpDialog.class, () -> instance -> this::injectHaOffOnHelpDialog)
                .put(InAppPairingActivity.class, () -> instance -> this::injectBaseDaggerActivity)
                .put(AskForPermissionsFragment.class, () -> instance -> this::injectAskForPermissionsFragment)
                .put(ChooseHATypeFragment.class, () -> instance -> this::injectBaseFragment)
                .put(TurnHaOffOnFragment.class, () -> instance -> this::injectBaseFragment)
                .put(PairingFragment.class, () -> instance -> this::injectPairingFragment)
                .put(InAppPairingDialog.class, () -> instance -> this::injectInAppPairingDialog)
                .put(LocationService.class, () -> instance -> this::injectLocationService)
                .put(GeofenceIntentService.class, () -> instance -> this::injectGeofenceIntentService)
                .put(HomeActivity.class, () -> instance -> this::injectHomeActivity)
                .put(HomeFragment.class, () -> instance -> this::injectHomeFragment)
                .put(ConnectionStatusFragment.class, () -> instance -> this::injectConnectionStatusFragment)
                .put(DirectionalFocusFragment.class, () -> instance -> this::injectDirectionalFocusFragment)
                .put(SaveProgramActivity.class, () -> instance -> this::injectBaseDaggerActivity)
                .put(ChangeNameFragment.class, () -> instance -> this::injectBaseFragment)
                .put(ChangeIconFragment.class, () -> instance -> this::injectBaseFragment)
                .put(ConsentActivity.class, () -> instance -> this::injectBaseDaggerActivity)
                .put(NewDataPolicyFragment.class, () -> instance -> this::injectBaseFragment)
                .put(ShareDataFragment.class, () -> instance -> this::injectBaseFragment)
                .put(HcpConsentFragment.class, () -> instance -> this::injectBaseFragment)
                .put(ReviewConsentFragment.class, () -> instance -> this::injectBaseFragment)
                .put(SoundMenuActivity.class, () -> instance -> this::injectBaseDaggerActivity)
                .put(EqualizerFragment.class, () -> instance -> this::injectBaseFragment)
                .put(SoundMixerFragment.class, () -> instance -> this::injectBaseFragment)
                .put(RightLeftVolumeFragment.class, () -> instance -> this::injectBaseFragment)
                .put(TvVolumeFragment.class, () -> instance -> this::injectBaseFragment)
                .put(MoreFragment.class, () -> instance -> this::injectMoreFragment)
                .put(AboutFragment.class, () -> instance -> this::injectBaseFragment)
                .put(AppearanceFragment.class, () -> instance -> this::injectMoreFragment)
                .put(FaqFragment.class, () -> instance -> this::injectBaseFragment)
                .put(VideoGuideFragment.class, () -> instance -> this::injectBaseFragment)
                .put(DevActionReceiver.class, () -> instance -> receiver -> { })
                .put(SslFragment.class, () -> instance -> this::injectSslFragment)
                .put(DevOptionsFragment.class, () -> instance -> this::injectBaseFragment)
                .put(MyDataFragment.class, () -> instance -> this::injectBaseFragment)
                .put(IpStepsActivity.class, () -> instance -> this::injectIpStepsActivity)
                .put(IpChildFragment.class, () -> instance -> this::injectBaseFragment)
                .put(IpProgressFragment.class, () -> instance -> this::injectBaseFragment)
                .put(LearnMoreDialogFragment.class, () -> instance -> this::injectLearnMoreDialogFragment)
                .put(SslActivity.class, () -> instance -> this::injectSslActivity)
                .put(SslTaggingFragment.class, () -> instance -> this::injectBaseFragment)
                .put(FixMeCreatingFragment.class, () -> instance -> this::injectBaseFragment)
                .put(FixMeRecommendationsFragment.class, () -> instance -> this::injectFixMeRecommendationsFragment)
                .put(FindMyHaFragment.class, () -> instance -> this::injectBaseFragment)
                .put(SearchHaFragment.class, () -> instance -> this::injectBaseFragment)
                .put(FindHaOnMapFragment.class, () -> instance -> this::injectFindHaOnMapFragment)
                .put(FindMyHAActionReceiver.class, () -> instance -> receiver -> FindMyHAActionReceiverInjector
                        .injectDependency((FindMyHAActionReceiver) receiver, app.getActivityTracker()))
                .put(AddLocationFragment.class, () -> instance -> this::injectBaseFragment)
                .build();
    }

    /**
     * The base activity fields come first. Then the activity receives a new SaveProgramContract of
     * its own in saveProgramContract.
     */
    private void injectIpStepsActivity(Object instance) {
        injectBaseDaggerActivity(instance);
        ((IpStepsActivity) instance).saveProgramContract = new com.dornevia.android.pa.ui.fixme.SaveProgramContract();
    }

    /**
     * The cast throws ClassCastException for anything that is not a BaseDaggerActivity, so every
     * class mapped to this method must extend it. Every activity gets the same shared injector,
     * preferences, view model factory and tracker.
     */
    private void injectBaseDaggerActivity(Object instance) {
        BaseDaggerActivity activity = (BaseDaggerActivity) instance;
        BaseDaggerActivityMembersInjector.injectAndroidInjector(activity, androidInjectorProvider.get());
        BaseDaggerActivityMembersInjector.injectApp(activity, app);
        BaseDaggerActivityMembersInjector.injectPreferences(activity, appPreferencesProvider.get());
        // The repository field takes the locale change tracker.
        BaseDaggerActivityMembersInjector.injectRepository(activity, localeChangeTrackerProvider.get());
        // The session field takes the location permission checker.
        BaseDaggerActivityMembersInjector.injectSession(activity, locationPermissionCheckerProvider.get());
        BaseDaggerActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        BaseDaggerActivityMembersInjector.injectTrackerManager(activity, analyticsTrackerProvider.get());
        // getActivityTracker is called on the app at each injection.
        BaseDaggerActivityMembersInjector.injectNavigator(activity, app.getActivityTracker());
    }

    /**
     * The cast throws ClassCastException for anything that is not a BaseFragment. Each fragment
     * receives the same shared injector, view model factory, preferences and tracker as the
     * others.
     */
    private void injectBaseFragment(Object instance) {
        BaseFragment fragment = (BaseFragment) instance;
        // Fills dagger-android's own injector field of the fragment, not a field of BaseFragment.
        DaggerFragment_MembersInjector.injectAndroidInjector(fragment, androidInjectorProvider.get());
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        // The settings field takes the session preferences, and the repository field below takes
        // the app preferences.
        BaseFragmentMembersInjector.injectSettings(fragment, sessionPreferencesProvider.get());
        BaseFragmentMembersInjector.injectRepository(fragment, appPreferencesProvider.get());
        // NoArgsFactory.create() is called again for each fragment injected.
        BaseFragmentMembersInjector.injectController(fragment, NoArgsFactory.create());
        BaseFragmentMembersInjector.injectTrackerManager(fragment, analyticsTrackerProvider.get());
        BaseFragmentMembersInjector.injectNavigator(fragment, app.getActivityTracker());
    }

    /**
     * The My guide screens: what every fragment gets, then each screen's own adapters, layout
     * engine or WorkManager.
     */
    private void injectGuideFragment(Object instance) {
        // The base fields come first. The instanceof chain then stops at the first matching class,
        // and a guide fragment that matches none keeps only the base fields.
        injectBaseFragment(instance);
        // Every adapter and renderer below is new for each fragment injected, so no two screens
        // share one.
        if (instance instanceof MyGuideFragment) {
            ((MyGuideFragment) instance).setFcgMainAdapter(new FcgMainAdapter());
        } else if (instance instanceof NotificationsFragment) {
            ((NotificationsFragment) instance).setWorkManager(WorkManager.getInstance(app));
        } else if (instance instanceof TroubleshootingFragment) {
            ((TroubleshootingFragment) instance).setFcgLayoutInflaterImpl(new ItemRenderer());
        } else if (instance instanceof VideosAndInstructionFragment) {
            // Set through VideosAndInstructionFragmentInjector, not through a setter, but again
            // with a new ItemRenderer.
            VideosAndInstructionFragmentInjector.injectLayoutEngine((VideosAndInstructionFragment) instance, new ItemRenderer());
        } else if (instance instanceof CoursesMainFragment) {
            // Each of the four course lists gets its own RecyclerAdapter over one GuideContent
            // list.
            CoursesMainFragment fragment = (CoursesMainFragment) instance;
            fragment.setNewToHearingAidAdapter(new RecyclerAdapter(GuideContent.newToHearingAids()));
            fragment.setDailyLifeAdapter(new RecyclerAdapter(GuideContent.dailyLife()));
            fragment.setSoundAndHearingAdapter(new RecyclerAdapter(GuideContent.soundAndHearing()));
            fragment.setHearingLossAdapter(new RecyclerAdapter(GuideContent.hearingLoss()));
        } else if (instance instanceof CourseDetailsFragment) {
            ((CourseDetailsFragment) instance).setCourseDetailsAdapter(new CourseDetailsAdapter());
        } else if (instance instanceof ArticleFragment) {
            // The renderer is set on the adapter before the fragment receives the adapter.
            ArticleAdapter adapter = new ArticleAdapter();
            adapter.setFcgLayoutInflaterImpl(new ItemRenderer());
            ((ArticleFragment) instance).setArticlePagerAdapter(adapter);
        }
    }

    /**
     * The base activity fields come first. Then the helper is built from the app by
     * ConnectionHelperFactory.newInstance at each injection.
     */
    private void injectHomeActivity(Object instance) {
        injectBaseDaggerActivity(instance);
        HomeActivityMembersInjector.injectHelper((HomeActivity) instance,
                ConnectionHelperFactory.newInstance(app));
    }

    /**
     * The base fragment fields come first. Then the fragment receives its home-specific views.
     */
    private void injectHomeFragment(Object instance) {
        injectBaseFragment(instance);
        HomeFragment fragment = (HomeFragment) instance;
        // The adapter is new per fragment, but the ProgramResourceFactory inside it is the shared
        // one.
        HomeFragmentInjector.injectProgramSelector(fragment, new ProgramsAdapter(programResourceFactoryProvider.get()));
        // The header and the banner below each receive a SaveProgramContract of their own.
        HomeFragmentInjector.injectHeaderView(fragment, new SaveProgramContract());
        HomeFragmentInjector.injectBannerView(fragment, new SaveProgramContract());
        // The footer field takes the HomeStateFactory.newInstance() result.
        HomeFragmentInjector.injectFooterView(fragment, HomeStateFactory.newInstance());
        HomeFragmentInjector.injectMenuView(fragment, new PickImageContract());
    }

    /**
     * The More tab's screens that get more than every fragment: the menu's adapter and the consent
     * screen's contract, the appearance screen's theme list.
     */
    private void injectMoreFragment(Object instance) {
        // The base fragment fields come first. A More-tab fragment that is neither MoreFragment
        // nor AppearanceFragment gets nothing more.
        injectBaseFragment(instance);
        if (instance instanceof MoreFragment) {
            // The adapter and the consent contract are new for each MoreFragment injected.
            MoreFragmentInjector.setAdapter((MoreFragment) instance, new MoreAdapter());
            MoreFragmentInjector.setConsentActivityContract((MoreFragment) instance, new ConsentActivityContract());
        } else if (instance instanceof AppearanceFragment) {
            // The theme list reads the shared app preferences.
            AppearanceFragmentMembersInjector.injectThemeAdapter((AppearanceFragment) instance,
                    new ThemeAdapter(appPreferencesProvider.get()));
        }
    }

    /**
     * The base fragment fields come first. Then the presenter field takes a new
     * SslActivityResultContract for each fragment.
     */
    private void injectSslFragment(Object instance) {
        injectBaseFragment(instance);
        SslFragmentInjector.injectPresenter((SslFragment) instance, new SslActivityResultContract());
    }

    /**
     * LearnMoreDialogFragment does not go through injectBaseFragment. It gets only the
     * dagger-android injector, the view model factory and the tracker.
     */
    private void injectLearnMoreDialogFragment(Object instance) {
        LearnMoreDialogFragment dialog = (LearnMoreDialogFragment) instance;
        DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(dialog, androidInjectorProvider.get());
        ActivityFieldInjector.injectViewModelFactory(dialog, viewModelFactoryProvider.get());
        ActivityFieldInjector.injectTracker(dialog, analyticsTrackerProvider.get());
    }

    private void injectSslActivity(Object instance) {
        injectBaseDaggerActivity(instance);
        SslActivityInjector.injectFixMeFirst((SslActivity) instance, FixMeDataFactory.newInstance());
        SslActivityInjector.injectFixMeSecond((SslActivity) instance, FixMeStateFactory.newInstance());
    }

    private void injectFixMeRecommendationsFragment(Object instance) {
        injectBaseFragment(instance);
        FixMeRecommendationsFragmentMembersInjector.setPresenter((FixMeRecommendationsFragment) instance, new RecommendationAdapter());
        FixMeRecommendationsFragmentMembersInjector.setTracker((FixMeRecommendationsFragment) instance, FixMeDataFactory.newInstance());
    }

    /**
     * The base fragment fields come first. Then the location client field takes the shared
     * SettingsClient.
     */
    private void injectFindHaOnMapFragment(Object instance) {
        injectBaseFragment(instance);
        FindHaOnMapFragmentInjector.injectLocationClient((FindHaOnMapFragment) instance, settingsClientProvider.get());
    }

    /**
     * The base fragment fields come first. Then the fragment receives the shared
     * ProgramResourceFactory.
     */
    private void injectDirectionalFocusFragment(Object instance) {
        injectBaseFragment(instance);
        DirectionalFocusFragmentMembersInjector.injectProgramResourcesFactory((DirectionalFocusFragment) instance,
                programResourceFactoryProvider.get());
    }

    /**
     * Does not go through injectBaseFragment. Only the view model factory and the tracker are set,
     * through HomeFragmentMembersInjector, and no dagger-android injector is set here.
     */
    private void injectConnectionStatusFragment(Object instance) {
        ConnectionStatusFragment fragment = (ConnectionStatusFragment) instance;
        HomeFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        HomeFragmentMembersInjector.injectTracking(fragment, analyticsTrackerProvider.get());
    }

    /**
     * The base fragment fields come first. Then the location client field takes the shared
     * SettingsClient.
     */
    private void injectAskForPermissionsFragment(Object instance) {
        injectBaseFragment(instance);
        AskForPermissionsFragmentInjector.injectLocationClient((AskForPermissionsFragment) instance, settingsClientProvider.get());
    }

    /**
     * The base fragment fields come first. Then the presenter and the delegate are new for each
     * fragment injected.
     */
    private void injectPairingFragment(Object instance) {
        injectBaseFragment(instance);
        PairingFragmentInjector.injectPresenter((PairingFragment) instance, new PairingPresenter());
        PairingFragmentInjector.injectDelegate((PairingFragment) instance, new PairedDeviceAdapter());
    }

    /**
     * The dialog gets the dagger-android injector and the view model factory, and nothing else.
     */
    private void injectInAppPairingDialog(Object instance) {
        InAppPairingDialog dialog = (InAppPairingDialog) instance;
        DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(dialog, androidInjectorProvider.get());
        InAppPairingFragmentViewModelInjector.injectViewModelFactory(dialog, viewModelFactoryProvider.get());
    }

    /**
     * Only the dagger-android injector is set. The help dialog receives no view model factory.
     */
    private void injectHaOffOnHelpDialog(Object instance) {
        DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector((HaOffOnHelpDialog) instance, androidInjectorProvider.get());
    }

    /**
     * The service fields come from the shared objects directly, without any base-class injection.
     */
    private void injectLocationService(Object instance) {
        LocationService service = (LocationService) instance;
        LocationServiceMembersInjector.injectInteractor(service, interactorProvider.get());
        LocationServiceMembersInjector.injectLocationClient(service, fusedLocationProvider.get());
        // The tracker field takes the app's activity tracker, not the analytics tracker.
        LocationServiceMembersInjector.injectTracker(service, app.getActivityTracker());
        LocationServiceMembersInjector.injectSettings(service, settingsClientProvider.get());
    }

    /**
     * Each injected service receives a new LocationEventHandler over the shared interactor and
     * analytics tracker.
     */
    private void injectGeofenceIntentService(Object instance) {
        GeofenceIntentServiceMembersInjector.injectGeofenceDelegate((GeofenceIntentService) instance,
                new LocationEventHandler(interactorProvider.get(), analyticsTrackerProvider.get()));
    }

    /**
     * Gives code outside the graph the one shared GeofencingClient.
     */
    public GeofencingClient geofencingClient() {
        return geofencingClientProvider.get();
    }

    /**
     * Gives code outside the graph the one shared GeofenceManager.
     */
    public GeofenceManager geofenceManager() {
        return geofenceManagerProvider.get();
    }

    /**
     * The same dispatching injector that the base injections hand to activities and fragments.
     */
    public DispatchingAndroidInjector<Object> androidInjector() {
        return androidInjectorProvider.get();
    }

    /**
     * The worker factory WorkManager is configured with: each worker with its AppWorkerFactory.
     */
    public WorkerFactory workerFactory() {
        // Each call builds a new WorkerFactoryMap. A ReminderWorkerFactory needs no arguments,
        // while each ConsentWorkerFactory gets the shared consent interactor and the two
        // data-sharing types at the time it is built. The 2 only sizes the map.
        return new WorkerFactoryMap(MapBuilder.<Class<? extends ListenableWorker>, Provider<AppWorkerFactory>>newMapBuilder(2)
                .put(ReminderWorker.class, ReminderWorker.ReminderWorkerFactory::new)
                .put(ConsentStatusWorker.class, () -> new ConsentStatusWorker.ConsentWorkerFactory(consentInteractorProvider.get(),
                        hcpDatasharingTypeProvider.get(), dorneviaDatasharingTypeProvider.get()))
                .build());
    }

    /**
     * The shared AppPreferences, built on the first call if nothing has built them yet.
     */
    public AppPreferences appPreferences() {
        return appPreferencesProvider.get();
    }

    /**
     * The shared interactor, the same object that the view models receive.
     */
    public DorneviaSdkInteractor interactor() {
        return interactorProvider.get();
    }

    /**
     * The shared ConsentInteractor, the same one that the consent worker factory and the view
     * models use.
     */
    public ConsentInteractor consentInteractor() {
        return consentInteractorProvider.get();
    }

    public FixMeMockDataSupplier fixMeMockDataSupplier() {
        return fixMeMockDataSupplierProvider.get();
    }

    /**
     * A new DataSharingTask, with its own new DataCollectionManager, on every call.
     */
    public DataSharingTask dataSharingTask() {
        return dataSharingTaskProvider.get();
    }

    /**
     * The same local storage tracker that sits inside the composite analytics tracker.
     */
    public LocalStorageAnalyticsTracker localStorageAnalyticsTracker() {
        return localStorageTrackerProvider.get();
    }

    /**
     * The shared ViewModelFactory. The first call builds the map of view model creators.
     */
    public ViewModelProvider.Factory viewModelFactory() {
        return viewModelFactoryProvider.get();
    }

    /**
     * Returns the application object itself as the Context.
     */
    public Context context() {
        return app;
    }
}
