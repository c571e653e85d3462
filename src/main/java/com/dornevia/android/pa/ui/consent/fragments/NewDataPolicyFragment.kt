/*
 * Shows the new data policy screen, bound to the activity-scoped ConsentViewModel, so the consent
 * state set here is the same state other screens of that activity see. New intents are forwarded
 * to the view model, and onDone starts routing observation without a NavController.
 */
package com.dornevia.android.pa.ui.consent.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import com.dornevia.android.pa.binding.FragmentNewDataPolicyBinding
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.pa.ui.consent.ConsentViewModel

class NewDataPolicyFragment : BaseFragment() {

    private val viewModel by createViewModelLazy(ConsentViewModel::class, { requireActivity().viewModelStore }) {
        viewModelFactory
    }
    /**
     * Set in onCreateView and replaced each time a new view is created; reading it before the
     * first call throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentNewDataPolicyBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentNewDataPolicyBinding.inflate(inflater)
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
