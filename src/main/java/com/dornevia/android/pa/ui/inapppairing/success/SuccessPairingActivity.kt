/*
 * Shows the pairing success screen, bound to SuccessPairingViewModel, and drives location-services
 * prompts through LocationViewModel. onCreate inflates the data-bound layout and registers the
 * result launcher. Each onStart copies the intent extras into the view model, passes both view
 * models and the connection receivers to dispatchLifecycleEvent, then subscribes to location state
 * and to both routers. onStop removes the location observer again.
 */
package com.dornevia.android.pa.ui.inapppairing.success

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.dornevia.android.pa.binding.ActivitySuccessPairingBinding
import com.dornevia.android.pa.ui.base.BaseDaggerActivity
import com.dornevia.android.pa.ui.base.ContextConnectionReceiversDelegate
import com.dornevia.android.pa.ui.base.IntentNavigator
import com.dornevia.android.pa.ui.locationprimer.LocationViewModel
import com.dornevia.android.hearing.util.dispatchLifecycleEvent
import com.dornevia.android.hearing.util.observeValue

class SuccessPairingActivity :
    BaseDaggerActivity(),
    IntentNavigator {

    private val successPairingViewModel: SuccessPairingViewModel by viewModels { viewModelFactory }
    private val locationViewModel: LocationViewModel by viewModels { viewModelFactory }
    /**
     * Created lazily, with this activity passed for both arguments, and first used in onStart.
     */
    private val connectionReceivers by lazy {
        ContextConnectionReceiversDelegate(this, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySuccessPairingBinding.inflate(layoutInflater)
        binding.lifecycleOwner = this
        binding.viewModel = successPairingViewModel

        // Registered in onCreate because activity result launchers must be registered before the
        // activity reaches STARTED. The empty callback discards whatever result comes back.
        locationServiceRequestLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {}
        setContentView(binding.root)
    }

    /**
     * Forwards a new intent to the view model, which acts only when the intent carries a parsable
     * connection state.
     */
    public override fun onNewIntent(intent: Intent) {
        successPairingViewModel.handleIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // Extras are copied before the lifecycle dispatch below, so the view model can read them.
        // When there are no extras, the earlier value is kept.
        intent.extras?.let {
            successPairingViewModel.extras = it
        }
        dispatchLifecycleEvent(lifecycle, successPairingViewModel, Lifecycle.Event.ON_STOP)
        dispatchLifecycleEvent(lifecycle, locationViewModel, Lifecycle.Event.ON_STOP)
        dispatchLifecycleEvent(lifecycle, connectionReceivers, Lifecycle.Event.ON_STOP)
        showExitDemoDialog()
    }

    override fun onStop() {
        super.onStop()
        // Balances the observer that showExitDemoDialog adds on every onStart, so repeated
        // start/stop cycles do not stack observers.
        locationViewModel.locationEnabledState.removeObservers(this)
    }

    private fun showExitDemoDialog() {
        // On each location state update, request location services once the screen is resumed
        observeValue(locationViewModel.locationEnabledState, this) {
            // Waits until the activity is resumed, so a state change that arrives while paused is
            // handled only once the screen is in front again.
            lifecycleScope.launchWhenResumed {
                checkAndStartLocationService {
                    locationServiceRequestLauncher.launch(it)
                }
            }
        }
        startObservingRouter(locationViewModel)
        startObservingRouter(successPairingViewModel)
    }

    /**
     * Navigation intents are ignored on this screen.
     */
    override fun navigateTo(intent: Intent) {
        /*NOP*/
    }

    /**
     * Closing asks for location settings instead of finishing the activity.
     */
    override fun close() {
        locationViewModel.requestLocationSettings()
    }
}
