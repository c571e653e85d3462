package com.dornevia.android.pa.ui.locationprimer

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.hearing.util.openLocationSettings
import com.dornevia.android.hearing.util.hasBackgroundLocationPermission
import com.dornevia.android.hearing.util.hasBackgroundLocationPermissionBeenRequested
import com.dornevia.android.hearing.util.hasForegroundLocationPermission
import com.dornevia.android.hearing.util.shouldShowRationaleForBackgroundLocation

/**
 * Shares one LocationViewModel with the host activity and owns the permission and
 * location-settings launchers that subclasses use.
 */
open class LocationPrimerBaseFragment : BaseFragment() {

    /**
     * Scoped to the activity's view model store, so every fragment in the same activity gets the
     * same LocationViewModel.
     */
    private val viewModelLazy = createViewModelLazy(LocationViewModel::class, storeProducer = { requireActivity().viewModelStore }, factoryProducer = { viewModelFactory })

    fun getConnectionReceiversDelegate(): LocationViewModel = viewModelLazy.value

    /**
     * The permission dialog's answer arrives before the screen resumes and moves on by itself, so
     * that resume does not take the held permission again.
     */
    protected var permissionAnswered = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Launchers must be registered before the fragment is created, which onAttach satisfies.
        enableAccessFineLocationActivityLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                permissionAnswered = true
                if (isGranted) {
                    getConnectionReceiversDelegate().onAllowLocationClicked()
                } else {
                    getConnectionReceiversDelegate().onDenyClicked()
                }
            }
        // Any result still reports location as allowed. Only RESULT_OK with background permission
        // retries the service start, and that retry may launch this same launcher again.
        locationServiceRequestLauncher =
            registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    if (hasBackgroundLocationPermission()) {
                        // Waits until resumed so the settings dialog is never launched from a
                        // paused fragment.
                        lifecycleScope.launchWhenResumed {
                            checkAndStartLocationService {
                                locationServiceRequestLauncher.launch(it)
                            }
                        }
                    }
                }
                getConnectionReceiversDelegate().onAllowLocationClicked()
            }
    }

    protected fun requestBackgroundPermissionOrSystemDialog(isFromSticker: Boolean = false) {
        // When the permission is held (also given in the app's settings), no dialog is shown. The
        // sticker path requests nothing otherwise.
        if (hasBackgroundLocationPermission()) {
            getConnectionReceiversDelegate().onAllowLocationClicked()
        } else if (!isFromSticker) {
            // False means no request could be shown now, so the app's settings open, where location
            // can be allowed.
            if (!ensureLocationPermission()) {
                openLocationSettings()
            }
        }
    }

    protected fun requestLocationPermissionOrSystemDialog(isFromSticker: Boolean = false) {
        if (hasForegroundLocationPermission() && getConnectionReceiversDelegate().canSkipPermission()) {
            lifecycleScope.launchWhenResumed {
                checkAndStartLocationService(onSuccess = { getConnectionReceiversDelegate().onAllowLocationClicked() }) {
                    locationServiceRequestLauncher.launch(it)
                }
            }
        } else if (!isFromSticker) {
            requestFineLocationPermission()
        }
    }

    override fun close() {
        getConnectionReceiversDelegate().requestLocationSettings()
    }

    override fun onNewIntent(intent: Intent) {
        getConnectionReceiversDelegate().onNewIntent(intent)
    }

    override fun onDone() {
        this.startObservingRouting(getConnectionReceiversDelegate().compute())
        this.startObservingRouting(getConnectionReceiversDelegate().connectionRouter)
    }

    // Returns false when the background permission was already requested and no rationale for it should be shown.
    private fun ensureLocationPermission(): Boolean {
        if (shouldShowRationaleForBackgroundLocation().or(!hasBackgroundLocationPermissionBeenRequested()).not()) {
            return false
        }
        if (hasForegroundLocationPermission()) {
            // Background location is a separate runtime permission only from Android 10 (Q). Below
            // that, nothing more is requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                requestBackgroundLocationPermission2()
            }
        } else {
            // On Q and later, background access needs foreground access first, so without it the
            // app's settings open, where location can be allowed all the time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.openLocationSettings()
            } else {
                requestFineLocationPermission()
            }
        }
        return true
    }

    /**
     * Both permissions share one launcher, so its grant or deny callback handles either result.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun requestBackgroundLocationPermission2() {
        enableAccessFineLocationActivityLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }

    private fun requestFineLocationPermission() {
        enableAccessFineLocationActivityLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }
}
