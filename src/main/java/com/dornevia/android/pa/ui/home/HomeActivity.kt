/*
 * Hosts the app's screens behind a bottom navigation bar with four tab graphs, each wired into one
 * container by setupNavHost. onCreate applies the theme before super.onCreate, inflates the layout
 * and builds navigation only on a fresh start. It then binds view-model LiveData to tab
 * visibility, the More badge and programmatic tab switches. setupNavigation keeps navController
 * pointed at the active tab's controller, which onNewIntent uses to open a screen inside the More
 * tab. Navigation is rebuilt on state restore and whenever a new intent names a tab.
 */
package com.dornevia.android.pa.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.dornevia.android.pa.binding.ActivityHomeBinding
import com.dornevia.android.pa.ui.base.BaseDaggerActivity
import com.dornevia.android.pa.ui.more.MoreViewModel
import com.dornevia.android.hearing.util.ThemeChangeHandler
import com.dornevia.ui.catalog.util.getColorFromRes
import com.dornevia.android.hearing.util.observeValue
import com.dornevia.android.hearing.util.requestPermissions
import com.dornevia.android.hearing.util.setupNavHost
import com.dornevia.magnify.R
import javax.inject.Inject

/**
 * Activity that hosts fragments (screens) of the app
 *
 * Handles navigation of the application using the navigation component.
 * Contains the bottom navigation bar which gives the option of switching between the
 * top-level screens.
 */
class HomeActivity : BaseDaggerActivity() {

    /**
     * Must be injected before onCreate calls applyTheme; reading this lateinit field earlier would
     * throw.
     */
    @Inject
    lateinit var dayNightAwareActivityDelegate: ThemeChangeHandler

    private lateinit var binding: ActivityHomeBinding
    /**
     * Both view models are created lazily through viewModelFactory on first access, which happens
     * in onCreate after injectOnce.
     */
    private val featuresViewModel: HomeFeaturesViewModel by viewModels { viewModelFactory }
    private val moreViewModel: MoreViewModel by viewModels { viewModelFactory }
    /**
     * Null until the LiveData from setupNavHost delivers a controller; navigate calls through it
     * are skipped while null.
     */
    private var navController: NavController? = null

    override fun initViews() {
        // Apply the base theme when started from the connection screen
        val isFromConnectionScreen = intent.getBooleanExtra("is_from_connection_screen", false)

        if (isFromConnectionScreen){
            setTheme(R.style.AppTheme_BaseActivity)
            // Removing the extra means a later call reading this same intent does not apply the
            // base theme again.
            intent.removeExtra("is_from_connection_screen")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        injectOnce()

        // Use correct theme
        dayNightAwareActivityDelegate.applyTheme(this)
        // The theme is set before super.onCreate and before inflation so the views pick it up.
        super.onCreate(savedInstanceState)

        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Skip the navigation setup while the activity is finishing
        if (isFinishing) return

        // Initial navigation setup
        if (savedInstanceState == null) setupNavigation(null)

        // Prepare view models
        moreViewModel.refreshConsentState()
        val internalFeaturesViewModel = featuresViewModel.apply {
            // The view model receives the launch extras of this intent as its saved state.
            savedState = intent.extras
        }

        // Observe various properties
        internalFeaturesViewModel.modelSupportedLiveData.observeNonNull(this) { isVisible ->
            setMenuItemVisibility(isVisible, R.id.ssl_navigation)
        }
        // Each tab's visibility follows its own LiveData, hiding or showing the menu item by id.
        internalFeaturesViewModel.showConsentLiveData.observeNonNull(this) { isVisible ->
            setMenuItemVisibility(isVisible, R.id.fcg_navigation)
        }
        internalFeaturesViewModel.alertIconVisibleLiveData.observeNonNull(this, ::setAlertMoreItemVisibility)
        // The event carries a menu item id; assigning selectedItemId switches tabs as a user tap
        // would.
        observeValue(internalFeaturesViewModel.programChangeEvent, this) { itemId ->
            binding.navigationView.selectedItemId = itemId
        }

        // Reset demo state
        internalFeaturesViewModel.returnToHomeEvent
                .observe(this, Observer {
                    demoViewModel.restartConnection()
                })

        internalFeaturesViewModel.runEventCollection()

        // Links the More view model to the features view model, so a More refresh also refreshes
        // consent there.
        moreViewModel.moreRefreshEvent
                .observe(this, Observer {
                    featuresViewModel.refreshConsent()
                })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only an intent that names a tab replaces the current intent and rebuilds navigation, so
        // restoreSelectedItem then reads its tab.
        intent.takeIf { it.hasExtra("selected_navigation_item") }?.apply {
            setIntent(intent)
            setupNavigation(null)
        }
        // The find-my-hearing-aid action (FindMyHAActionReceiver) opens Find my hearing aid on the More tab.
        if (intent.action == "com.dornevia.android.dua.action.FIND_MY_HA") {
            binding.navigationView.selectedItemId = R.id.more_navigation
            // Runs after the tab switch; if no controller has been delivered yet, nothing is
            // navigated.
            navController?.navigate(R.id.findMyHaFragment)
        }
    }

    override fun onPause() {
        requestPermissions(this, "dialog")
        super.onPause()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Passing the saved bundle makes restoreSelectedItem leave the restored tab alone instead
        // of applying the intent's extra.
        setupNavigation(savedInstanceState)
    }

    /**
     * Applies the intent's tab only on a fresh setup with extras; a missing key falls back to
     * home_navigation, e.g. an extra of more_navigation while Home is selected switches to More.
     */
    private fun restoreSelectedItem(navigationView: BottomNavigationView, savedInstanceState: Bundle?) {
        intent?.apply {
            val bundle = extras
            if (savedInstanceState == null && bundle != null) {
                val selectedItemId = bundle.getInt("selected_navigation_item", R.id.home_navigation)
                intent.extras?.remove("selected_navigation_item")
                // Skips the assignment when that tab is already selected.
                if (selectedItemId != navigationView.selectedItemId) {
                    navigationView.selectedItemId = selectedItemId
                }
            }
        }
    }

    private fun setupNavigation(savedInstanceState: Bundle?) {
        val navigationView = findViewById<BottomNavigationView>(R.id.navigationView)

        val navGraphIds = listOf(
                R.navigation.home_navigation,
                R.navigation.ssl_navigation,
                R.navigation.fcg_navigation,
                R.navigation.more_navigation
        )
        // Returns LiveData holding the NavController of whichever tab graph is currently shown.
        val liveData = navigationView.setupNavHost<BottomNavigationView>(
                navGraphIds = navGraphIds,
                fragmentManager = supportFragmentManager,
                containerId = R.id.nav_host_fragment,
                intent = intent
        )

        restoreSelectedItem(navigationView, savedInstanceState)

        // Reads the previous label before navController is replaced; with no earlier controller,
        // toString on null yields "null", so the first report is ("null", current label).
        observeValue(liveData, this) { controller ->
            val previous = navController?.currentDestination?.label.toString()
            // The bottom navigation is only shown on the start destination of a graph
            controller.addOnDestinationChangedListener { _, destination, _ ->
                controller.graph.let {
                    // Any destination other than its tab graph's start destination hides the bar.
                    navigationView.visibility = when {
                        ((destination.parent ?: it).startDestinationId == destination.id) -> View.VISIBLE
                        else -> View.GONE
                    }
                }
            }
            val current = controller.currentDestination?.label.toString()
            // The view model is told the label transition each time the active tab's controller
            // changes.
            featuresViewModel.onDestinationChanged(previous, current)
            navController = controller
        }
        // Seeds navController with the current value rather than waiting for the observer.
        navController = liveData.value
    }

    private fun setMenuItemVisibility(visible: Boolean, @IdRes identifier: Int) {
        findViewById<View>(R.id.navigationView)?.let {
            if (it is BottomNavigationView) {
                // Assumes the menu contains an item with this id; findItem's result is not
                // null-checked.
                it.menu.findItem(identifier).isVisible = visible
            }
        }
    }

    private fun setAlertMoreItemVisibility(visible: Boolean) {
        with(binding.navigationView) {
            // When visible, the More tab's badge is created or reused and coloured with the error
            // colour; otherwise it is hidden and removed.
            if (visible) {
                val badge = getOrCreateBadge(R.id.more_navigation)
                badge.isVisible = true
                badge.backgroundColor = getColorFromRes(R.color.error)
            } else {
                getBadge(R.id.more_navigation)?.isVisible = false
                removeBadge(R.id.more_navigation)
            }
        }
    }
}
