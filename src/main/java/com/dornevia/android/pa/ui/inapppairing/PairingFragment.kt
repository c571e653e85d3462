/*
 * Runs the in-app pairing screen, with one list of scanned devices and one of paired devices, fed
 * by the inherited viewModel's LiveData alongside a second connection view model. Lifecycle
 * callbacks bracket the work: onAttach registers viewModel as a lifecycle observer and restarts
 * scanning, onResume rechecks permission, Bluetooth and location settings, and onDetach stops
 * pairing and unregisters. onViewCreated ties every observer to the view lifecycle, routing events
 * into list refreshes, the shared loading dialog or error dialogs chosen by showStateDialog. A
 * doneEvent hands control to connection observing.
 */
package com.dornevia.android.pa.ui.inapppairing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import com.dornevia.android.pa.binding.FragmentPairingBinding
import com.dornevia.android.pa.controls.dialogs.loadingApiDialog
import com.dornevia.android.pa.ui.inapppairing.HaPairingDialogs.alreadyHaPairedDialog
import com.dornevia.android.pa.ui.inapppairing.HaPairingDialogs.notCompatibleDialog
import com.dornevia.android.pa.ui.inapppairing.HaPairingDialogs.onlyOneHaPairedDialog
import com.dornevia.android.pa.ui.inapppairing.HaPairingDialogs.pairingFailedDialog
import com.dornevia.android.pa.ui.inapppairing.InAppPairingError.*
import com.dornevia.android.pa.ui.inapppairing.adapter.PairedDeviceAdapter
import com.dornevia.android.pa.ui.inapppairing.adapter.PairingPresenter
import com.dornevia.android.hearing.util.ButtonPresets
import com.dornevia.android.hearing.util.ConnectionAction
import com.dornevia.android.hearing.util.LocationSettingsChecker
import com.dornevia.android.hearing.util.hasForegroundLocationPermission
import com.dornevia.android.hearing.util.requestPermissions
import com.dornevia.android.sdk.pairing.device.bonding.InAppPairingDevice
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.ListBottomSheet
import com.dornevia.ui.catalog.components.recycler.RecyclerItemTouchListener
import javax.inject.Inject

class PairingFragment : BaseInAppPairingFragment() {

    /**
     * Read from the activity intent's "new_pairing" extra on every access, so it is false when the
     * extra is missing; passed to setConsentGiven in onViewCreated.
     */
    private val newPairingExtra: Boolean by ExtraBooleanDelegate(this, "new_pairing", false)

    @Inject
    lateinit var scanAdapter: PairingPresenter

    @Inject
    lateinit var pairedAdapter: PairedDeviceAdapter

    private lateinit var binding: FragmentPairingBinding

    /**
     * Built on first use, so the activity is only needed once setLoading first runs.
     */
    private val loadingDialog by lazy { requireActivity().loadingApiDialog() }

    private val connectionViewModel by viewModels<InAppPairingConnectionViewModel> {
        viewModelFactory
    }

    /**
     * Registering here pairs with the removal in onDetach; setHasOptionsMenu(true) is what lets
     * onCreateOptionsMenu add the help menu.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        lifecycle.addObserver(viewModel)
        viewModel.restartScan()
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        // A null bluetoothAdapter counts as enabled: null ?: true gives true, negated to false, so
        // only a missing location permission triggers the request.
        if (!requireActivity().hasForegroundLocationPermission() || !(bluetoothAdapter?.isEnabled ?: true)) viewModel.requestPermissions()
        // The settings check runs only while resumed, and a failed check also falls back to
        // requesting permissions.
        lifecycleScope.launchWhenResumed {
            LocationSettingsChecker.checkLocationSettings(
                activity = requireActivity(),
                onFailure = { viewModel.requestPermissions() }
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Every pause passes the activity and DIALOG_TAG to requestPermissions through
        // showPairDialog.
        showPairDialog()
    }

    override fun onDetach() {
        super.onDetach()
        // Pairing is stopped before viewModel stops receiving lifecycle events.
        viewModel.stopPairing()
        lifecycle.removeObserver(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // binding is lateinit and is used by onViewCreated and the helpers below, so none of them
        // may run before this assignment.
        binding = FragmentPairingBinding.inflate(inflater)
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.help_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.run {
            super.onViewCreated(view, savedInstanceState)
            // Gives the layout's data binding the same view model the fragment observes, with the
            // view lifecycle owner so bound LiveData stops updating once the view is destroyed.
            viewModel = this@PairingFragment.viewModel
            lifecycleOwner = viewLifecycleOwner
            this@PairingFragment.viewModel.apply {
                setupToolbarView(toolbarLayout.toolbarView)
                // Any toolbar menu item opens pairing help, and returning true consumes the click.
                toolbarLayout.toolbarView.setOnMenuItemClickListener {
                    showPairingHelp()
                    true
                }
                // Adapters are attached before scanning starts and before the observers below
                // deliver lists.
                setupRecyclerViews()
                startScan()
                // Each observer is bound to viewLifecycleOwner, and the let calls skip null values
                // instead of passing them on.
                scannedDevicesObservable.observeNonNull(viewLifecycleOwner) { refreshScannedDevices(it) }
                pairedDevicesLiveData.observe(viewLifecycleOwner) { it?.let { refreshPairedDevices(it) } }
                pairingStatusEvent.observe(viewLifecycleOwner) { it?.let { showStateDialog(it) } }
                pairingPositionObservable.observeNonNull(viewLifecycleOwner) { invalidateLoading(it) }
                navigationEvent.observe(viewLifecycleOwner) { it?.let { setLoading(it) } }
                // Fires on any doneEvent value, including null, and switches to observing the
                // connection view model.
                doneEvent.observe(viewLifecycleOwner) { startConnectionObserving() }
                connectionViewModel.run {
                    setConsentGiven(newPairingExtra)
                    // Errors and busy flags from the connection view model reuse the same dialog
                    // and loading paths as the pairing view model.
                    getErrorEvent().observe(viewLifecycleOwner) { it?.let { showStateDialog(it) } }
                    getBusyEvent().observe(viewLifecycleOwner) { it?.let { setLoading(it) } }
                }
            }
        }
    }

    /**
     * Routing events of both view models go through the same inherited startObservingRouting.
     */
    override fun setupRouting() {
        startObservingRouting(connectionViewModel)
        startObservingRouting(viewModel)
    }

    override fun onNewIntent(intent: Intent) {
        // New intents delivered to the host go to the connection view model, not to viewModel.
        connectionViewModel.handleNewIntent(intent)
    }

    private fun setupRecyclerViews() {
        binding.run {
            // One DividerItemDecoration instance is added to both lists.
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).also {
                availableInAppPairingDevicesList.run {
                    adapter = scanAdapter
                    addItemDecoration(it)
                    addOnItemTouchListener(
                        RecyclerItemTouchListener(
                            onClickListener = { _, _, position ->
                                handler.postDelayed({ this@PairingFragment.viewModel.onDeviceSelected(position) }, 200)
                            }
                        )
                    )
                }
                pairedInAppPairingDevicesList.run {
                    adapter = pairedAdapter
                    addItemDecoration(it)
                    addOnItemTouchListener(
                        RecyclerItemTouchListener(
                            onClickListener = { _, _, position ->
                                showDeviceOptions(position)
                            }
                        )
                    )
                }
            }
        }
    }

    private fun startConnectionObserving() {
        connectionViewModel.run {
            // NonNullObserver only casts each non-null state to ConnectionAction; abortPairing is
            // called right after the observer is attached.
            state.observe(
                viewLifecycleOwner,
                NonNullObserver<ConnectionAction>())
            abortPairing()
        }
    }

    private fun setLoading(loading: Boolean) {
        // True shows the loading dialog tied to the view lifecycle; false dismisses it, whichever
        // event sent the value.
        if (loading) loadingDialog.show(viewLifecycleOwner) else loadingDialog.dismiss()
    }

    private fun showDeviceOptions(position: Int) {
        ListBottomSheet().apply {
            // Options come from getUnpairOptions with the name of the paired device at the tapped
            // position.
            listItems = ButtonPresets.getUnpairOptions(pairedAdapter[position].name)
            titleVisible = true
            extraTouchEnabled = true
            // The listener ignores which item was picked: any choice calls
            // fetchAndConnectLastPairedDevice with the same position.
            setItemListener { _, _, _ ->
                viewModel.fetchAndConnectLastPairedDevice(position)
            }
            show(this@PairingFragment.parentFragmentManager, "bottom_dialog")
        }
    }

    private fun refreshScannedDevices(list: List<InAppPairingDevice>) {
        // The alert shows only for an empty list: zero devices gives VISIBLE, one or more gives
        // GONE; the list then goes to the adapter through its += operator.
        binding.availableInAppPairingAlert.visibility = if (list.isEmpty()) VISIBLE else GONE
        scanAdapter += list
    }

    private fun refreshPairedDevices(list: List<InAppPairingDevice>) {
        // Same rule for paired devices, using the paired alert and pairedAdapter.
        binding.pairedInAppPairingDevicesAlert.visibility = if (list.isEmpty()) VISIBLE else GONE
        pairedAdapter += list
    }

    /**
     * Each position from pairingPositionObservable redraws that single row of the scanned list.
     */
    private fun invalidateLoading(position: Int) = scanAdapter.invalidateItem(position = position)

    private fun showStateDialog(error: InAppPairingError) {
        // Before the error dialog is chosen, showPairDialog runs and the error is tracked.
        showPairDialog()
        trackerManager.trackInAppPairingDialog(error)
        when (error) {
            // Each case shows its dialog under DIALOG_TAG; APP_STORE_UPDATE and UNSUPPORTED_APP
            // share notCompatibleDialog and differ only in the flag passed to checkModelSupport
            // (true or false).
            APP_NOT_COMPATIBLE -> notCompatibleDialog(positiveButtonCallback = { showPairDialog() }).show(parentFragmentManager, DIALOG_TAG)
            ALREADY_PAIRED -> alreadyHaPairedDialog { showPairDialog() }.show(parentFragmentManager, DIALOG_TAG)
            // The positive button finishes pairing, while the negative one only calls
            // showPairDialog again.
            ONLY_ONE_PAIRED -> onlyOneHaPairedDialog(positiveCallback = { viewModel.finishPairing() },
                                                     negativeCallback = { showPairDialog() }).show(parentFragmentManager, DIALOG_TAG)
            ERROR -> pairingFailedDialog(positiveCallback = { viewModel.clearScannedDevices() }).show(parentFragmentManager, DIALOG_TAG)
            APP_STORE_UPDATE -> notCompatibleDialog(positiveButtonCallback = { connectionViewModel.checkModelSupport(true) }).show(parentFragmentManager, DIALOG_TAG)
            UNSUPPORTED_APP -> notCompatibleDialog(positiveButtonCallback = { connectionViewModel.checkModelSupport(false) }).show(parentFragmentManager, DIALOG_TAG)
            CONNECTIVITY_LOST -> pairingFailedDialog(positiveCallback = { connectionViewModel.openConnectionScreen() }).show(parentFragmentManager, DIALOG_TAG)
        }
    }

    private fun showPairDialog() {
        // Called on pause, before every state dialog and from several dialog buttons, always with
        // DIALOG_TAG.
        requestPermissions(requireActivity(), DIALOG_TAG)
    }

    companion object {
        /**
         * Shared by every state dialog and by showPairDialog's requestPermissions call.
         */
        private const val DIALOG_TAG = "pair_dialog"
    }
}
