/*
 * Binds the info layout to the activity-scoped FirmwareUpdateViewModel and builds its alert title
 * from two string resources. Like the other firmware-update fragments, it passes routing and new
 * intents on to that shared view model.
 */
package com.dornevia.android.pa.pafirmwareupdate

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import com.dornevia.android.pa.binding.FragmentFirmwareUpdateInfoBinding
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.magnify.R

class FirmwareUpdateInfoFragment : BaseFragment() {

    /**
     * Activity-scoped, so state that the other fragments set on this view model is what this
     * layout shows.
     */
    private val viewModelLazy = createViewModelLazy(
        FirmwareUpdateViewModel::class,
        { requireActivity().viewModelStore },
        factoryProducer = { viewModelFactory }
    )

    lateinit var binding: FragmentFirmwareUpdateInfoBinding

    private val connectionReceiversDelegate: FirmwareUpdateViewModel
        get() = viewModelLazy.value

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFirmwareUpdateInfoBinding.inflate(inflater)
        binding.viewModel = connectionReceiversDelegate
        // The format "%s\n\n%s" leaves one blank line between the two messages: with texts A and
        // B, the title reads as line A, an empty line, then line B.
        binding.alertBox.titleAlert =
            String.format(
                "%s\n\n%s",
                getString(R.string.update_alert), getString(R.string.update_alert2)
            )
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
