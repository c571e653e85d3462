/*
 * Shows the share-data screen, with its layout bound to the activity-scoped ConsentViewModel that
 * the other consent screens of this activity also obtain. handleIntent receives each new intent,
 * and onDone starts routing observation without a NavController.
 */
package com.dornevia.android.pa.ui.consent.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import com.dornevia.android.pa.binding.FragmentShareDataBinding
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.pa.ui.consent.ConsentViewModel

class ShareDataFragment : BaseFragment() {

    /**
     * The factory lambda runs on this fragment's first access to viewModel; an instance already
     * held in the activity store is reused rather than created again.
     */
    private val viewModel by createViewModelLazy(ConsentViewModel::class, { requireActivity().viewModelStore }) {
        viewModelFactory
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentShareDataBinding.inflate(inflater)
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
