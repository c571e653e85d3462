/*
 * Shows the HCP consent screen, binding its layout to a ConsentViewModel from the host activity's
 * ViewModel store, so other fragments of that activity that ask for this class share the same
 * instance. Later intents go to that view model, and onDone starts routing observation without a
 * NavController.
 */
package com.dornevia.android.pa.ui.consent.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import com.dornevia.android.pa.binding.FragmentHcpConsentBinding
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.pa.ui.consent.ConsentViewModel

class HcpConsentFragment : BaseFragment() {

    private val viewModel by createViewModelLazy(ConsentViewModel::class, { requireActivity().viewModelStore }) {
        viewModelFactory
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentHcpConsentBinding.inflate(inflater)
        // Assigning the view model here lets the layout's binding expressions read it.
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onNewIntent(intent: Intent) {
        viewModel.handleIntent(intent)
    }

    override fun onDone() {
        startObservingRoutingWithoutNavController(viewModel)
    }


}
