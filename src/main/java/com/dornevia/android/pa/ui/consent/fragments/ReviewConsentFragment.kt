/*
 * Shows the consent review screen, binding its layout to the ConsentViewModel in the host
 * activity's store rather than the fragment's own store, so it survives this fragment being
 * replaced. New intents reach the view model through handleIntent, and onDone begins routing
 * observation without a NavController.
 */
package com.dornevia.android.pa.ui.consent.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import com.dornevia.android.pa.binding.FragmentReviewConsentBinding
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.pa.ui.consent.ConsentViewModel

class ReviewConsentFragment : BaseFragment() {

    private val viewModel by createViewModelLazy(ConsentViewModel::class, { requireActivity().viewModelStore }) {
        viewModelFactory
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // No container is passed here; the fragment framework adds the returned root to it.
        val binding = FragmentReviewConsentBinding.inflate(inflater)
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
