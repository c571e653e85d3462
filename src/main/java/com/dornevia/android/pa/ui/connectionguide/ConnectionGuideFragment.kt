/*
 * Shows the connection guide screen and hands its navigation to the view model. Before inflation,
 * onAttach ties the view model to the fragment lifecycle's destroy event. onCreateView binds the
 * view model to the layout and copies any activity intent extras into its savedState. Later
 * intents go straight to the view model. onViewCreated shows the Bluetooth and location prompts,
 * then sets up the toolbar. Routing is observed only once onDone is called.
 */
package com.dornevia.android.pa.ui.connectionguide

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.dornevia.android.pa.binding.FragmentConnectionGuideBinding
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.pa.ui.connection.ConnectionActivity
import com.dornevia.android.hearing.util.dispatchLifecycleEvent
import com.dornevia.android.hearing.util.resetImmersiveMode
import com.dornevia.magnify.R

class ConnectionGuideFragment: BaseFragment() {

    /**
     * The view model is created by the BaseFragment's viewModelFactory and scoped to this
     * fragment, so it survives configuration changes along with it.
     */
    private val viewModel: ConnectionGuideViewModel by viewModels { viewModelFactory }
    private lateinit var binding: FragmentConnectionGuideBinding

    override fun onNewIntent(intent: Intent) {
        viewModel.handleIntent(intent)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.setHasOptionsMenu(true)

        // Make sure that ViewModel is also destroyed with the fragment
        dispatchLifecycleEvent(lifecycle, viewModel, Lifecycle.Event.ON_DESTROY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentConnectionGuideBinding.inflate(inflater)
        binding.viewModel = viewModel
        // Extras are read from the activity intent before resetImmersiveMode() is called; without
        // extras the view model state is left untouched.
        loadIntentExtras()
        requireActivity().resetImmersiveMode()
        return binding.root
    }

    private fun loadIntentExtras() {
        requireActivity().intent.extras?.let {
            viewModel.savedState = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showBluetoothPrompt()
        showLocationPrompt()

        val toolbar = binding.toolbarLayout.toolbar

        setupToolbarView(toolbar)
        // Inside ConnectionActivity the navigation icon becomes a close icon. Any other host keeps
        // the icon set by setupToolbarView.
        if (activity is ConnectionActivity) {
            toolbar.setNavigationIcon(R.drawable.ic_close)
        }
    }

    override fun onDone() {
        startObservingRouting(viewModel)
    }
}
