/*
 * Shows the SSL screen. A ViewSwitcher holds either the "available" layout or the "not available"
 * layout, and the choice follows the shared view model's sslActiveState. In onAttach the fragment
 * registers an activity-result launcher built from sslContract and hands results to the view
 * model's callback. The fragment then observes events from both view models for the view's
 * lifecycle. These events open dialogs, start the SSL activity, change the bottom-navigation
 * selection or request permissions. sslContract must be assigned before onAttach runs.
 */
package com.dornevia.android.pa.ui.ssl

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.ViewSwitcher
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.dornevia.android.hearing.util.addObserverAutoCancel
import com.dornevia.android.hearing.util.inflateFragmentBinding
import com.dornevia.android.hearing.util.observeOnceNonNull
import com.dornevia.android.hearing.util.observeValue
import com.dornevia.android.hearing.util.requestPermissions
import com.dornevia.android.hearing.util.setSystemNavigationColor
import com.dornevia.android.pa.binding.FragmentSslBaseBinding
import com.dornevia.android.pa.binding.FragmentSslBinding
import com.dornevia.android.pa.binding.FragmentSslNotAvailableBinding
import com.dornevia.android.pa.controls.dialogs.createNoProgramsDialog
import com.dornevia.android.pa.controls.dialogs.createProgramOperationErrorDialog
import com.dornevia.android.pa.controls.dialogs.createStreamingAlertDialog
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.pa.ui.home.HomeProgramsViewModel
import com.dornevia.android.pa.ui.home.HomeItemAction
import com.dornevia.magnify.R

class SslFragment : BaseFragment() {

    /**
     * Scoped to the activity, so other fragments of the same activity share this instance;
     * homeProgramsViewModel below lives only as long as this fragment.
     */
    private val sslHomeViewModel: SslHomeViewModel by activityViewModels { viewModelFactory }
    private val homeProgramsViewModel: HomeProgramsViewModel by viewModels { viewModelFactory }

    private lateinit var binding: FragmentSslBaseBinding
    /**
     * Assigned only when the matching factory runs, so reading it before that layout has been
     * built throws.
     */
    private lateinit var availableBinding: FragmentSslBinding
    private lateinit var notAvailableBinding: FragmentSslNotAvailableBinding

    private lateinit var bottomNavigationView: BottomNavigationView
    /**
     * One params object, filling the switcher in both directions, is shared by every view the two
     * factories create.
     */
    private val zeroSizeFrameParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)

    lateinit var startSslActivityLauncher: ActivityResultLauncher<Unit>

    /**
     * Inflating with a null parent drops the root's XML layout params, so the params are set by
     * hand below.
     */
    @SuppressLint("InflateParams")
    private val availableViewFactory = ViewSwitcher.ViewFactory {
        availableBinding = inflateFragmentBinding(
            this,
            LayoutInflater.from(requireContext()),
            R.layout.fragment_ssl,
            null
        )
        availableBinding.viewModel = sslHomeViewModel
        availableBinding.root.layoutParams = zeroSizeFrameParams
        availableBinding.root
    }

    @SuppressLint("InflateParams")
    private val notAvailableViewFactory = ViewSwitcher.ViewFactory {
        notAvailableBinding = inflateFragmentBinding(
            this,
            LayoutInflater.from(requireContext()),
            R.layout.fragment_ssl_not_available,
            null
        )
        notAvailableBinding.viewModel = sslHomeViewModel
        notAvailableBinding.root.layoutParams = zeroSizeFrameParams
        notAvailableBinding.root
    }

    /**
     * Read in onAttach, so it must be set before the fragment attaches or the lateinit access
     * throws.
     */
    lateinit var sslContract: SslActivityResultContract

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // With this fragment as owner, the callback only runs while the fragment is started and is
        // removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)

        sslHomeViewModel.also { viewModel ->
            lifecycle.addObserverAutoCancel(viewModel, Lifecycle.Event.ON_DESTROY)

            // Registration has to happen before the fragment is created, which is why it is done
            // in onAttach rather than when the view is built.
            startSslActivityLauncher = registerForActivityResult(
                sslContract,
                viewModel.activityResultCallback
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Inflated without a parent; the switcher's children are added later by the sslActiveState
        // observer.
        binding = FragmentSslBaseBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setSystemNavigationColor(R.color.bg_2)
        // Kept so that program-change events from either view model can set the selected tab.
        bottomNavigationView = requireActivity().findViewById(R.id.navigationView)
        setupObservers()
    }

    override fun shouldFinishOnBack(): Boolean {
        // Runs on every back press, before the decision from hasSharedViewModelFlag is returned.
        startLocationService()

        return hasSharedViewModelFlag()
    }

    private fun setupObservers() {
        sslHomeViewModel.run {
            // Empty observers keep these sources active while the view is shown
            selectedProgramLive.observeValue(viewLifecycleOwner) { }
            sslStatus.observeValue(viewLifecycleOwner) { }
            // Each emission rebuilds the switcher's children from scratch.
            sslActiveState.observe(viewLifecycleOwner, ::updateSSLAvailability)
            programChangeEvent.observeValue(viewLifecycleOwner) {
                bottomNavigationView.selectedItemId = it
            }
            refreshEvent.observe(viewLifecycleOwner, Observer {
                showMaxPpReachedDialog()
            })
            // Starts the session straight away, while statusUpdate first shows the streaming
            // dialog, whose confirm action starts it.
            secondaryEvent.observe(viewLifecycleOwner, Observer {
                launchSslSession()
            })
            statusUpdate.observe(viewLifecycleOwner, Observer {
                showSslInStreamingDialog()
            })
            // Results from the launched activity reach the programs view model through the SSL
            // view model.
            activityResult.observeValue(viewLifecycleOwner) {
                homeProgramsViewModel.onIntentReceived(it.resultCode, it.intent)
            }
            dismissEvent.observe(viewLifecycleOwner, Observer {
                requestPermissions(requireActivity(), DIALOG_TAG)
            })
        }
        homeProgramsViewModel.run {
            programChangeEvent.observeValue(viewLifecycleOwner) {
                bottomNavigationView.selectedItemId = it
            }
            navigationEvent.observeOnceNonNull(viewLifecycleOwner, ::showBothHaMustBeConnected)
        }
    }

    /**
     * ViewSwitcher.setFactory calls the factory twice, so removeAllViews comes first. For example,
     * isAvailable = true inflates fragment_ssl twice and shows the first copy. availableBinding
     * ends up holding the second copy, which is also the nextView returned here.
     */
    private fun updateSSLAvailability(isAvailable: Boolean): View {
        trackerManager.trackSslAvailability(isAvailable)
        binding.viewSwitch.run {
            removeAllViews()
            setFactory(
                if (isAvailable) availableViewFactory
                else notAvailableViewFactory
            )
            return nextView
        }
    }

    override fun onDone() {
        // Routing is observed through the activity-scoped SSL view model.
        startObservingRouting(sslHomeViewModel)
    }

    override fun onNewIntent(intent: Intent) {
        sslHomeViewModel.handleIntent(intent)
    }

    private fun showSslInStreamingDialog() {
        createStreamingAlertDialog {
            launchSslSession()
        }.show(parentFragmentManager, DIALOG_TAG)
    }

    private fun launchSslSession() {
        // If the destination or its label is null, toString() on the nullable value gives the text
        // "null".
        trackerManager.trackScreenChangeFrom(
            findNavController().currentDestination?.label.toString(),
            R.string.sound_sense_tagging_analytic
        )
        // The contract takes no input, so Unit is passed.
        startSslActivityLauncher.launch(Unit)
    }

    private fun showMaxPpReachedDialog() {
        createNoProgramsDialog().show(parentFragmentManager, "maxPpReachedDialogTag")
    }

    private fun showBothHaMustBeConnected(operation: HomeItemAction) {
        createProgramOperationErrorDialog(operation).show(parentFragmentManager, "bothHaMustDialogTag")
    }

    companion object {
        /**
         * Serves as the streaming dialog's fragment tag and is also passed to requestPermissions.
         */
        private const val DIALOG_TAG = "sslInStreaming"
    }
}
