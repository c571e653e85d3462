/*
 * A base fragment that screens extend for dependency injection, toolbar setup, transition-time
 * navigation locking, router observation and a location-settings flow. onAttach injects the
 * fields, makes the fragment observe its own lifecycle so onActivityResume runs on each resume,
 * attaches the connection-receiver delegate and registers the settings-resolution launcher;
 * onViewCreated then calls setupRouting and onDone. The location path runs
 * attemptToStartLocationService, then checkIfLocationIsEnabled, then either refreshLocationState
 * on success or attemptToResolveFailure, whose launcher result re-enters
 * attemptToStartLocationService. homeNavigationEnabled and toolbarKit are shared state between the
 * toolbar setup, the options-menu handler and the animation listeners.
 */
package com.dornevia.android.pa.ui.base

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.CallSuper
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.util.Supplier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.gms.common.api.ResolvableApiException
import com.dornevia.android.patientapp.ActivityTracker
import com.dornevia.android.pa.location.LocationService
import com.dornevia.android.pa.preferences.AppPreferences
import com.dornevia.android.pa.preferences.SessionPreferences
import com.dornevia.android.pa.router.BaseRouter
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.hearing.util.*
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.help.HelpItem
import com.dornevia.ui.catalog.components.help.HelpOverlayDialogFragment
import com.dornevia.ui.catalog.components.utils.animation.SimpleAnimationListener
import kotlinx.coroutines.Job
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

/**
 * Subclasses must be injectable, because onAttach injects this instance before anything else.
 */
abstract class BaseFragment : dagger.android.support.DaggerFragment(), FragmentConnectionReceiversDelegate.FragmentConnectionCallback, Callback,
    LifecycleObserver {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var sessionPreferences: SessionPreferences

    @Inject
    lateinit var appSharedPreferences: AppPreferences

    @Inject
    lateinit var enableBluetoothContract: BluetoothEnableContract

    @Inject
    lateinit var trackerManager: AnalyticsTracker

    @Inject
    lateinit var simpleLifeCycleListener: ActivityTracker

    /**
     * Assigned only by the String overload of setupToolbarView; setNavigationState and
     * ToolbarAnimationAdapter check isInitialized before reading it.
     */
    private lateinit var toolbarKit: ToolbarController

    lateinit var enableBluetoothActivityLauncher: ActivityResultLauncher<Unit>

    /**
     * refreshLocationState checks isInitialized before using this for the fine-location request;
     * requestBackgroundLocationPermission launches it without that check.
     */
    lateinit var enableAccessFineLocationActivityLauncher: ActivityResultLauncher<String>

    /**
     * Registered in onAttach, because an activity-result launcher has to be registered before the
     * fragment is created; attemptToResolveFailure launches it.
     */
    lateinit var locationServiceRequestLauncher: ActivityResultLauncher<IntentSenderRequest>

    /**
     * Starts true and is false while a transition animation runs; onOptionsItemSelected then
     * consumes home presses instead of navigating.
     */
    private val homeNavigationEnabled: AtomicBoolean = AtomicBoolean(true)
    /**
     * Created on first access, in onAttach; the fragment is passed both as the owner and as the
     * callback.
     */
    private val connectionReceiversDelegate: FragmentConnectionReceiversDelegate by lazy {
        FragmentConnectionReceiversDelegate(this, this)
    }
    /**
     * Created enabled. When it handles a back press, it finishes the host activity only if
     * shouldFinishOnBack() returns true; otherwise handling does nothing.
     */
    open val backPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // A press consumed by handleBackPressed stops here, before the finish check. With
                // both defaults returning false, the press is swallowed and nothing happens.
                if (handleBackPressed()) return
                if(shouldFinishOnBack()) {
                    requireActivity().finish()
                }
            }
        }

    open fun shouldFinishOnBack(): Boolean  = false

    /**
     * Override to consume a back press first, e.g. to close an overlay; true when it was consumed.
     */
    open fun handleBackPressed(): Boolean = false

    /** Called each time the screen is resumed, after the base class has updated its state. */
    open fun onScreenShown() {}

    /** Redraws the toolbar's menu, so its items follow the current state. */
    fun updateToolbar() {
        // Invalidating the options menu makes the activity rebuild and re-prepare it.
        requireActivity().invalidateOptionsMenu()
    }

    /**
     * onOptionsItemSelected calls this when the help action is chosen.
     */
    open fun onHelpClicked() {
        //No-op default implementation
    }

    /**
     * These connection callbacks are empty here, so a subclass overrides only the ones it needs.
     */
    override fun onNewIntent(intent: Intent) {}
    override fun onBluetoothStateChanged(intent: Intent) {}
    override fun navigateTo(intent: Intent) {}
    override fun close() {}

    /**
     * Called when the view is created: subclasses start observing their routers here or in onDone.
     */
    open fun setupRouting() {}

    /**
     * Runs right after setupRouting, from onViewCreated.
     */
    override fun onDone() {}

    /**
     * setupRouting runs before onDone, and both run before super.onViewCreated.
     */
    private fun getOnViewCreated() {
        setupRouting()
        onDone()
    }

    /**
     * A new dialog is built on each call, carrying the given items.
     */
    private fun getHelpOverlay(helpItems: List<HelpItem>) =
        HelpOverlayDialogFragment().also { it.helpItems = helpItems }

    /**
     * The default toolbar listener goes through the activity's back handling rather than
     * navigating up directly.
     */
    private val backClickListener = View.OnClickListener { v: View? -> requireActivity().onBackPressed() }

    private val navigateUpClickListener = View.OnClickListener { view: View? -> findNavController().navigateUp() }

    /**
     * Uses the same "helpOverlay" tag that showHelpOverlay shows the dialog under.
     */
    fun isHelpOverlayShown(): Boolean {
        requireActivity().apply {
            return isShowing("helpOverlay")
        }
    }

    fun isLocationServiceEnabled(): Boolean {
        requireContext().let {
            return isConnectedMobile(it)
        }
    }

    /**
     * Runs on each ON_RESUME because onAttach adds the fragment as an observer of its own
     * lifecycle. The tracker is told first, so onScreenShown runs after it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onActivityResume() {
        simpleLifeCycleListener.onActivityResumed(requireActivity())
        onScreenShown()
    }

    @CallSuper
    override fun onAttach(context: Context) {
        // Injection comes first, so the launcher callback and the observers registered below find
        // their fields set.
        dagger.android.support.AndroidSupportInjection.inject(this)
        lifecycle.addObserver(this)
        lifecycle.addObserverAutoCancel(connectionReceiversDelegate, Lifecycle.Event.ON_DESTROY)
        // RESULT_OK means the settings change was accepted, so the check runs again with
        // requestForeground false. RESULT_CANCELED sets requestSkipped, which
        // attemptToStartLocationService passes as skipFailure, so later failures are not prompted
        // again. Any other code is ignored.
        locationServiceRequestLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            when (result.resultCode) {
                Activity.RESULT_OK -> attemptToStartLocationService(false)
                Activity.RESULT_CANCELED -> sessionPreferences.requestSkipped = true
            }
        }
        super.onAttach(context)
    }

    /**
     * A nextAnim of 0 means no custom animation, so the default applies. Otherwise the second
     * setAnimationListener call replaces the first, provided copy shares the Animation as a
     * data-class copy does. The animation then reports to ToolbarAnimationAdapter: on start it
     * forwards to ForwardingAnimationListener, which disables navigation, and on end it re-enables
     * navigation itself.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? =
        if (nextAnim != 0) {
            AnimationUtils.loadAnimation(requireContext(), nextAnim).also { animation ->
                val holder = AnimationHolder(animation)
                val forwardingListener = ForwardingAnimationListener(holder, this)
                holder.animation.setAnimationListener(forwardingListener)
                val toolbarHolder = holder.copy(listener = forwardingListener)
                toolbarHolder.animation.setAnimationListener(ToolbarAnimationAdapter(toolbarHolder, this))
            }
        } else super.onCreateAnimation(transit, enter, nextAnim)

    @CallSuper
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when {
            // While an animation has disabled home navigation, the home press is reported as
            // handled and does nothing.
            item.itemId == android.R.id.home && !homeNavigationEnabled.get() -> true
            item.itemId == R.id.action_help -> {
                onHelpClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getOnViewCreated()
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Only switches the light navigation-bar style. It is cleared when appearanceTheme is nonzero
     * and isLocationServiceEnabled is false, and set otherwise; for example, theme 0 always sets
     * it.
     */
    fun showLocationPrompt() {
        if (appSharedPreferences.appearanceTheme != 0
            && !isLocationServiceEnabled()) {
            clearLightNavigationBar(requireActivity())
        } else requireView().setLightNavigationBar()
    }

    /**
     * Same rule as showLocationPrompt, applied to the light status-bar style.
     */
    fun showBluetoothPrompt() {
        if (appSharedPreferences.appearanceTheme != 0
            && !isLocationServiceEnabled()) {
            clearLightStatusBar(requireActivity())
        } else requireView().setLightStatusBar()
    }

    /**
     * The background-location permission exists from API 29 on. The launcher must have been
     * assigned, or reading the lateinit throws.
     */
    @RequiresApi(29)
    fun requestBackgroundLocationPermission() {
        enableAccessFineLocationActivityLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }

    fun startLocationService() {
        if (!hasBackgroundLocationPermission()) {
            startServiceKClass(requireContext(), LocationService::class)
        }
    }

    /**
     * Fetches the activity-scoped ConnectionStateViewModel, so fragments of one activity share one
     * instance, and returns its checkNotDemoMode result.
     */
    fun hasSharedViewModelFlag() =
        viewModelFactory.let {
            when {
                it == null -> ViewModelProvider(requireActivity())
                else -> ViewModelProvider(requireActivity(), it)
            }
        }.get(ConnectionStateViewModel::class.java).checkNotDemoMode()

    /**
     * Resolves the title resource with getString and delegates to the String overload. The default
     * listener dispatches a back press.
     */
    open fun setupToolbarView(toolbar: Toolbar, @StringRes toolbarTitle: Int = R.string.default_value,
                              enableUpNavigationIcon: Boolean = true,
                              clickListener: View.OnClickListener? = backClickListener): Toolbar {
        setupToolbarView(toolbar, getString(toolbarTitle), enableUpNavigationIcon, clickListener)
        return toolbar
    }

    /**
     * Foreground is requested only when the caller asks and isLocationServicesGranted is true; for
     * example, true with the flag false becomes false. A prior cancel (requestSkipped) suppresses
     * failure handling.
     */
    fun attemptToStartLocationService(requestForeground: Boolean = false) {
        checkIfLocationIsEnabled(
            requestForeground = requestForeground && appSharedPreferences.isLocationServicesGranted,
            skipFailure = sessionPreferences.requestSkipped
        )
    }

    /**
     * Sets toolbarKit first, so the animation listeners and setNavigationState can read it.
     * enableUpNavigationIcon drives all three action-bar flags. A null clickListener leaves the
     * navigation click listener untouched here.
     */
    open fun setupToolbarView(toolbar: Toolbar, toolbarTitle: String,
                              enableUpNavigationIcon: Boolean = true,
                              clickListener: View.OnClickListener? = backClickListener): Toolbar {
        toolbarKit = ToolbarController(toolbar, enableUpNavigationIcon)

        getHostActivity(this).setSupportActionBar(toolbar)
        with(getSupportActionBar(this)) {
            setHomeButtonEnabled(enableUpNavigationIcon)
            setDisplayShowHomeEnabled(enableUpNavigationIcon)
            setDisplayHomeAsUpEnabled(enableUpNavigationIcon)
        }

        toolbar.apply {
            title = toolbarTitle
            setTitleTextColor(ContextCompat.getColor(requireContext(), R.color.fg_1))
            // The tint is applied only when ToolbarController found a navigation icon.
            toolbarKit.navigationIcon?.let {
                it.setTint(ContextCompat.getColor(requireContext(), R.color.fg_1))
            }
            clickListener?.let { setNavigationOnClickListener(it) }
            // Gives the title view a fixed id.
            toolbarKit.titleView?.setId(R.id.toolbar_title)
        }

        return toolbar
    }

    /**
     * The router is computed once, at call time. By default it is observed on the view lifecycle
     * from ON_RESUME to ON_STOP, and no NavController is needed.
     */
    fun <R> startObservingRoutingWithoutNavController(
            routerOwner: Supplier2<R>,
            lifecycleOwner : LifecycleOwner = viewLifecycleOwner,
            startObservingOn: Lifecycle.Event = Lifecycle.Event.ON_RESUME,
            stopObservingOn: Lifecycle.Event = Lifecycle.Event.ON_STOP) where R : BaseRouter {
        addNoNavControllerObserver(
            routerOwner.compute(),
            lifecycleOwner,
            startObservingOn,
            stopObservingOn
        )
    }

    private fun <R> addNoNavControllerObserver(router: R,
                                               lifecycleOwner: LifecycleOwner,
                                               startObservingOn: Lifecycle.Event,
                                               stopObservingOn: Lifecycle.Event) where R : BaseRouter {
        // The activity comes through a Supplier, so it is looked up when an event is handled
        // rather than at registration.
        lifecycleOwner.lifecycle.addObserver(NoNavControllerNavEventObserver(
            Supplier { requireActivity() },
            trackerManager,
            router,
            startObservingOn,
            stopObservingOn
        ))
    }

    /**
     * homeEnabled gates onOptionsItemSelected, and enableUpNav gates the action-bar home button.
     * The toolbar's navigation container is touched only after setupToolbarView has run.
     */
    private fun setNavigationState(homeEnabled: Boolean, enableUpNav: Boolean) {
        homeNavigationEnabled.set(homeEnabled)
        getHostActivity(this).supportActionBar?.setHomeButtonEnabled(enableUpNav)
        if (::toolbarKit.isInitialized) {
            toolbarKit.navigationContainer?.isEnabled = enableUpNav
        }
    }

    /**
     * showDialogFragment also receives tagsToBeDismissed. The close callback is attached to the
     * dialog after the show call.
     */
    fun showHelpOverlay(helpItems: List<HelpItem>,
                        tagsToBeDismissed: Array<String?> = arrayOf(),
                        helpOverlayCloseListener : (() -> Unit)? = null) {
        getHelpOverlay(helpItems).apply {
            showDialogFragment(
                this,
                this@BaseFragment.parentFragmentManager,
                "helpOverlay",
                *tagsToBeDismissed)
            helpOverlayCloseListener?.let { setOnCloseCallback(it)}
        }
    }

    /**
     * Shows the overlay without a close listener.
     */
    fun showHelpOverlayWith(helpItems: List<HelpItem>, tagsToBeDismissed: Array<String?> = arrayOf()) =
        showHelpOverlay(helpItems, tagsToBeDismissed)

    /**
     * launchWhenResumed suspends until the fragment is resumed, and the returned Job lets the
     * caller cancel a pending check. A failure is resolved with handled false unless skipFailure
     * is set; success moves on to refreshLocationState.
     */
    fun checkIfLocationIsEnabled(requestForeground : Boolean = false,
                                 allowResolution : Boolean = false,
                                 skipFailure : Boolean = false,
                                 requestBackground: Boolean = false): Job =
        lifecycleScope.launchWhenResumed {
            LocationSettingsChecker
                .checkLocationSettings(
                    requireActivity(),
                     {
                        if (!skipFailure) {
                            attemptToResolveFailure(it, handled = false, canResolve = allowResolution)
                        }
                     },
                     {
                        refreshLocationState(requestForeground, requestBackground)
                    })
        }

    /**
     * With handled false, a non-resolvable exception opens the location settings and a resolvable
     * one goes to the activity's resolution, whose IntentSenderRequest is launched. With handled
     * true, resolution happens only when canResolve is true; otherwise nothing happens. The host
     * must be a BaseDaggerActivity for the cast.
     */
    fun attemptToResolveFailure(
        exception: Exception,
        handled: Boolean,
        canResolve: Boolean = false) {
        when {
            exception !is ResolvableApiException && !handled -> navigateToLocationSettings(
                requireActivity())
            !handled || canResolve -> {
                (requireActivity() as BaseDaggerActivity).handleResolutionException(
                    exception) { intentSenderRequest ->
                    locationServiceRequestLauncher.launch(intentSenderRequest)
                }
            }
        }
    }

    /**
     * Delegates to the host activity, which must be a BaseDaggerActivity.
     */
    suspend fun checkAndStartLocationService(onSuccess: () -> Unit = {},
                                             onSettingsChangeRequired: (IntentSenderRequest) -> Unit) {
        (requireActivity() as BaseDaggerActivity).checkAndStartLocationService(onSuccess,
            onSettingsChangeRequired)
    }

    /**
     * findNavController is called at call time, so a NavController must be reachable from this
     * fragment by then. The router is observed between the given lifecycle events.
     */
    fun <R> startObservingRouting(router: R,
                                  lifecycleOwner: LifecycleOwner = viewLifecycleOwner,
                                  startObservingOn: Lifecycle.Event = Lifecycle.Event.ON_RESUME,
                                  stopObservingOn: Lifecycle.Event = Lifecycle.Event.ON_STOP) where R : BaseRouter {
        lifecycleOwner.lifecycle.addObserver(
                NavControllerNavEventObserver(
                        findNavController(),
                        Supplier { requireActivity() },
                        trackerManager,
                        router,
                        startObservingOn,
                        stopObservingOn))
    }

    /**
     * Computes the router once and delegates to the overload above.
     */
    fun <R> startObservingRouting(routerOwner: Supplier2<R>,
                                  lifecycleOwner: LifecycleOwner = viewLifecycleOwner,
                                  startObservingOn: Lifecycle.Event = Lifecycle.Event.ON_RESUME,
                                  stopObservingOn: Lifecycle.Event = Lifecycle.Event.ON_STOP) where R : BaseRouter {
        startObservingRouting(
                routerOwner.compute(),
                lifecycleOwner,
                startObservingOn,
                stopObservingOn)
    }

    /**
     * Only the first matching branch acts. Example: flag granted, permissions held and
     * requestBackground false starts the service. With requestBackground true, it falls through to
     * the foreground request (needs requestForeground, an initialized launcher and no fine
     * permission) or the background request (API 29+).
     */
    private fun refreshLocationState(requestForeground: Boolean, requestBackground: Boolean) {
        if(appSharedPreferences.isLocationServicesGranted
            && hasLocationPermissions()
            && !requestBackground) {
            // location is granted, start location service
            startServiceClass(requireContext(), LocationService::class.java)
        } else if (::enableAccessFineLocationActivityLauncher.isInitialized && requestForeground
            && !hasForegroundLocationPermission()) {
            enableAccessFineLocationActivityLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        } else if (!hasBackgroundLocationPermission() && requestBackground
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestBackgroundLocationPermission()
        }
    }

    /**
     * On start it disables both home and up navigation; end and repeat are forwarded to the
     * holder's listener.
     */
    private class ForwardingAnimationListener(
        private val  holder : AnimationHolder,
        private val fragment: BaseFragment
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
            fragment.setNavigationState(
                homeEnabled = false,
                enableUpNav = false
            )
        }

        override fun onAnimationEnd(animation: Animation?) {
            holder.listener.onAnimationEnd(animation)
        }

        override fun onAnimationRepeat(animation: Animation?) {
            holder.listener.onAnimationRepeat(animation)
        }
    }

    /**
     * Start and repeat are forwarded; end re-enables home and restores up navigation to the
     * toolbar's upNavIconEnabled, but only once a toolbar has been set up.
     */
    private class ToolbarAnimationAdapter(private val holder: AnimationHolder,
                                          private val fragment: BaseFragment) : SimpleAnimationListener() {

        override fun onAnimationStart(animation: Animation?) {
            holder.listener.onAnimationStart(animation)
        }

        override fun onAnimationEnd(animation: Animation?) {
            if (fragment::toolbarKit.isInitialized) {
                fragment.setNavigationState(true, fragment.toolbarKit.upNavIconEnabled)
            }
        }

        override fun onAnimationRepeat(animation: Animation?) {
            holder.listener.onAnimationRepeat(animation)
        }
    }

    /**
     * Each filter is created once and shared by every BaseFragment.
     */
    companion object {
        val connectedFilter = IntentFilter("ActionConnected")
        val airplaneModeFilter = IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED)
        val bluetoothStateFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        val locationProvidersFilter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
    }
}
