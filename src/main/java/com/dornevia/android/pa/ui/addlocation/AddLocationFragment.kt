/*
 * Lets the user place or remove a geofence location on a map for the program named in the
 * navigation arguments. The fragment hands its view model the child map fragment and two
 * activity-result launchers, then observes the view model's events to show dialogs, snackbars and
 * toasts. Permission and location-settings results come back through those launchers and run the
 * location check again. A stored denial count limits how often the permission primer opens, and
 * onResume resets that count once background permission is held.
 */
package com.dornevia.android.pa.ui.addlocation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.navArgs
import com.google.android.material.snackbar.Snackbar
import com.dornevia.android.pa.binding.FragmentAddLocationBinding
import com.dornevia.android.pa.controls.dialogs.LocationUnavailableDialog
import com.dornevia.android.pa.controls.map.GeoFenceMap
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.hearing.util.HelpItemsBuilder
import com.dornevia.android.hearing.util.openLocationSettings
import com.dornevia.android.hearing.util.addObserverAutoCancel
import com.dornevia.android.hearing.util.hasBackgroundLocationPermission
import com.dornevia.android.hearing.util.observeValue
import com.dornevia.android.hearing.util.dismissDialogByTag
import com.dornevia.ui.catalog.components.dialog.AlertDialogFragment
import com.dornevia.magnify.R

class AddLocationFragment : BaseFragment() {

    private val viewModel by viewModels<AddLocationViewModel> { viewModelFactory }

    private val args by navArgs<AddLocationFragmentArgs>()

    private lateinit var binding: FragmentAddLocationBinding

    private var snackbar: Snackbar? = null

    /**
     * Lets the location check in onResume run only once per fragment instance, and only after
     * background location permission is held.
     */
    private var initialLoadDone: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The program loads at attach time, before any view exists, using the key from the
        // navigation arguments.
        viewModel.loadProgram(args.keyProgram)
        lifecycle.addObserverAutoCancel(viewModel, Lifecycle.Event.ON_PAUSE)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.help_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Without this flag onCreateOptionsMenu is not called, and the help menu never appears.
        setHasOptionsMenu(true)
        binding = FragmentAddLocationBinding.inflate(inflater).apply {
            // Gives the layout's data-binding expressions access to the same view model the
            // fragment observes.
            this.viewModel = this@AddLocationFragment.viewModel
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.apply {
            // The cast requires the child fragment with id map to be a GeoFenceMap; if it is
            // another type or missing, the cast throws.
            val map = childFragmentManager.findFragmentById(R.id.map) as GeoFenceMap
            this.map = map
            map.setBeyondMapCallbacks(this)
            // The emitted value is a string resource id. When it equals geofence_remove, the
            // button is painted with the error color; any other value gives the primary color.
            buttonText.observe(this@AddLocationFragment) { buttonColor ->
                binding.create.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        if (buttonColor == R.string.geofence_remove) R.color.error
                        else R.color.skinnableColorPrimary
                    )
                )
            }
            // Each map-ready emission asks for foreground location and allows a settings
            // resolution prompt.
            mapReady.observe(this@AddLocationFragment) {
                checkIfLocationIsEnabled(requestForeground = true, allowResolution = true)
            }
            alreadyInFenceEvent.observe(this@AddLocationFragment) {
                val alertDialog = AlertDialogFragment.Builder().apply {
                    setTitleRes(R.string.geofence_no_more_title)
                    setMessageRes(R.string.geofence_too_close)
                    setDismissOnClick(true)
                    setPrimaryButtonAndDismiss(R.string.general_ok)
                }.build()
                // This tag matches the one onPause uses to dismiss the dialog.
                alertDialog.show(parentFragmentManager, "location_tag")
            }
            errorEvent.observe(this@AddLocationFragment) {
                showCreateErrorDialog()
            }
            // A save event shows the same create-error dialog as an error event.
            saveEvent.observe(this@AddLocationFragment) {
                showCreateErrorDialog()
            }
            // Only a false value shows the snackbar; true does nothing.
            locationEnabledEvent.observeValue(this@AddLocationFragment) {
                if (!it) {
                    Snackbar.make(binding.map, R.string.programs_nogooglemaps, Snackbar.LENGTH_SHORT).show()
                }
            }
            // Shows the indefinite permission snackbar and hides the create button until onPause.
            mapLocationEnabledEvent.observeValue(this@AddLocationFragment) { permissionsGranted ->
                showLocationPermissionSnackbar(permissionsGranted)
            }
            geofenceAddedEvent.observe(this@AddLocationFragment) {
                showLocationAddedToast()
            }
            geofenceRemovedEvent.observe(this@AddLocationFragment) {
                showLocationRemovedToast()
            }

            checkLocationPermission()

            // Launchers must be registered before the fragment starts, so they are created here in
            // onViewCreated and then stored on the view model for it to launch.
            val requestPermissionLauncher =
                registerForActivityResult(ActivityResultContracts.RequestPermission()) { permissionResult ->
                    if (permissionResult) {
                        // On a grant, the geofence is set up before the location check runs again;
                        // a denial does nothing here.
                        viewModel.initGeofence()
                        checkIfLocationIsEnabled(requestForeground = true, allowResolution = true)
                    }
                }
            enableAccessFineLocationActivityLauncher = requestPermissionLauncher

            val requestLocationSettingsLauncher =
                registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { activityResult ->
                    when (activityResult.resultCode) {
                        Activity.RESULT_OK -> checkIfLocationIsEnabled(requestForeground = true, allowResolution = true)
                        // A cancelled settings request leaves the screen; any other result code is
                        // ignored.
                        Activity.RESULT_CANCELED -> viewModel.compute().navigateBack()
                    }
                }
            locationServiceRequestLauncher = requestLocationSettingsLauncher

            binding.toolbar.toolbarView.apply {
                setupToolbarView(
                    this,
                    R.string.general_location
                )
                // Help waits for the next camera update. The observer removes itself on first
                // delivery, so each menu tap shows the overlay once, with the create button
                // highlighted. Returning true consumes the click.
                setOnMenuItemClickListener {
                    viewModel.cameraUpdateEvent.observe(this@AddLocationFragment) {
                        viewModel.cameraUpdateEvent.removeObservers(this@AddLocationFragment)
                        viewModel.trackAddLocation()
                        showHelpOverlayWith(
                            HelpItemsBuilder.geofenceHelp(
                                hashMapOf(
                                    R.id.create to binding.create
                                )
                            )
                        )
                    }
                    true
                }
            }
            binding.create.setOnClickListener { onEditClicked(it) }
        }
    }

    private fun showLocationRemovedToast() {
        Toast.makeText(requireContext(), R.string.overlay_location_removed, Toast.LENGTH_SHORT).show()
    }

    private fun showLocationAddedToast() {
        Toast.makeText(requireContext(), R.string.overlay_location_added, Toast.LENGTH_SHORT).show()
    }

    /**
     * With background permission the geofence starts at once. Otherwise the primer opens only
     * while denials stay below two: a count of 0 or 1 opens it, 2 or more skips it.
     */
    private fun checkLocationPermission() {
        if (hasBackgroundLocationPermission()) {
            viewModel.initGeofence()
        } else if (appSharedPreferences.locationPermissionDenials < 2) {
            viewModel.openLocationPrimer()
        }
    }

    private fun showCreateErrorDialog() {
        LocationUnavailableDialog.newInstance(
            R.string.geofence_create_error_title, R.string.geofence_create_error_text
        ).show(parentFragmentManager, "ludt")
    }

    override fun onResume() {
        super.onResume()
        if (hasBackgroundLocationPermission()){
            // Holding permission clears the denial count, so the primer becomes eligible again if
            // permission is later lost.
            appSharedPreferences.locationPermissionDenials = 0
            viewModel.requestLocationUpdates()
            if (!initialLoadDone) {
                checkIfLocationIsEnabled(allowResolution = true)
                initialLoadDone = true
            }
        }
        // Records the permission state on every resume, whether it was granted or not.
        appSharedPreferences.lastBackgroundLocation = hasBackgroundLocationPermission()
    }

    override fun onDone() {
        // Starts observing the view model's routing when the base fragment signals completion.
        startObservingRouting(viewModel)
    }

    override fun onPause() {
        requireActivity().dismissDialogByTag("location_tag")
        snackbar?.dismiss()
        // Restores the create button that the permission snackbar hid.
        binding.create.visibility = View.VISIBLE
        super.onPause()
    }

    override fun onNewIntent(intent: Intent) {
        viewModel.handleIntent(intent)
    }

    private fun showLocationPermissionSnackbar(permissionsGranted: Boolean) {
        // The snackbar is built once and reused on later emissions; its action opens the location
        // settings.
        if (snackbar == null) {
            snackbar = Snackbar.make(requireView(), R.string.location_required_title, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.allow_general) { openLocationSettings() }
        }
        binding.create.visibility = View.INVISIBLE
        snackbar?.show()
    }

    private fun onEditClicked(view: View?) {
        // The button's current text chooses the action. If it reads the geofence_remove string,
        // true is passed, meaning remove; any other text passes false.
        viewModel.handleConfirmation((view as TextView).text.toString() == getString(R.string.geofence_remove))
    }

    companion object
}
