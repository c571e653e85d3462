/*
 * Shows the screen for choosing the hearing aid type and binds it to the activity-wide pairing
 * view model. The view model observes this fragment's lifecycle from attach to detach and gets the
 * video id read from the activity's intent. On every resume, it is asked to request permissions
 * unless location permission is granted, Bluetooth is not reported off and the location settings
 * check passes.
 */
package com.dornevia.android.pa.ui.inapppairing

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.dornevia.android.pa.databinding.FragmentChooseHaTypeBinding
import com.dornevia.android.hearing.util.LocationSettingsChecker
import com.dornevia.android.hearing.util.hasForegroundLocationPermission
import kotlin.properties.ReadOnlyProperty

class ChooseHATypeFragment : BaseInAppPairingFragment() {

    /**
     * Falls back to 0 when the activity intent has no ha_video extra or that extra is not an Int.
     */
    private val videoId: Int by extra(key = "ha_video", defValue = 0)

    private lateinit var binding: FragmentChooseHaTypeBinding

    override fun shouldFinishOnBack() = true

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Added here and removed in onDetach, so the view model sees lifecycle events only while
        // the fragment is attached.
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentChooseHaTypeBinding.inflate(inflater)
        // Copies the intent value into the shared view model each time the view is created.
        viewModel.videoId = videoId

        return binding.root
    }

    override fun onDetach() {
        super.onDetach()

        lifecycle.removeObserver(viewModel)
    }

    override fun onResume() {
        super.onResume()

        val context = requireActivity()
        // With no adapter this compares null to false, which is not true, so the check moves on to
        // the location settings.
        if (!context.hasForegroundLocationPermission() ||
            bluetoothAdapter?.isEnabled == false
        ) {
            viewModel.requestPermissions()
        } else {
            // launchWhenResumed holds the check while the fragment is not resumed, and a failed
            // settings check falls back to the same permission request.
            lifecycleScope.launchWhenResumed {
                LocationSettingsChecker.checkLocationSettings(requireActivity(), onFailure = {
                    viewModel.requestPermissions()
                })
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            // The this@ label is needed because inside apply the bare name refers to the binding's
            // own viewModel property.
            viewModel = this@ChooseHATypeFragment.viewModel
            lifecycleOwner = viewLifecycleOwner

            setupToolbarView(toolbarView.toolbarView)
        }
    }
}

// Reads an extra from the host activity's intent, falling back to defValue when it is missing or of another type.
private inline fun <reified T> Fragment.extra(key: String, defValue: T): ReadOnlyProperty<Fragment, T> =
    ReadOnlyProperty { _, _ ->
        requireActivity().intent.extras?.get(key) as? T ?: defValue
    }
