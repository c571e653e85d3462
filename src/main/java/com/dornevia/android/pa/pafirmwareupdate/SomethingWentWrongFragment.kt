/*
 * Shows the firmware update error screen, bound to the activity-scoped FirmwareUpdateViewModel so
 * it shares state with the other update screens, and forwards new connection intents to that
 * model.
 */
package com.dornevia.android.pa.pafirmwareupdate

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.dornevia.android.pa.binding.FragmentSomethingWentWrongBinding
import com.dornevia.android.pa.ui.base.BaseFragment

class SomethingWentWrongFragment : BaseFragment() {

    /**
     * Returns the instance held by the host activity; viewModelFactory builds it only when none
     * exists yet.
     */
    private val viewModel by activityViewModels<FirmwareUpdateViewModel> { viewModelFactory }
    lateinit var binding: FragmentSomethingWentWrongBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSomethingWentWrongBinding.inflate(inflater)
        // The binding gets the view model before the root view is returned.
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onNewIntent(intent: Intent) {
        viewModel.onConnectionIntent(intent)
    }

    override fun onDone() {
        startObservingRouting(viewModel)
    }

}
