package com.dornevia.android.pa.ui.fixme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.dornevia.android.pa.binding.FragmentFixMeCreatingBinding
import com.dornevia.android.pa.ui.base.BaseFragment

/**
 * The wait while the recommendations for the chosen tags are made: the session's FixMeViewModel
 * loads them for the tag of the arguments and then leads on to the recommendations.
 */
class FixMeCreatingFragment : BaseFragment() {

    private val viewModel: FixMeViewModel by activityViewModels { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentFixMeCreatingBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            viewModel.ipTag = FixMeCreatingFragmentArgs.fromBundle(requireArguments()).ipTag
            viewModel.launchLoad()
        }
    }

    override fun setupRouting() = startObservingRouting(viewModel)
}
