/*
 * Shows the FAQ screen. It inflates its layout, sets the toolbar title and fills the recycler view
 * with a FaqAdapter built from the items FaqLoader returns for this context. New intents are
 * forwarded to FaqViewModel, and routing observation starts once onDone is called.
 */
package com.dornevia.android.pa.ui.faq

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import common.faq.content.data.FaqLoader
import com.dornevia.android.pa.binding.FragmentFaqBinding
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.hearing.util.dispatchLifecycleEvent
import com.dornevia.magnify.R

class FaqFragment : BaseFragment() {

    private val viewModel: FaqViewModel by viewModels { viewModelFactory }
    private lateinit var binding: FragmentFaqBinding

    override fun onNewIntent(intent: Intent) {
        viewModel.handleIntent(intent)
    }

    override fun onDone() {
        startObservingRouting(viewModel)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passes the fragment's lifecycle, the view model and the ON_DESTROY event to
        // dispatchLifecycleEvent as soon as the fragment is attached.
        dispatchLifecycleEvent(lifecycle, viewModel, Lifecycle.Event.ON_DESTROY)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentFaqBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            super.onViewCreated(view, savedInstanceState)

            setupToolbarView(toolbarView.toolbarView, R.string.general_faq)

            recyclerView.apply {
                adapter = FaqLoader
                    .load(requireContext())
                    .let { FaqAdapter(it, trackerManager) { scrollTo -> this.postDelayed({ this.smoothScrollToPosition(scrollTo) }, 200) } }
            }
        }
    }
}
