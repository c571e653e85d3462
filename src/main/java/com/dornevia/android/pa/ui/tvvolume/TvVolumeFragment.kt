/*
 * Hosts the TV volume screen, binding its layout to TvVolumeViewModel and using a separate
 * SoundMenuViewModel2 only for the help overlay. TvVolumeViewModel observes the fragment lifecycle
 * from onAttach until onDestroy and receives new intents through handleIntent. It also drives
 * navigation through routing observation started in onDone, without a nav controller. The options
 * menu is enabled at attach.
 */
package com.dornevia.android.pa.ui.tvvolume

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.dornevia.android.pa.binding.FragmentTvVolumeBinding
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.pa.ui.home.SoundMenuViewModel2
import com.dornevia.android.hearing.util.observeOnceNonNull
import com.dornevia.android.hearing.util.observeValue

/**
 * Tv volume screen
 */
class TvVolumeFragment : BaseFragment() {

    private val viewModel by viewModels<TvVolumeViewModel> { viewModelFactory }

    private val homeViewModel by viewModels<SoundMenuViewModel2> { viewModelFactory }

    private lateinit var binding: FragmentTvVolumeBinding

    override fun onNewIntent(intent: Intent) {
        viewModel.handleIntent(intent)
    }

    override fun onDone() {
        startObservingRoutingWithoutNavController(viewModel)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setHasOptionsMenu(true)
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTvVolumeBinding.inflate(inflater)
        // Setting the lifecycle owner lets LiveData used in the layout's binding expressions
        // update the views.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onDestroy() {
        // This undoes the registration made in onAttach.
        lifecycle.removeObserver(viewModel)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.selectedProgramLive.observeValue(viewLifecycleOwner) { program ->

        }
    }
    override fun onHelpClicked() {
        // Each help click first registers an observer for the sound menu items and then asks the
        // home view model to load the TV volume items, passing the guideline view's id.
        // showHelpOverlay receives the non-null items.
        homeViewModel.soundMenuItems.observeOnceNonNull(viewLifecycleOwner, ::showHelpOverlay)
        homeViewModel.loadTvVolumeItems(binding.guidelineViewTvVolume.id)
    }
}
