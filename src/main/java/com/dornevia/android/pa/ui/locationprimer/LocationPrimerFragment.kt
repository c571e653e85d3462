/*
 * Runs the location primer screen on top of the activity-scoped LocationViewModel that the base
 * class supplies, binding the layout to it and reacting to its LiveData. Each resume checks
 * location access again without showing a dialog, unless a permission answer has just arrived.
 * Emissions of permission state lead to a background or foreground request; emissions of enabled
 * state lead to the location service check; emissions of onboarding state set the onboarding flag
 * and build the toolbar. Back presses and the toolbar's up button both go through
 * shouldFinishOnBack, which picks a navigation source from that flag and the host activity.
 */
package com.dornevia.android.pa.ui.locationprimer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.dornevia.android.pa.binding.FragmentLocationPrimerBinding
import com.dornevia.android.pa.router.RouterDestination
import com.dornevia.android.pa.router.getBackStackEntrySafely
import com.dornevia.android.pa.ui.connection.ConnectionActivity
import com.dornevia.android.pa.ui.home.HomeActivity
import com.dornevia.android.pa.ui.inapppairing.InAppPairingActivity
import com.dornevia.android.pa.ui.locationprimer.LocationPrimerSource.CONNECTION_ACTIVITY
import com.dornevia.android.pa.ui.locationprimer.LocationPrimerSource.HOME_ACTIVITY
import com.dornevia.android.pa.ui.locationprimer.LocationPrimerSource.HOME_ACTIVITY_FIND_MY_HA_HOME
import com.dornevia.android.pa.ui.locationprimer.LocationPrimerSource.INVALID
import com.dornevia.android.pa.ui.locationprimer.LocationPrimerSource.IN_APP_PAIRING_ACTIVITY
import com.dornevia.android.pa.ui.locationprimer.LocationPrimerSource.ONBOARDING_FLOW
import com.dornevia.android.hearing.util.getStatusBarHeight
import com.dornevia.android.hearing.util.hasBackgroundLocationPermission
import com.dornevia.android.hearing.util.observeValue

class LocationPrimerFragment : LocationPrimerBaseFragment() {

    private val navArgs: LocationPrimerFragmentArgs by navArgs()
    private lateinit var binding: FragmentLocationPrimerBinding
    /**
     * Only initIsOnboarding sets this. Until onBoardingState emits it stays false, so
     * shouldFinishOnBack picks ONBOARDING_FLOW unless the host is InAppPairingActivity.
     */
    private var onboarding = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLocationPrimerBinding.inflate(inflater)
        binding.viewModel = getConnectionReceiversDelegate()
        binding.lifecycleOwner = this.viewLifecycleOwner
        // The ViewModel observes the fragment's lifecycle, not the view's, so onDestroyView
        // removes it again to avoid adding it twice when the view is rebuilt.
        this.lifecycle.addObserver(getConnectionReceiversDelegate())
        observeViewModel()
        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        removeViewModelObservers()
        this.lifecycle.removeObserver(getConnectionReceiversDelegate())
    }

    override fun onResume() {
        super.onResume()
        if (navArgs.isFromLocationFeatureScreen) {
            appSharedPreferences.lastBackgroundLocation = hasBackgroundLocationPermission()
            // With isFromSticker true no dialog is launched from here; only the path where the
            // permission is already held goes on.
            if (!permissionAnswered) requestBackgroundPermissionOrSystemDialog(isFromSticker = true)
        } else if (!permissionAnswered) {
            requestLocationPermissionOrSystemDialog(isFromSticker = true)
        }
        // The flag is cleared after every resume, so only the resume that directly follows a
        // permission answer skips the check.
        permissionAnswered = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getConnectionReceiversDelegate().isFromFindMyHaScreen = navArgs.isFromLocationFeatureScreen
        getConnectionReceiversDelegate().isFromLocationFeatureScreen = navArgs.isFromFindMyHaScreen
        if(requireActivity() is ConnectionActivity) {
            // Negative top padding lifts the content by the status bar height, in
            // ConnectionActivity only.
            view.setPadding(0, -getStatusBarHeight(requireContext()), 0, 0)
        }
    }

    override fun shouldFinishOnBack(): Boolean {
        observeValue(getConnectionReceiversDelegate().onboardingState, this@LocationPrimerFragment) {
            if(it)
                requireActivity().onBackPressed()
        }
        // Example: onboarding true in HomeActivity with FIND_MY_HA_HOME on the back stack gives
        // HOME_ACTIVITY_FIND_MY_HA_HOME; the same without that entry gives HOME_ACTIVITY;
        // onboarding false outside InAppPairingActivity gives ONBOARDING_FLOW.
        val source = when {
                onboarding || activity is InAppPairingActivity -> {
                    when (activity) {
                        is InAppPairingActivity -> IN_APP_PAIRING_ACTIVITY
                        is HomeActivity -> {
                            if (findNavController().getBackStackEntrySafely(RouterDestination.FIND_MY_HA_HOME.destinationId) == null) {
                                HOME_ACTIVITY
                            } else {
                                HOME_ACTIVITY_FIND_MY_HA_HOME
                            }
                        }
                        is ConnectionActivity -> CONNECTION_ACTIVITY
                        else -> INVALID
                    }
                }
                else -> ONBOARDING_FLOW
            }
        getConnectionReceiversDelegate().navigateBack(source)
        // navigateBack always runs first. True, letting the caller finish, comes back only for
        // ONBOARDING_FLOW.
        return source == ONBOARDING_FLOW
    }

    private fun initIsOnboarding(isOnBoarding: Boolean) {
        this.onboarding = isOnBoarding
        setupToolbar()
    }

    private fun removeViewModelObservers() = getConnectionReceiversDelegate().apply {
        locationPermissionState.removeObservers(this@LocationPrimerFragment.viewLifecycleOwner)
        locationEnabledState.removeObservers(this@LocationPrimerFragment.viewLifecycleOwner)
        onboardingState.removeObservers(this@LocationPrimerFragment.viewLifecycleOwner)
        onBoardingState.removeObservers(this@LocationPrimerFragment.viewLifecycleOwner)
    }

    private fun observeViewModel() = getConnectionReceiversDelegate().apply {
        observeValue(locationEnabledState, this@LocationPrimerFragment.viewLifecycleOwner) {
            // The check waits until the fragment is resumed; when the service must be turned on,
            // the system request goes through locationServiceRequestLauncher, whose result the
            // base class handles.
            lifecycleScope.launchWhenResumed {
                this@LocationPrimerFragment.checkAndStartLocationService {
                    this@LocationPrimerFragment.locationServiceRequestLauncher.launch(it)
                }
            }
        }
        observeValue(locationPermissionState, this@LocationPrimerFragment.viewLifecycleOwner) {
            // isFromSticker keeps its default of false here, so these calls may show the
            // permission dialog or open settings.
            if (this.isFromFindMyHaScreen) {
                this@LocationPrimerFragment.requestBackgroundPermissionOrSystemDialog()
            } else this@LocationPrimerFragment.requestLocationPermissionOrSystemDialog()
        }
        observeValue(onBoardingState, this@LocationPrimerFragment.viewLifecycleOwner) {
            this@LocationPrimerFragment.initIsOnboarding(it)
        }
    }

    private fun setupToolbar() {
        binding.apply {
            toolbarLayout.run {
                // The up icon is shown only in onboarding or in-app pairing. The listener ignores
                // shouldFinishOnBack's result, so the toolbar never finishes the activity itself.
                setupToolbarView(toolbarView, enableUpNavigationIcon = onboarding || activity is InAppPairingActivity)
                this.toolbarView.setNavigationOnClickListener {
                    this@LocationPrimerFragment.shouldFinishOnBack()
                }
            }
        }
    }

    companion object
}
