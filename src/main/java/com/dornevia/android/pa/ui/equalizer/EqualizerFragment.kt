/*
 * Runs the equalizer screen: it inflates a data-bound layout tied to EqualizerViewModel, sends
 * slider events from the three-band equalizer view to the view model, and shows a list of presets.
 * The view model is added as a lifecycle observer in onAttach and removed in onDestroy. Observers
 * set up in onViewCreated push band values, the preset list and the selected preset from the view
 * model back into the views. Tapping a preset applies it through the view model. During a slider
 * drag the activity's draggable container is disabled, and it is enabled again when tracking
 * stops.
 */
package com.dornevia.android.pa.ui.equalizer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.dornevia.android.hearing.util.HelpItemsBuilder
import com.dornevia.android.hearing.util.addObserverAutoCancel
import com.dornevia.android.hearing.util.observeValue
import com.dornevia.android.pa.binding.FragmentEqualizerBinding
import com.dornevia.android.pa.controls.equalizer.EqualizerSeekBar
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.pa.ui.soundmenu.SoundMenuPresetAdapter
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.recycler.ItemClickListener
import com.dornevia.ui.catalog.components.recycler.RecyclerItemTouchListener

class EqualizerFragment : BaseFragment(), SeekBar.OnSeekBarChangeListener {
    /**
     * A new adapter is assigned each time presetMenuItems emits. reselectPresetItem and the click
     * listener read this lateinit property, so they throw if it has not been set yet.
     */
    lateinit var presetsAdapter: SoundMenuPresetAdapter

    override fun onNewIntent(intent: Intent) {
        viewModel.handleIntent(intent)
    }

    private lateinit var binding: FragmentEqualizerBinding
    private lateinit var itemTouchListener: RecyclerItemTouchListener
    private lateinit var draggableContainer: View

    /**
     * The view model is scoped to this fragment and built by viewModelFactory.
     */
    private val viewModel by viewModels<EqualizerViewModel> { viewModelFactory }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        setHasOptionsMenu(true)

        lifecycle.addObserverAutoCancel(viewModel, Lifecycle.Event.ON_DESTROY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentEqualizerBinding.inflate(inflater)
        binding.viewModel = viewModel
        // Using the view's lifecycle stops bound LiveData from updating views after the view is
        // destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }


    override fun onDestroy() {
        lifecycle.removeObserver(viewModel)
        super.onDestroy()
    }

    override fun onDone() {
        startObservingRoutingWithoutNavController(viewModel)
    }
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

        // Ignores callbacks that arrive while the fragment is not added.
        if (!isAdded) {
            return
        }

        if (seekBar is EqualizerSeekBar) {

            // Passes the moved bar's id, whether the user moved it, and all three current band
            // values in the order bass, middle, treble.
            viewModel.onLevelChanged(
                seekBar.id,
                fromUser,
                intArrayOf(
                    binding.equalizer.getBassValue(),
                    binding.equalizer.getMiddleValue(),
                    binding.equalizer.getTrebleValue()
                )
            )
            // This runs on every progress change, including changes not made by the user. In this
            // file only onStopTrackingTouch enables the container again.
            draggableContainer.isEnabled = false

        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        if (!isAdded) {
            return
        }

        // This is an unchecked cast, unlike the type check in onProgressChanged, so any other
        // SeekBar type would throw here.
        val eqSeekBar = seekBar as EqualizerSeekBar

        val eqValues = intArrayOf(
            binding.equalizer.getBassValue(),
            binding.equalizer.getMiddleValue(),
            binding.equalizer.getTrebleValue()
        )

        // eqValues was read before this snap, so setValues and setEqValues receive the values from
        // the moment the touch began.
        eqSeekBar.setBandValue(eqSeekBar.bubbleValue, true)
        binding.equalizer.setValues(eqValues, true)

        viewModel.setEqValues(eqValues)

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val eqSeekBar = seekBar as EqualizerSeekBar
        eqSeekBar.setBandValue(eqSeekBar.bubbleValue, true)

        draggableContainer.isEnabled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This sends the equalizer's bar events to the three tracking callbacks in this class.
        binding.equalizer.seekBarChangeListener = this

        itemTouchListener = RecyclerItemTouchListener(clickListener = itemClickListener)
        // The view is looked up in the activity's layout, not the fragment's. requireActivity
        // throws if the fragment is not attached.
        draggableContainer = requireActivity().findViewById(R.id.draggableParent)
        binding.presetsRecyclerView.addOnItemTouchListener(itemTouchListener)

        with(viewModel) {
            observeValue(presetMenuItems, viewLifecycleOwner) {
                // A fresh adapter starts with its own default selection until selectedPreset emits
                // again.
                presetsAdapter = SoundMenuPresetAdapter()
                presetsAdapter.submitPresets(it)
                binding.presetsRecyclerView.adapter = presetsAdapter
            }

            // The pair carries the band values and a flag that is passed through to setValues.
            observeValue(eqValuesWithFlag, viewLifecycleOwner) { (bandValues, isSetUnlocked) ->
                binding.equalizer.setValues(bandValues, isSetUnlocked)
            }

            selectedPreset.observeNonNull(viewLifecycleOwner) {
               reselectPresetItem(it)
            }
        }
    }

    override fun onHelpClicked() {
        val bands = mapOf(
            R.id.equalizerGuidelineView to binding.guidelineView,
            R.id.textViewBassBubble to binding.bassBubble,
            R.id.textViewMiddleBubble to binding.middleBubble,
            R.id.textViewTrebleBubble to binding.trebleBubble
        )
        // Each layout id is paired with its bound view for the help overlay, and then the
        // equalizer help view is tracked.
        showHelpOverlayWith(HelpItemsBuilder.equalizerBandsHelp(bands))

        viewModel.trackEqualizerShown()
    }

    private fun reselectPresetItem(position: Int) {
        presetsAdapter.selectedPresetItemPosition = position
    }

    private val itemClickListener = object : ItemClickListener {
        // Long presses are ignored.
        override fun onItemLongPress(recyclerView: RecyclerView, view: View, position: Int) {
        }

        override fun onItemClick(recyclerView: RecyclerView, view: View, position: Int) {

            // If preset 2 is selected, tapping 2 again returns without reapplying it. Tapping 0
            // selects 0 and applies preset 0.
            if (presetsAdapter.selectedPresetItemPosition == position) {
                return
            }

            presetsAdapter.selectedPresetItemPosition = position

            viewModel.applyPreset(position)
        }
    }

}
