/*
 * Shows firmware-update progress for a left and a right side, switching each side's progress bar
 * and text between visible and invisible as that side's update state changes. onCreateView
 * inflates the binding, hands it the activity-scoped view model and subscribes two state streams
 * whose callbacks all end in setVisibility. onResume asks the view model to resume the update, and
 * routing and new intents are passed on to it too.
 */
package com.dornevia.android.pa.pafirmwareupdate

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import com.dornevia.android.pa.binding.FragmentFirmwareUpdateBinding
import com.dornevia.android.pa.pafirmwareupdate.states.FirmwareUpdateState as DeviceFirmwareUpdateState
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.hearing.util.inflateFragmentBinding
import com.dornevia.android.hearing.util.observeValue
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.magnify.R
import timber.log.Timber

class FirmwareUpdateFragment : BaseFragment() {

    /**
     * Uses the activity's viewModelStore rather than this fragment's, so the instance outlives
     * this fragment and is the one the other firmware-update fragments of the same activity
     * receive for this class.
     */
    private val viewModelLazy = createViewModelLazy(
        FirmwareUpdateViewModel::class,
        { requireActivity().viewModelStore },
        factoryProducer = { viewModelFactory }
    )

    /**
     * Every read goes through the lazy: the first read, in onCreateView, creates or fetches the
     * view model, and later reads return that same object.
     */
    private val connectionReceiversDelegate: FirmwareUpdateViewModel
        get() = viewModelLazy.value

    lateinit var binding: FragmentFirmwareUpdateBinding

    /**
     * deviceUpdateStateLiveData drives the left side and deviceFirmwareUpdateStates drives the
     * right side.
     */
    private fun initObservers(): FirmwareUpdateViewModel {
        connectionReceiversDelegate.run {
            deviceUpdateStateLiveData.observeValue(
                this@FirmwareUpdateFragment,
                ::onLeftFirmwareUpdateStateChanged
            )
            deviceFirmwareUpdateStates.observeValue(
                this@FirmwareUpdateFragment,
                ::onRightFirmwareUpdateStateChanged
            )
        }
        return connectionReceiversDelegate
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflateFragmentBinding<FragmentFirmwareUpdateBinding>(inflater, R.layout.fragment_firmware_update, container)
        binding.viewModel = connectionReceiversDelegate
        // The callbacks write to binding, so binding must be assigned before they are registered
        // or the lateinit access would throw.
        initObservers()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the background, not only on first display.
        connectionReceiversDelegate.resumeUpdate()
    }

    private fun onLeftFirmwareUpdateStateChanged(state: DeviceFirmwareUpdateState) {
        Timber.d("onLeftFirmwareUpdateStateChanged() | state = ${state.name}")
        setVisibility(Side.LEFT, state)
    }

    private fun onRightFirmwareUpdateStateChanged(state: DeviceFirmwareUpdateState) {
        Timber.d("onRightFirmwareUpdateStateChanged() | state = ${state.name}")
        setVisibility(Side.RIGHT, state)
    }

    override fun setupRouting() {
        startObservingRouting(
            connectionReceiversDelegate
        )
    }

    override fun onNewIntent(intent: Intent) {
        connectionReceiversDelegate.onConnectionIntent(intent)
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden views' layout space. For example, LEFT with a
     * state whose shouldProgressBeVisible() is true shows firmwareUpdateBarLeft and
     * textViewLeftProgress, while any side other than LEFT updates the right-hand pair.
     */
    fun setVisibility(side: Side, state: DeviceFirmwareUpdateState) {
        val visibilityValue = if (state.shouldProgressBeVisible()) View.VISIBLE else View.INVISIBLE
        Timber.d("setVisibility() | side = ${side.name}, visibility = $visibilityValue")
        if (side == Side.LEFT) {
            binding.firmwareUpdateBarLeft.visibility = visibilityValue
            binding.textViewLeftProgress.visibility = visibilityValue
        } else {
            binding.firmwareUpdateBarRight.visibility = visibilityValue
            binding.textViewRightProgress.visibility = visibilityValue
        }
    }
}
