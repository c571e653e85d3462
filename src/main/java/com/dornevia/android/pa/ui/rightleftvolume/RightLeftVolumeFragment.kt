/*
 * Shows the left/right hearing-aid volume screen by inflating its data-binding layout and giving
 * it the shared view model. The view model is added as an observer of the fragment's own lifecycle
 * from attach to detach, so its lifecycle callbacks follow the fragment rather than the view. Help
 * clicks open an overlay anchored on the guideline view and report help use through the view
 * model.
 */
package com.dornevia.android.pa.ui.rightleftvolume

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.dornevia.android.pa.databinding.FragmentRightLeftVolumeBinding
import com.dornevia.android.pa.view.ViewSetup
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.hearing.util.HelpItemsBuilder
import com.dornevia.android.hearing.util.observeValue
import com.dornevia.magnify.R

class RightLeftVolumeFragment : BaseFragment() {

    private lateinit var binding: FragmentRightLeftVolumeBinding
    private val viewModelLazy = viewModels<RightLeftVolumeViewModel> { viewModelFactory }

    override fun onNewIntent(intent: Intent) {
        viewModel.handleIntent(intent)
    }

    override fun onDone() {
        startObservingRoutingWithoutNavController(viewModel)
    }

    /**
     * This delegate reads viewModelLazy when the fragment is constructed, so viewModelLazy must
     * stay declared above it.
     */
    private val viewModel by viewModelLazy

    override fun onAttach(context: Context) {
        super.onAttach(context)
        lifecycle.run {
            // The observer is added to the fragment lifecycle, not the view lifecycle, so the view
            // model's ON_PAUSE usage tracking also fires when only the view is destroyed.
            addObserver(viewModel)
        }
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentRightLeftVolumeBinding.inflate(inflater).also {
        // binding is assigned here so that onViewCreated and onHelpClicked can read it; both fail
        // if called before this runs.
        binding = it
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
    }.root

    override fun onDetach() {
        super.onDetach()
        lifecycle.run {
            removeObserver(viewModel)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The empty block only keeps selectedProgramLive observed, and so active, while the view
        // exists.
        observeValue(viewModel.selectedProgramLive, viewLifecycleOwner) {
        }

        ViewSetup.setUp(binding.volumeLayout)
    }

    override fun onHelpClicked() {
        showHelpOverlayWith(HelpItemsBuilder.volumeRlHelp(
            mapOf<Int, View>(
                R.id.leftRightGuidelineView to binding.leftRightGuidelineView
            )
        ))
        viewModel.trackScreen()
    }
}
