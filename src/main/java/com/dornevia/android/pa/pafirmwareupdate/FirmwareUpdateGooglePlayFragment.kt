/*
 * Binds its layout to the activity-scoped FirmwareUpdateViewModel and forwards routing and new
 * intents to it. The fragment holds no state or observers of its own, so whatever the layout shows
 * comes from that shared view model.
 */
package com.dornevia.android.pa.pafirmwareupdate

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import com.dornevia.android.pa.binding.FragmentGooglePlayBinding
import com.dornevia.android.pa.ui.base.BaseFragment

class FirmwareUpdateGooglePlayFragment : BaseFragment() {

    /**
     * Because the store is the activity's, this is the same instance FirmwareUpdateFragment and
     * FirmwareUpdateInfoFragment get when they run in the same activity.
     */
    private val viewModelLazy = createViewModelLazy(
        FirmwareUpdateViewModel::class,
        { requireActivity().viewModelStore },
        factoryProducer = { viewModelFactory }
    )

    lateinit var binding: FragmentGooglePlayBinding

    private val connectionReceiversDelegate: FirmwareUpdateViewModel
        get() = viewModelLazy.value

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGooglePlayBinding.inflate(inflater)
        binding.viewModel = connectionReceiversDelegate
        return binding.root
    }

    override fun setupRouting() {
        startObservingRouting(
            connectionReceiversDelegate
        )
    }

    override fun onNewIntent(intent: Intent) {
        connectionReceiversDelegate.onConnectionIntent(intent)
    }
}
