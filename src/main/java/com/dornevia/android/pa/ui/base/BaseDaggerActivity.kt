/*
 * Base activity that injects its Dagger fields before super.onCreate. If the location permission
 * checker reports the permission granted, it then redirects to ConnectionActivity in a cleared
 * task. Otherwise it builds the connection-state view model, sets the optional layout and observes
 * connection and demo-mode state. Subclasses supply getLayoutResId and initViews, and initViews
 * runs before the content view is set. It also provides toolbar setup, a location-settings check
 * that sends resolvable failures to an IntentSenderRequest callback or to the settings screen, and
 * helpers that attach a lifecycle-bound router observer.
 */
package com.dornevia.android.pa.ui.base

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.util.Supplier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.dornevia.android.patientapp.ActivityTracker
import com.dornevia.android.patientapp.DorneviaApp
import com.dornevia.android.pa.location.LocationService
import com.dornevia.android.pa.ui.connection.ConnectionActivity
import com.dornevia.android.pa.dialog.ExitDialogFactory.createExitDialog
import com.dornevia.android.pa.preferences.AppPreferences
import com.dornevia.android.pa.router.BaseRouter
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.hearing.util.LocaleChangeTracker
import com.dornevia.android.hearing.util.LocationPermissionChecker
import com.dornevia.android.hearing.util.LocationSettingsChecker
import com.dornevia.android.hearing.util.dismissDialogByTag
import com.dornevia.android.hearing.util.getResolutionErrorCode
import com.dornevia.android.hearing.util.hasBackgroundLocationPermission
import com.dornevia.android.hearing.util.hasForegroundLocationPermission
import com.dornevia.android.hearing.util.navigateToLocationSettings
import com.dornevia.android.hearing.util.observeValue
import com.dornevia.android.hearing.util.finishWithPositiveResult
import com.dornevia.android.hearing.util.startServiceClass
import com.dornevia.android.hearing.util.stopServiceOfClass
import com.dornevia.magnify.R
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import com.dornevia.android.pa.ui.soundmenu.SoundMenuActivity
import dagger.android.HasAndroidInjector
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

abstract class BaseDaggerActivity : AppCompatActivity(), HasAndroidInjector, LifecycleObserver {

    @Inject
    internal lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var app: DorneviaApp

    @Inject
    lateinit var appSharedPreferences: AppPreferences

    @Inject
    internal lateinit var localeAwareActivityDelegate: LocaleChangeTracker

    @Inject
    lateinit var locationAwareActivityDelegate: LocationPermissionChecker

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var trackerManager: AnalyticsTracker

    @Inject
    lateinit var simpleLifeCycleListener: ActivityTracker

    /**
     * Assigned only in the onCreate branch where permission is not reported granted; reading it
     * after the redirect branch throws UninitializedPropertyAccessException.
     */
    lateinit var demoViewModel: ConnectionStateViewModel

    /**
     * Guards injectOnce so AndroidInjection.inject runs at most once per instance, even if
     * injectOnce is called again or from another thread.
     */
    private val injectionStarted = AtomicBoolean(false)

    lateinit var locationServiceRequestLauncher: ActivityResultLauncher<IntentSenderRequest>

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    fun injectOnce() {
        // compareAndSet flips false to true atomically, so only the first caller injects and later
        // calls do nothing.
        if (injectionStarted.compareAndSet(false, true)) {
            AndroidInjection.inject(this)
        }
    }

    open fun initViews() {}

    /**
     * Zero means no layout: onCreate then skips setContentView, leaving the subclass to set its
     * own content.
     */
    open fun getLayoutResId(): Int = 0

    fun startLocationServiceIfNeeded() {
        // Only ever stops LocationService, and only when background location permission is
        // missing; with the permission it does nothing and never starts the service.
        if (!hasBackgroundLocationPermission()) {
            stopServiceOfClass(LocationService::class)
        }
    }

    /**
     * Runs on every ON_RESUME because onCreate registers this activity as its own lifecycle
     * observer; it reports the activity to the injected tracker.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onActivityResume() {
        simpleLifeCycleListener.onActivityResumed(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so that injected fields are ready before any
        // framework callbacks during state restore use them.
        injectOnce()
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(this)
        initViews()

        localeAwareActivityDelegate.handleConfigurationChange(this)
        if (locationAwareActivityDelegate.isLocationPermissionGranted(this)) {
            // The redirect is skipped when the activity is already finishing. CLEAR_TOP plus
            // CLEAR_TASK start ConnectionActivity in a fresh task, and finishAffinity closes this
            // activity's task stack.
            if (!isFinishing) {
                startActivity(Intent(this, ConnectionActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                })
                finishAffinity()
            }
        } else {
            demoViewModel = ViewModelProvider(this, viewModelFactory).get(ConnectionStateViewModel::class.java)
            if (getLayoutResId() != 0) {
                setContentView(getLayoutResId())
            }
            // Every emission of connection data shows the exit-demo dialog, whatever the emitted
            // value is.
            demoViewModel.getConnectionLiveData().observe(this) { showExitDemoDialog() }
            demoViewModel.getDemoModeState().observeValue(this, ::updateDemoButtonVisibility)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.toolbar_menu, menu)
        return true
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, including when the activity is only sent to the background.
        locationAwareActivityDelegate.saveLocationState(this)
    }

    private fun updateDemoButtonVisibility(isDemo: Boolean) {
        // Layouts without exitDemoMode return early, so demo state is ignored for them. The click
        // listener is set only for true, so a later false hides the button but keeps the old
        // listener.
        val demoButton = findViewById<View>(R.id.exitDemoMode) ?: return
        demoButton.visibility = if (isDemo) View.VISIBLE else View.GONE
        if (isDemo) {
            demoButton.setOnClickListener { demoViewModel.checkNotDemoMode() }
        }
    }

    private fun showExitDemoDialog() {
        // The action passed to createExitDialog dismisses the dialog shown under the shared
        // "dialog" tag. SoundMenuActivity then finishes with is_exit_to_home set to true, while
        // every other subclass asks the view model to restart the connection.
        createExitDialog {
            dismissDialogByTag("dialog")
            if (this is SoundMenuActivity) {
                finishWithPositiveResult(bundleOf("is_exit_to_home" to true))
            } else {
                demoViewModel.restartConnection()
            }
        }.show(supportFragmentManager, "dialog")
    }

    fun setupToolbar(
        toolbar: Toolbar,
        titleName: String = "",
        addBackButton: Boolean = true,
        additionalParams: Toolbar.() -> Unit = {}
    ) {
        // The navigation click calls onBackPressed even when addBackButton is false; only the up
        // display flags depend on it. additionalParams runs after setSupportActionBar and before
        // the tint, so a navigation icon it sets is also tinted fg_1.
        toolbar.title = titleName
        toolbar.setTitleTextColor(getColor(R.color.fg_1))
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        if (addBackButton) {
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
            }
        }
        toolbar.additionalParams()

        toolbar.navigationIcon?.setTint(ContextCompat.getColor(this, R.color.fg_1))
    }

    suspend fun checkAndStartLocationService(
        failureMessage: () -> Unit = {},
        autoResolveForActivity: (request: IntentSenderRequest) -> Unit
    ) {
        // The first callback receives an exception and sends it through handleResolutionException
        // to autoResolveForActivity. The second starts LocationService only when foreground
        // permission is held and the stored isLocationServicesGranted flag is true, and it calls
        // failureMessage right after starting the service.
        LocationSettingsChecker.checkLocationSettings(this,
            {
                handleResolutionException(it) {
                    autoResolveForActivity(it)
                }
            },
            { _ ->
                if (hasForegroundLocationPermission() && appSharedPreferences.isLocationServicesGranted) {
                    startServiceClass(LocationService::class.java)
                    failureMessage()
                }
            })
    }

    /**
     * Requests resolution when the error is resolvable; opens the location settings
     * when no code is known or the settings change is unavailable.
     */
    fun handleResolutionException(
        exception: Exception,
        onResolutionRequired: (request: IntentSenderRequest) -> Unit
    ) {
        // do-while(false) lets break fall through to navigateToLocationSettings. A code of -1 or
        // SETTINGS_CHANGE_UNAVAILABLE opens settings, RESOLUTION_REQUIRED hands a request to the
        // callback, and any other code returns without action.
        do {
            val code = getResolutionErrorCode(exception, false)
            if (code == -1) break
            if (code == CommonStatusCodes.RESOLUTION_REQUIRED) {
                // The code relies on an exception that reports RESOLUTION_REQUIRED being a
                // ResolvableApiException, since its resolution's intentSender builds the request.
                onResolutionRequired(
                    IntentSenderRequest.Builder((exception as ResolvableApiException).resolution.intentSender)
                        .build()
                )
                return
            }
            if (code != LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE) return
        } while (false)
        navigateToLocationSettings()
    }

    /**
     * Automatically handles external routing using the Router associated with Activity.
     *
     * Starts observing Router on Lifecycle.Event (onResume by default)
     *
     * Automatically stops observing on Lifecycle.Event (onStop by default)
     *
     * @param routerOwner Object that has reference to Router
     * @param startObservingOn Lifecycle.Event to start observing Router on
     * @param stopObservingOn Lifecycle.Event to stop observing Router on
     */
    fun <R : BaseRouter> startObservingRoutingWithoutNavController(
        routerOwner: RouterOwner<R>,
        startObservingOn: Lifecycle.Event = Lifecycle.Event.ON_RESUME,
        stopObservingOn: Lifecycle.Event = Lifecycle.Event.ON_STOP,
    ) {
        // Uses the owner's current router value, so the observer tracks that instance even if
        // routerOwner later exposes a different one.
        startObservingRouter(routerOwner.router, startObservingOn, stopObservingOn)
    }

    /** As [startObservingRouter] with the router of [routerOwner]. */
    fun <R : BaseRouter> startObservingRouter(
        routerOwner: Supplier2<R>,
        startObservingOn: Lifecycle.Event = Lifecycle.Event.ON_RESUME,
        stopObservingOn: Lifecycle.Event = Lifecycle.Event.ON_STOP,
    ) = startObservingRouter(routerOwner.compute(), startObservingOn, stopObservingOn)

    /**
     * Automatically handles external routing without a NavController.
     *
     * Starts observing Router on Lifecycle.Event (onResume by default)
     *
     * Automatically stops observing on Lifecycle.Event (onStop by default)
     *
     * @param router Router to observe
     * @param startObservingOn Lifecycle.Event to start observing Router on
     * @param stopObservingOn Lifecycle.Event to stop observing Router on
     */
    fun <R : BaseRouter> startObservingRouter(
        router: R,
        startObservingOn: Lifecycle.Event = Lifecycle.Event.ON_RESUME,
        stopObservingOn: Lifecycle.Event = Lifecycle.Event.ON_STOP,
    ) = lifecycle.addObserver(
        NoNavControllerNavEventObserver(
            Supplier { this },
            trackerManager,
            router,
            startObservingOn,
            stopObservingOn
        )
    )

    companion object

}
