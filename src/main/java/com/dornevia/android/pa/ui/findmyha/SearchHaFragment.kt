/*
 * Shows the hearing-aid search screen. It inflates BeaconModeBinding, binds the view model and
 * switches between the searching dialog and the beacon view whenever stateChanged or flashTimer
 * emits. Left and right results move the proximity progress bar. onResume asks the view model to
 * refresh the side and onPause hides the searching view. A permission launcher starts
 * LocationService once location access is granted.
 */
package com.dornevia.android.pa.ui.findmyha

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.BindingAdapter
import androidx.fragment.app.activityViewModels
import com.dornevia.android.hearing.util.inflateFragmentBinding
import com.dornevia.android.hearing.util.observeValue
import com.dornevia.android.hearing.util.startServiceClass
import com.dornevia.android.pa.binding.BeaconModeBinding
import com.dornevia.android.pa.location.LocationService
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.sdk.engine.level.LevelPair
import com.dornevia.magnify.R
import android.content.Intent

/**
 * Find my ha searching fragment (left, right, or both)
 */
class SearchHaFragment : BaseFragment() {

    // region animation
    private var lastProximityLevel: Int = 0
    // endregion

    private val viewModel: FindMyHaViewModel by activityViewModels { viewModelFactory }

    /**
     * Assigned in onCreateView. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: BeaconModeBinding

    // region open/close
    private fun hideSearchingView() {
        val searchingView = binding.seachForYourHa.dialogSearchingHa
        // Changes views only when the dialog is visible. If the beacon view is already showing,
        // nothing changes.
        if (searchingView.visibility == View.VISIBLE) {
            searchingView.visibility = View.GONE
            binding.beaconViewWithHa.visibility = View.VISIBLE
        }
    }

    private fun showSearchingView() {
        val searchingView = binding.seachForYourHa.dialogSearchingHa
        searchingView.visibility = View.VISIBLE
        binding.beaconViewWithHa.visibility = View.GONE
    }
    // endregion

    private fun showDelayedSearchHaView(show: Boolean) {
        // Always hides first. When show is true the dialog ends up visible and the beacon hidden.
        // When it is false the beacon is shown only if the dialog had been visible.
        hideSearchingView()
        if (show) {
            showSearchingView()
        }
    }

    override fun onDone() {
        startObservingRouting(viewModel)
    }

    // region view lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = inflateFragmentBinding(inflater, R.layout.fragment_beacon_mode, container)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        hideSearchingView()
    }

    override fun onResume() {
        super.onResume()
        viewModel.updateSideForState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setViewModel(viewModel)
        // stateChanged and flashTimer drive the same toggle, so whichever emits last decides what
        // is visible.
        viewModel.stateChanged.observeValue(viewLifecycleOwner, { show -> showDelayedSearchHaView(show) })
        viewModel.leftResult.observeValue(viewLifecycleOwner, { result -> updateProximityLevel(result) })
        viewModel.rightResult.observeValue(viewLifecycleOwner, { result -> updateProximityLevel(result) })
        viewModel.flashTimer.observeValue(viewLifecycleOwner, { show -> showDelayedSearchHaView(show) })

        // The service starts only when permission is granted. A denial does nothing.
        enableAccessFineLocationActivityLauncher = (
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isPermissionGranted ->
                if (isPermissionGranted) {
                    requireContext().startServiceClass(LocationService::class.java)
                }
            })
    }

    // endregion

    // region Proximity levels
    private fun updateProximityLevel(result: LevelPair) {
        // Animates only when leftValue changes. Because the field starts at 0, a first result with
        // leftValue 0 causes no animation.
        if (lastProximityLevel != result.leftValue) {
            lastProximityLevel = result.leftValue
            val curLevel = result.leftLevel
            val prevLevel = result.rightLevel
            //set progress
            val selPer = ((curLevel * 100).toFloat()) / 6
            val progress = binding.proximityProgress.percentToProgress(selPer)
            binding.proximityProgress.animateToProgress(progress)
        }
    }
    // endregion

    override fun onNewIntent(intent: Intent) {
        viewModel.handleIntent(intent)
    }

    /**
     * Joins the strings for each resource id in order, with no separator, so the left hint,
     * new-line and move-around ids become one text.
     */
    @BindingAdapter("searchHa:proximityText")
    fun setProximityText(statusView: TextView, resIds: IntArray) {
        val strBuilder = StringBuilder()
        val textStringList = resIds.map { getString(it) }
            .map { current ->
                strBuilder.append(current)
            }

        val textToShow = strBuilder.toString()
        statusView.text = textToShow
    }

}
