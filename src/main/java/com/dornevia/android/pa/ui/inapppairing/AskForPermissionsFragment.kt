/*
 * Drives a setup screen that gets location permission, location services and Bluetooth ready
 * before pairing. Lifecycle hooks and view-model events call the check methods. Each check either
 * reports success through handleButtonClick, which forwards to a view-model step, or launches a
 * system prompt whose result comes back through an activity-result callback. View-model LiveData
 * values then redraw the three buttons through updateButtonState. The isGranted flag passed to the
 * checks decides whether a missing prerequisite is left alone (true) or actively requested
 * (false).
 */
package com.dornevia.android.pa.ui.inapppairing

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.location.SettingsClient
import com.google.android.material.button.MaterialButton
import com.dornevia.android.pa.binding.FragmentAskForPermissionsBinding
import com.dornevia.android.hearing.util.LocationSettingsChecker
import com.dornevia.android.hearing.util.handleSettingsState
import com.dornevia.android.hearing.util.hasForegroundLocationPermission
import com.dornevia.android.hearing.util.hasForegroundLocationPermissionBeenRequested
import com.dornevia.android.hearing.util.shouldShowRationaleForLocation
import com.dornevia.android.hearing.util.observeValue
import com.dornevia.magnify.R
import kotlinx.coroutines.Job

class AskForPermissionsFragment : BaseInAppPairingFragment() {
    private lateinit var binding: FragmentAskForPermissionsBinding

    lateinit var settingsClient: SettingsClient

    /**
     * Passed to attemptToResolveFailure and then set to false, so it is true only for the first
     * location-settings failure seen by this fragment instance.
     */
    private var locationPermissionGranted = true

    private val requestLocationPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                handleButtonClick(binding.locationAccessButton)
            }
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering in onAttach meets the Activity Result API rule that launchers be registered
        // before the fragment is created; the Bluetooth result goes to the view model's callback
        // and returns through activityResultEvent.
        enableBluetoothActivityLauncher =
            registerForActivityResult(
                enableBluetoothContract,
                viewModel.activityResultCallback,
            )
        // A granted result is reported as the location-access step succeeding; a denial does
        // nothing here.
        enableAccessFineLocationActivityLauncher =
            registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { granted ->
                if (granted) {
                    handleButtonClick(binding.locationAccessButton)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAskForPermissionsBinding.inflate(inflater)
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // With true, the permission and Bluetooth checks only report prerequisites already met and
        // open no prompt; for example, a held permission calls viewModel.onBluetoothEnabled
        // through handleButtonClick.
        checkOrGrantLocationPermission(true)
        checkBluetoothState(true)
        launchLocationCheck(true)
    }

    override fun onStart() {
        super.onStart()
        // State is reset before observers are attached, so they start from the reset values.
        viewModel.resetState()
        lifecycle.addObserver(viewModel)
        observeViewModel()
    }

    override fun onStop() {
        super.onStop()
        // onStart adds these observers again, so removing them here keeps duplicates from stacking
        // on the same view lifecycle owner.
        lifecycle.removeObserver(viewModel)
        removeObservers()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbarView(binding.toolbar.toolbarView)
    }

    private fun observeViewModel() {
        // The events chain the steps: a retry checks permission, a Bluetooth event checks location
        // services, and a location event checks the adapter, each passing its flag as isGranted.
        viewModel.retryEvent.observeValue(viewLifecycleOwner) {
            checkOrGrantLocationPermission(it)
        }

        viewModel.bluetoothEvent.observeValue(viewLifecycleOwner) {
            checkOrGrantLocationServices(it)
        }

        viewModel.locationEvent.observeValue(viewLifecycleOwner) {
            checkBluetoothState(it)
        }

        // Each state is drawn on the button paired here, for example bluetoothEnabled on
        // locationAccessButton.
        viewModel.locationEnabled.observeValue(viewLifecycleOwner) {
            updateButtonState(binding.locationServiceButton, it)
        }

        viewModel.bluetoothEnabled.observeValue(viewLifecycleOwner) {
            updateButtonState(binding.locationAccessButton, it)
        }

        viewModel.scanning.observeValue(viewLifecycleOwner) {
            updateButtonState(binding.bluetoothServiceButton, it)
        }

        viewModel.activityResultEvent.observeValue(viewLifecycleOwner) {
            // A null result counts as a cancel, as does any code other than RESULT_OK; only
            // RESULT_OK advances the Bluetooth step.
            if (it == null || it != Activity.RESULT_OK) {
                viewModel.trackerManager.trackBluetoothPermission("cancel")
            } else {
                viewModel.trackerManager.trackBluetoothPermission("accept")
                handleButtonClick(binding.bluetoothServiceButton)
            }
        }
    }

    private fun removeObservers() {
        viewModel.retryEvent.removeObservers(viewLifecycleOwner)
        viewModel.bluetoothEvent.removeObservers(viewLifecycleOwner)
        viewModel.locationEvent.removeObservers(viewLifecycleOwner)
        viewModel.locationEnabled.removeObservers(viewLifecycleOwner)
        viewModel.bluetoothEnabled.removeObservers(viewLifecycleOwner)
        viewModel.scanning.removeObservers(viewLifecycleOwner)
        viewModel.activityResultEvent.removeObservers(viewLifecycleOwner)
    }

    /**
     * Example: the permission was asked before and no rationale is needed, so false || false gives
     * false and the caller goes on to location services.
     */
    private fun shouldRequestLocationPermission(): Boolean {
        val shouldRequestLocation = hasForegroundLocationPermissionBeenRequested()
        // This is true whenever a rationale for location should be shown, so the prompt is skipped
        // only when none should be and the permission was already requested.
        return shouldShowRationaleForLocation || !shouldRequestLocation
    }

    private fun checkOrGrantLocationPermission(isGranted: Boolean) {
        // With isGranted true and no permission nothing happens; only false may open the prompt or
        // fall through to location services.
        if (hasForegroundLocationPermission()) {
            handleButtonClick(binding.locationAccessButton)
        } else if (!isGranted) {
            if (!shouldRequestLocationPermission()) {
                checkOrGrantLocationServices(isGranted)
            } else {
                enableAccessFineLocationActivityLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }
    }

    private fun checkOrGrantLocationServices(isGranted: Boolean) {
        launchLocationCheck(isGranted)
    }

    private fun checkBluetoothState(isGranted: Boolean) {
        // Without an adapter the step stops with no button update and no prompt.
        val bluetoothAdapter = bluetoothAdapter ?: return
        if (!bluetoothAdapter.isEnabled) {
            if (!isGranted) {
                enableBluetoothActivityLauncher.launch(Unit)
            }
        } else {
            handleButtonClick(binding.bluetoothServiceButton)
        }
    }

    private fun launchLocationCheck(isButtonClick: Boolean): Job {
        return with(binding) {
            // launchWhenResumed runs the block only while the lifecycle is at least RESUMED,
            // suspending it otherwise; callers ignore the returned Job.
            lifecycleScope.launchWhenResumed {

                val activity = requireActivity()
                LocationSettingsChecker.checkLocationSettings(
                    activity,
                    {
                        // The flag is read before it is cleared, so later failures pass false.
                        attemptToResolveFailure(it, isButtonClick, locationPermissionGranted)
                        locationPermissionGranted = false
                    },
                    {
                        // A button-driven check advances the location-services step; otherwise a
                        // non-null result is handed to handleSettingsState.
                        if (isButtonClick) {
                            handleButtonClick(locationServiceButton)
                        } else if (it != null) {
                            it.handleSettingsState(requireActivity())
                        }
                    }
                )
            }
        }
    }

    private fun handleButtonClick(button: MaterialButton) {
        // Buttons are matched by view id and any other button is ignored; for example,
        // locationAccessButton calls onBluetoothEnabled.
        when (button.id) {
            binding.locationAccessButton.id -> viewModel.onBluetoothEnabled()
            binding.locationServiceButton.id -> viewModel.onLocationEnabled()
            binding.bluetoothServiceButton.id -> viewModel.onPairingConfirmed()
        }
    }

    private fun updateButtonState(button: MaterialButton, isGranted: Boolean) {
        // A met step shows a checkmark, disables the button and shows its done text; an unmet one
        // clears the icon with resource 0, enables the button and shows its ask text. Any other id
        // gets empty text.
        if (isGranted) {
            button.setIconResource(R.drawable.icon_checkmark)
            button.isEnabled = !isGranted
            button.text = when (button.id) {
                binding.locationAccessButton.id -> getString(R.string.location_access_granted)
                binding.locationServiceButton.id -> getString(R.string.location_service_on)
                binding.bluetoothServiceButton.id -> getString(R.string.bluetooth_service_on)
                else -> ""
            }
        } else {
            button.setIconResource(0)
            button.isEnabled = !isGranted
            button.text = when (button.id) {
                binding.locationAccessButton.id -> getString(R.string.location_access_ask)
                binding.locationServiceButton.id -> getString(R.string.location_service_ask)
                binding.bluetoothServiceButton.id -> getString(R.string.bluetooth_service_ask)
                else -> ""
            }
        }
    }

}
