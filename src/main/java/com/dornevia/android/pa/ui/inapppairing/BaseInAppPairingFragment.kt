/*
 * Shared base for the in-app pairing screens. Each subclass uses the activity-scoped
 * InAppPairingViewModel for routing, and passes Bluetooth state broadcasts and close requests on
 * to it.
 */
package com.dornevia.android.pa.ui.inapppairing

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import androidx.fragment.app.activityViewModels
import com.dornevia.android.pa.ui.base.BaseFragment

open class BaseInAppPairingFragment : BaseFragment() {

    val viewModel: InAppPairingViewModel by activityViewModels { viewModelFactory }

    val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()

    override fun shouldFinishOnBack() = true

    override fun setupRouting() {
        startObservingRouting(viewModel)
    }

    override fun close() {
        viewModel.checkLocationSettings()
    }

    override fun onBluetoothStateChanged(intent: Intent) {
        // BluetoothAdapter.ERROR is the fallback when the broadcast carries no state extra, so the
        // view model always gets a value.
        val currentState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
        viewModel.onNotificationAction(currentState)
    }
}
