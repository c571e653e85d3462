/*
 * Shows the about screen, binding its layout to an AboutViewModel that supplies the version labels
 * and handles taps on the three legal links. Routing observation starts only when BaseFragment
 * calls onDone. After each link tap the view model posts updateSignal. The fragment observes that
 * signal for the life of its view and then passes the three link views to
 * preventMultipleClicksAll.
 */
package com.dornevia.android.pa.ui.about

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.dornevia.android.pa.binding.FragmentAboutBinding
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.hearing.util.dispatchLifecycleEvent
import com.dornevia.android.hearing.util.preventMultipleClicksAll
import com.dornevia.magnify.R

class AboutFragment : BaseFragment() {

    /**
     * Created lazily on first access by the factory from BaseFragment, and scoped to this
     * fragment.
     */
    private val viewModel: AboutViewModel by viewModels { viewModelFactory }
    private lateinit var binding: FragmentAboutBinding

    /**
     * New intents are forwarded to the view model unchanged.
     */
    override fun onNewIntent(intent: Intent) {
        viewModel.handleIntent(intent)
    }

    override fun onDone() {
        startObservingRouting(viewModel)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        dispatchLifecycleEvent(lifecycle, viewModel, Lifecycle.Event.ON_DESTROY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Assigned here and read in onViewCreated, so it must be set before any view code runs.
        binding = FragmentAboutBinding.inflate(inflater)
        // Gives the layout's data-binding expressions access to the view model.
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val aboutBinding = binding
        setupToolbarView(aboutBinding.toolbarView.toolbarView, R.string.general_about)

        val updateSignal = viewModel.updateSignal
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, and a
        // new one is added when the view is recreated.
        updateSignal.observe(viewLifecycleOwner, Observer<Unit> {
            preventMultipleClicksAll(aboutBinding.termsOfUseTextView, aboutBinding.privacyNotice, aboutBinding.openSourceLicences)
        })
    }
}
