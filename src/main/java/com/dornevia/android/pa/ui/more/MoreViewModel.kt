/*
 * Backs the More menu. It builds the ordered entry list from demo mode, feature flags and consent
 * state, and publishes it through menuItems on each resume. When a row is tapped, it maps the
 * position back to an action. Plain screens go straight to the router, while actions that need UI
 * (dialogs, the consent screen, demo exit) are posted as one-shot events for the fragment. Consent
 * state lives in two flags set only by refreshConsentState, which the consent result callback
 * calls before rebuilding the list.
 */
package com.dornevia.android.pa.ui.more

import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import common.lifecycle.event.SingleLiveEvent
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.sharing.interactor.ConsentValidator
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.observable.base.SafeLiveData
import com.dornevia.android.pa.personalprograms.ConnectionMonitor
import com.dornevia.android.pa.preferences.DemoSpecificationCache
import com.dornevia.android.pa.preferences.SessionPreferences
import com.dornevia.android.pa.router.home.HomeRouter
import com.dornevia.android.pa.router.home.MoreItemType.*
import com.dornevia.android.pa.router.home.MoreScreenItem
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.pa.ui.base.postUnit
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.magnify.R

class MoreViewModel(
    dorneviaSdkInteractor: DorneviaSdkInteractor,
    private val consentValidator: ConsentValidator,
    val router: HomeRouter,
    private val programDefaultsProvider: DemoSpecificationCache,
    private val programResourceCacheProvider: ConnectionMonitor,
    private val sessionPreferences: SessionPreferences,
    private val trackerManager: AnalyticsTracker,
    private val developerOptionsEnabled: Boolean,
    private val videoGuidesEnabled: Boolean,
    coroutineProvider: ScopeProvider
) : BaseViewModel(coroutineProvider, dorneviaSdkInteractor), LifecycleObserver {
    override fun compute(): HomeRouter = router


    /**
     * Both flags stay false until refreshConsentState runs, so the My data entry is hidden until
     * then. onResume does not refresh them.
     */
    private var showMyData = false
    private var consentRequired = false

    val bluetoothOffEvent = SingleLiveEvent<Unit>()
    val exitDemoEvent = SingleLiveEvent<Unit>()
    val newPairingEvent = SingleLiveEvent<Unit>()
    val menuItems = SafeLiveData<List<MoreScreenItem>>(emptyList())
    val consentEvent = SingleLiveEvent<Unit>()
    /**
     * The list is rebuilt only when the consent activity returns true. A false result leaves the
     * flags and menu as they were.
     */
    val consentResultCallback: ActivityResultCallback<Boolean> = ActivityResultCallback { shouldRefreshMoreList ->
        if (shouldRefreshMoreList) {
            refreshConsentState()
            menuItems.postValue(buildMenuItems())
            moreRefreshEvent.postUnit()
        }
    }
    val moreRefreshEvent = SingleLiveEvent<Unit>()

    /**
     * The order here is also the click mapping. For example, outside demo mode with video guides,
     * My data and developer options off, positions 0 to 6 are FIND_MY_HA, NEW_PAIRING,
     * BLUETOOTH_OFF, CONNECTION_GUIDE, FAQ, APPEARANCE and ABOUT. In demo mode, position 1 becomes
     * CONNECTION_GUIDE.
     */
    private fun buildMenuItems(): ArrayList<MoreScreenItem> = arrayListOf<MoreScreenItem>().apply {
        add(MoreScreenItem(R.drawable.icon_find_my_ha, R.string.general_findmyhas, FIND_MY_HA))
        if (!interactor.isDemoMode) {
            add(MoreScreenItem(R.drawable.icon_pair, R.string.new_pairing_general, NEW_PAIRING))
            add(MoreScreenItem(R.drawable.icon_bluetooth, R.string.bt_more_menu, BLUETOOTH_OFF))
        }
        add(MoreScreenItem(R.drawable.icon_connection_guide, R.string.connection_help_general, CONNECTION_GUIDE))
        add(MoreScreenItem(R.drawable.icon_faq, R.string.general_faq, FAQ))
        if (videoGuidesEnabled) add(MoreScreenItem(R.drawable.icon_video_guides, R.string.general_videoguides, VIDEO_GUIDES))
        // Consent enabled and data available are checked again at build time, on top of the cached
        // showMyData. The row reads CONSENT when a required update is still pending, and MY_DATA
        // otherwise.
        if (showMyData && consentValidator.isConsentEnabled() && consentValidator.isDataAvailable()) {
            add(MoreScreenItem(R.drawable.icon_my_data, R.string.my_data_title, if (consentRequired && consentValidator.needsConsentUpdate()) CONSENT else MY_DATA))
        }
        add(MoreScreenItem(R.drawable.icon_color, R.string.general_appearance, APPEARANCE))
        add(MoreScreenItem(R.drawable.icon_about, R.string.general_about, ABOUT))
        if (developerOptionsEnabled) add(MoreScreenItem(R.drawable.icon_settings, R.string.developer_options_title, DEV_OPTIONS))
        if (interactor.isDemoMode) add(MoreScreenItem(R.drawable.icon_exit_demo, R.string.demo_mode_exit_short, EXIT_DEMO_MODE))
    }

    fun trackCancel() {
        trackerManager.trackNewPairingDialog("cancel")
    }

    fun refreshConsentState() {
        showMyData = consentValidator.run {
            isConsentAccepted() && isConsentEnabled() && isDataAvailable() && sessionPreferences.isOnboardingDone()
        }
        // This flag is stored separately and later combined with a fresh needsConsentUpdate call
        // in buildMenuItems.
        consentRequired = consentValidator.needsConsentUpdate()
    }

    /**
     * Both caches are closed before the router starts in-app pairing.
     */
    fun acceptConsent() {
        trackerManager.trackNewPairingDialog("accept")
        programDefaultsProvider.close()
        programResourceCacheProvider.close()
        router.navigateToInAppPairingFromMoreMenu()
    }

    fun trackConsentScreen() {
        trackerManager.trackScreenChangeIds(R.string.more_screen_analytic, R.string.consent_flow_screen_analytic)
        trackerManager.trackHelpUsedOnScreen(consentValidator.getUserId())
    }

    fun turnOffBluetooth() {
        trackerManager.trackBluetoothOff()
        interactor.enableBothSides()
    }

    /**
     * This runs only because the fragment adds this object as an observer of its lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        menuItems.postValue(buildMenuItems())
    }

    /**
     * The list is rebuilt rather than read from menuItems, so a tap maps correctly only while the
     * rebuilt list matches the one on screen. A position beyond it throws.
     */
    fun onItemClicked(position: Int) {
        when (buildMenuItems()[position].moreItemType) {
            FIND_MY_HA -> router.navigateToFindMyHA()
            NEW_PAIRING -> newPairingEvent.postUnit()
            BLUETOOTH_OFF -> bluetoothOffEvent.postUnit()
            CONNECTION_GUIDE -> router.navigateToConnectionGuide()
            FAQ -> router.navigateToFaq()
            VIDEO_GUIDES -> router.navigateToVideoGuide()
            CONSENT -> consentEvent.postUnit()
            // The current update requirement is passed so the My data screen gets it at navigation
            // time.
            MY_DATA -> router.navigateToMyData(consentValidator.needsConsentUpdate())
            APPEARANCE -> router.navigateToAppearance()
            ABOUT -> router.navigateToAbout()
            DEV_OPTIONS -> router.navigateToDevOptions()
            EXIT_DEMO_MODE -> exitDemoEvent.postUnit()
            else -> Unit
        }
    }
}
