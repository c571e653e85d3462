/*
 * Shows the API playground screen, binding its layout to a PlaygroundApiViewModel from the host
 * activity's ViewModel store. Once onDone runs, it passes that view model to the base class's
 * routing observation.
 */
package com.dornevia.android.pa.ui.consent.apiplayground

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import com.dornevia.android.pa.binding.FragmentPlaygroundApiBinding
import com.dornevia.android.pa.ui.base.BaseFragment

class PlaygroundApiFragment: BaseFragment() {

    /**
     * The view model is created lazily on first access, so requireActivity throws if the fragment
     * is not yet attached at that point.
     */
    private val viewModel by createViewModelLazy(PlaygroundApiViewModel::class, { requireActivity().viewModelStore }) { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentPlaygroundApiBinding.inflate(inflater)
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onDone() {
        startObservingRouting(viewModel)
    }

}
