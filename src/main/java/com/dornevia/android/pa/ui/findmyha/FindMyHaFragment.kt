/*
 * Hosts the find-hearing-aid screen: a toolbar, a help icon, and either a map and search pager
 * with tabs or, when location access is not settled, a hand-off to the location primer. The view
 * model comes from the activity's store, so it outlives this fragment's view and is shared with
 * other users of that store. The help overlay appears only after a tap starts observing pingSignal
 * and onScreenOpened is called. onViewCreated also registers a settings-resolution launcher and
 * passes it on through locationServiceRequestLauncher.
 */
package com.dornevia.android.pa.ui.findmyha

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import com.dornevia.android.pa.binding.FindMyHaBinding
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.hearing.util.HelpItemsBuilder
import com.dornevia.android.hearing.util.childView
import com.dornevia.android.hearing.util.addObserverAutoCancel
import com.dornevia.android.hearing.util.hasForegroundLocationPermission
import com.dornevia.android.hearing.util.resetImmersiveMode
import com.dornevia.magnify.R

class FindMyHaFragment : BaseFragment() {

    /**
     * Scoped to requireActivity().viewModelStore and built by viewModelFactory, so this fragment
     * does not own the instance.
     */
    private val viewModel: FindMyHaViewModel by createViewModelLazy(FindMyHaViewModel::class, { requireActivity().viewModelStore }, factoryProducer = { viewModelFactory })
    /**
     * Lazy, so one instance per host fragment is reused whenever setupPager runs.
     */
    private val mapFragment: FindHaOnMapFragment by lazy { FindHaOnMapFragment() }
    private val searchFragment: SearchHaFragment by lazy { SearchHaFragment() }

    /**
     * Set in onCreateView; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FindMyHaBinding

    private fun showHelpOverlay() {

        val mapDescStr = resources.getString(R.string.help_findmyha_map_usemap) +
                "\n\n" + resources.getString(R.string.help_findmyha_map_ha_moved)

        val searchDescStr = resources.getString(R.string.help_findmyha_map_twomarkers) +
                "\n\n" + resources.getString(R.string.help_findmyha_map_bluecircle) +
                "\n\n" + resources.getString(R.string.help_findmyha_map_tapmarkers)

        // The help items are anchored on the tab layout's child view, and this cast throws if that
        // child is not a ViewGroup.
        val hvTab = binding.tabLayout.childView() as ViewGroup
        val helpItems = HelpItemsBuilder.findMyHaHelp(hvTab, mapDescStr, searchDescStr)

        showHelpOverlayWith(helpItems, arrayOf())
        viewModel.pingSignal.removeObservers(viewLifecycleOwner) // show the overlay only once per click
    }

    /**
     * Runs before any view exists, so the view model is tied to the fragment lifecycle, with
     * ON_DESTROY as the cancel event.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        setHasOptionsMenu(true)
        lifecycle.addObserverAutoCancel(viewModel, Lifecycle.Event.ON_DESTROY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        requireActivity().resetImmersiveMode()
        binding = FindMyHaBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both prompts are requested before the pager or primer branch is chosen.
        showBluetoothPrompt()
        showLocationPrompt()

        setupToolbarView(binding.toolbarView, R.string.general_findmyhas)

        binding.helpIcon.setOnClickListener {
            viewModel.pingSignal.observe(viewLifecycleOwner) { // observer is removed again in showHelpOverlay()
                showHelpOverlay()
            }
            viewModel.onScreenOpened()
        }

        // The pager and tabs are built only with foreground location permission plus location
        // services granted in the primer, or once the location permission was denied more than
        // once. Otherwise the location primer opens instead.
        if((hasForegroundLocationPermission() && appSharedPreferences.isLocationServicesGranted) || appSharedPreferences.locationPermissionDenials > 1) {
            // The adapter is set first so that setupWithViewPager has pages to build tabs from.
            setupPager(binding.viewPager)
            binding.tabLayout.setupWithViewPager(binding.viewPager)
        } else {
            viewModel.openLocationPrimer()
        }

        // Allow user to resolve a location settings request
        val intentSenderLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    // User enabled the required settings
                    attemptToStartLocationService(false)
                }
                Activity.RESULT_CANCELED -> {
                    // User has chosen to keep location settings off
                    requireView().postDelayed({ viewModel.compute().navigateBack() }, 200L)
                }
            }
        }
        locationServiceRequestLauncher = intentSenderLauncher
    }

    private fun setupPager(viewPager: ViewPager) {
        // childFragmentManager is used because the pages are nested inside this fragment.
        val adapter = FindMyHaPagerAdapter(childFragmentManager)

        adapter.addFragment(mapFragment, resources.getString(R.string.findmyhas_map))
        adapter.addFragment(searchFragment, resources.getString(R.string.findmyhas_search))

        viewPager.adapter = adapter
    }

    override fun onDone() {
        startObservingRouting(viewModel)
    }

    override fun onNewIntent(intent: Intent) {
        // Incoming intents are passed straight to the view model without being checked.
        viewModel.handleIntent(intent)
    }

    companion object

}
