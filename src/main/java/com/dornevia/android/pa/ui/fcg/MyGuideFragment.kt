/*
 * Shows the guide's cards in a RecyclerView and hands taps to FcgViewModel, which picks where to
 * navigate. Router events are observed once the base class calls setupRouting. The card list comes
 * from the view model's LiveData, observed against the view lifecycle. Back presses go through a
 * dispatcher callback that starts the location service before trying to navigate up.
 */
package com.dornevia.android.pa.ui.fcg

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.dornevia.android.pa.binding.FragmentMyGuideBinding
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.pa.ui.fcg.adapter.FcgMainAdapter
import com.dornevia.android.pa.ui.fcg.model.FcgCard
import com.dornevia.android.hearing.util.viewBindingProperty
import com.dornevia.ui.catalog.components.recycler.RecyclerItemTouchListener
import javax.inject.Inject

class MyGuideFragment : BaseFragment() {

    @Inject
    lateinit var fcgMainAdapter: FcgMainAdapter

    private val viewModel: FcgViewModel by viewModels { viewModelFactory }
    private var binding by viewBindingProperty<FragmentMyGuideBinding>()

    override fun setupRouting() {
        // Router events are observed from this hook, so navigation depends on the base class
        // calling setupRouting.
        startObservingRouting(viewModel.compute())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMyGuideBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.cards.observe(viewLifecycleOwner, ObserverWrapper(::setupCardsAdapter))
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, backPressedCallback)
    }

    override fun shouldFinishOnBack(): Boolean {
        // The location service is started before navigating back. Back finishes only when the
        // graph has nothing to navigate up to.
        startLocationService()
        return !findNavController().navigateUp()
    }

    /**
     * Each call sets the adapter, appends the data with += and adds a touch listener that passes
     * the tapped position straight to onCardClicked, so adapter positions must follow the view
     * model's card list order.
     */
    private fun setupCardsAdapter(data: List<FcgCard>) = binding.fcgCardsView.apply {
        adapter = fcgMainAdapter
        fcgMainAdapter += data
        addOnItemTouchListener(RecyclerItemTouchListener { _, _, position ->
            viewModel.onCardClicked(position)
        })
    }

    /**
     * Intents delivered to the host are passed on to the view model's handleIntent.
     */
    override fun onNewIntent(intent: Intent) {
        viewModel.handleIntent(intent)
    }
}
