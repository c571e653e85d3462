/*
 * Hosts the video guide list screen. On attach, the view model is added as a lifecycle observer
 * with ON_DESTROY as its cancel event, which lets its ON_START handler run. onDone starts routing
 * observation. Once the view exists, the first non-null guide list from the view model builds the
 * adapter and a touch listener. That listener reports the tapped position back to the view model,
 * which navigates to that guide. New intents are handed to the view model.
 */
package com.dornevia.android.pa.ui.videoguide

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.dornevia.android.pa.binding.FragmentVideoGuideBinding
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.hearing.util.addObserverAutoCancel
import com.dornevia.android.hearing.util.observeOnceNonNull
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.recycler.RecyclerItemTouchListener

class VideoGuideFragment : BaseFragment() {
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering here, before the view exists, means the view model already observes when
        // ON_START fires.
        lifecycle.addObserverAutoCancel(viewModel, Lifecycle.Event.ON_DESTROY)
    }

    private val viewModel: VideoGuidesViewModel by viewModels { viewModelFactory }

    override fun onDone() {
        startObservingRouting(viewModel)
    }

    private lateinit var binding: FragmentVideoGuideBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentVideoGuideBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            super.onViewCreated(view, savedInstanceState)
            setupToolbarView(toolbarView.toolbarView, R.string.general_videoguides)
            // Setup waits for a non-null list, so the adapter and the touch listener are only
            // attached once data exists.
            viewModel.guidesLiveData.observeOnceNonNull(viewLifecycleOwner) {
                recyclerView.apply {
                    // Inside apply, context resolves to the RecyclerView's own context.
                    adapter = VideoGuideAdapter(context, it)
                    addOnItemTouchListener(
                        RecyclerItemTouchListener(onClickListener = { _: RecyclerView, _: View, selectedItem: Int ->
                            viewModel.onVideoSelected(selectedItem)
                        })
                    )
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        viewModel.handleIntent(intent)
    }

}
