/*
 * Shows the left and right hearing-aid connection status in a dialog and fills its rows from
 * ConnectionStatusViewModel LiveData. onAttach injects dependencies first, then attaches the view
 * model and a connection-receivers delegate to the lifecycle. onViewCreated sets the row titles,
 * binds each LiveData to a dialog setter and starts routing observation. Both pairing buttons get
 * their text up front but are shown only when pairingResult names a side, and new intents go
 * straight to the view model.
 */
package com.dornevia.android.pa.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.dornevia.android.pa.router.startObservingRoutingImmediate
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.ui.base.FragmentConnectionReceiversDelegate
import com.dornevia.android.hearing.util.addObserverAutoCancel
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.ConnectionStatusDialogFragment
import javax.inject.Inject

class ConnectionStatusFragment : ConnectionStatusDialogFragment(),
    FragmentConnectionReceiversDelegate.FragmentConnectionCallback {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var trackerManager: AnalyticsTracker

    /**
     * Created on first access through viewModelFactory, so reading it before injection would throw
     * on the uninitialized lateinit factory.
     */
    private val viewModel by viewModels<ConnectionStatusViewModel> { viewModelFactory }
    /**
     * Lazy so it is built on first use in onAttach; this fragment is passed both as the host
     * fragment and as the callback.
     */
    private val receiversDelegate by lazy {
        FragmentConnectionReceiversDelegate(this, this)
    }

    override fun onAttach(context: Context) {
        dagger.android.support.AndroidSupportInjection.inject(this)
        // The view model is passed with ON_PAUSE and the delegate with ON_DESTROY as their events.
        lifecycle.addObserverAutoCancel(viewModel, Lifecycle.Event.ON_PAUSE)
        lifecycle.addObserverAutoCancel(receiversDelegate, Lifecycle.Event.ON_DESTROY)

        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        leftConnectionTitle = R.string.general_left_ha
        rightConnectionTitle = R.string.general_right_ha
        // The fragment itself, not viewLifecycleOwner, is the lifecycle owner for these observers.
        observeViewModel(this)

        startObservingRoutingImmediate(viewModel, trackerManager, viewLifecycleOwner)

        setLeftButtonText(R.string.pair_general)
        setRightButtonText(R.string.pair_general)
    }

    override fun onNewIntent(intent: Intent) {
        viewModel.handleIntent(intent)
    }

    /**
     * Bluetooth changes and navigation requests are ignored here; only onNewIntent reaches the
     * view model.
     */
    override fun onBluetoothStateChanged(intent: Intent) = Unit

    override fun navigateTo(intent: Intent) = Unit

    /**
     * close is a no-op as well.
     */
    override fun close() = Unit

    private fun observeViewModel(dialog: ConnectionStatusDialogFragment) {
        with(viewModel) {
            leftConnected.observe(dialog) { dialog.setLeftLeadingIconTint(it) }
            leftStatusText.observe(dialog) { dialog.setLeftCaption(it) }
            rightConnected.observe(dialog) { dialog.setRightLeadingIconTint(it) }
            rightStatusText.observe(dialog) { dialog.setRightCaption(it) }
            leftText.observe(dialog) { dialog.setLeftTrailingText(it) }
            leftIcon.observe(dialog) { dialog.setLeftTrailingIcon(it) }
            rightText.observe(dialog) { dialog.setRightTrailingText(it) }
            rightIcon.observe(dialog) { dialog.setRightTrailingIcon(it) }
            leftVisibility.observe(dialog) { dialog.setLeftTrailingVisibility(it) }
            rightVisibility.observe(dialog) { dialog.setRightTrailingVisibility(it) }
            monaural.observe(dialog) { dialog.applyHaMonaural(it) }
            pairingResult.observe(dialog, ::invalidatePairingStatusActionButtonVisibility)
            // The registered observer discards every value, but its presence still makes
            // batteryState an actively observed LiveData.
            batteryState.observe(dialog, StatusObserver())
        }
    }

    /**
     * A no-op observer for a LiveData of any value type.
     */
    private class StatusObserver<T> : Observer<T> {

        override fun onChanged(status: T) = Unit
    }

    // 0 selects the left hearing aid, 1 the right one
    private fun invalidatePairingStatusActionButtonVisibility(haType: Int) {
        when (haType) {
            0 -> {
                setLeftButtonVisibility(View.VISIBLE)
                setLeftButtonCallback { viewModel.navigateToPairing(haType) }
            }
            1 -> {
                setRightButtonVisibility(View.VISIBLE)
                setRightButtonCallback { viewModel.navigateToPairing(haType) }
            }
        }
    }
}
