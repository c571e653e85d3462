/*
 * Hosts the More menu screen. It fills a recycler from the activity-scoped MoreViewModel's
 * menuItems and passes row taps back to the view model by position. The view model answers through
 * one-shot events, which the fragment turns into dialogs, a consent activity launch or a flag
 * check. Dialog buttons call back into the view model. The consent launcher is registered during
 * attach, and its result goes straight to the view model's callback.
 */
package com.dornevia.android.pa.ui.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.dornevia.android.pa.controls.dialogs.createBluetoothOffDialog
import com.dornevia.android.pa.controls.dialogs.createNewPairingDialog
import com.dornevia.android.pa.binding.FragmentMoreBinding
import com.dornevia.android.pa.router.consent.ConsentActivityContract
import com.dornevia.android.pa.router.home.MoreScreenItem
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.hearing.util.setResultCode
import com.dornevia.android.hearing.util.viewBindingProperty
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.recycler.RecyclerItemTouchListener

class MoreFragment : BaseFragment() {
    /**
     * Read in onViewCreated, so it must be assigned before the view is created. Nothing in this
     * class assigns it.
     */
    lateinit var moreAdapter: MoreAdapter

    /**
     * Read in onAttach right after super.onAttach, so it must be set before attach, or the
     * lateinit read throws.
     */
    lateinit var consentResultContract: ConsentActivityContract

    lateinit var consentActivityResultLauncher: ActivityResultLauncher<Bundle>

    // Scoped to the hosting activity, not to this fragment.
    private val viewModel by activityViewModels<MoreViewModel> { viewModelFactory }

    private var binding: FragmentMoreBinding by viewBindingProperty()

    /**
     * Accept starts the view model's pairing flow, while cancel only records the choice for
     * analytics.
     */
    private fun showNewPairingDialog() {
        createNewPairingDialog(
            { viewModel.acceptConsent() },
            { viewModel.trackCancel() }
        ).show(parentFragmentManager, "newPairing")
    }

    private fun showBluetoothOffDialog() {
        createBluetoothOffDialog(
            { viewModel.turnOffBluetooth() }
        ).show(parentFragmentManager, "bluetoothOff")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The launcher is registered here because registerForActivityResult must run before the
        // fragment is created. Reading viewModel here also creates the activity-scoped instance
        // through viewModelFactory.
        consentActivityResultLauncher = registerForActivityResult(
            consentResultContract,
            viewModel.consentResultCallback
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMoreBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        // The callback is tied to viewLifecycleOwner, so it is removed when the view is destroyed.
        activity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        // This registers the view model on the fragment's own lifecycle, not the view's, so its
        // ON_RESUME handler rebuilds the menu each time the fragment resumes.
        lifecycle.addObserver(viewModel)

        with(binding) {
            recyclerView.adapter = moreAdapter
            // Only the tapped position is passed on. The view model maps it by rebuilding its
            // list, so the adapter's order must match buildMenuItems.
            recyclerView.addOnItemTouchListener(
                RecyclerItemTouchListener { _, _, position ->
                    viewModel.onItemClicked(position)
                }
            )
        }
        setResultCode(activity, R.color.bg_2)

        with(viewModel) {
            exitDemoEvent.observe(viewLifecycleOwner) {
                hasSharedViewModelFlag()
            }
            bluetoothOffEvent.observe(viewLifecycleOwner) {
                showBluetoothOffDialog()
            }
            newPairingEvent.observe(viewLifecycleOwner) {
                showNewPairingDialog()
            }
            menuItems.observeNonNull(viewLifecycleOwner, (::addItems))
            // The trigger is a CONSENT row tap. The result arrives at
            // viewModel.consentResultCallback, which was registered in onAttach.
            consentEvent.observe(viewLifecycleOwner) {
                viewModel.trackConsentScreen()
                // The bundle flag marks this launch as coming from the home flow.
                consentActivityResultLauncher.launch(bundleOf("is_from_home" to true))
            }
        }
    }

    /**
     * Calls startLocationService, then answers with hasSharedViewModelFlag evaluated inside run on
     * that result.
     */
    override fun shouldFinishOnBack() = startLocationService().run {
        hasSharedViewModelFlag()
    }

    override fun setupRouting() {
        with(viewModel) {
            // Inside with, this is the view model, so routing is observed on it.
            startObservingRouting(this)
        }
    }

    private fun addItems(items: List<MoreScreenItem>) {
        moreAdapter += items
    }

    /**
     * Intents are handed to the view model unchanged.
     */
    override fun onNewIntent(intent: Intent) {
        viewModel.handleIntent(intent)
    }

}
