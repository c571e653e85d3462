/*
 * Shows one troubleshooting screen taken from the navigation arguments. FcgLayoutInflater renders
 * the screen's items into the container and wires each item's actions to the view model. The
 * fragment then sets up the toolbar and close button and hands the screen and its argument bundle
 * to TroubleshootingViewModel. Item actions, new intents and the done callback all go through that
 * view model, and onDone routes on whatever compute returns.
 */
package com.dornevia.android.pa.ui.fcg.troubleshoot

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.dornevia.android.pa.binding.FragmentTroubleshootingBinding
import com.dornevia.android.pa.layoutengine.FcgLayoutInflater
import com.dornevia.android.pa.layoutengine.TroubleshootingViewModel
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.hearing.util.setClickAction
import com.dornevia.android.hearing.util.viewBindingProperty
import javax.inject.Inject

class TroubleshootingFragment: BaseFragment() {

    @Inject
    lateinit var fcgLayoutInflaterImpl: FcgLayoutInflater

    private val viewModel by viewModels<TroubleshootingViewModel> { viewModelFactory }
    private var binding: FragmentTroubleshootingBinding by viewBindingProperty()
    private val navArgs by navArgs<TroubleshootingFragmentArgs>()

    /**
     * Lazy, so navArgs is read only after arguments exist, and every later use sees the same
     * screen object.
     */
    private val screen by lazy { navArgs.screen }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTroubleshootingBinding.inflate(inflater, container, false)

        // Items are rendered here, before onViewCreated sets viewModel.activeScreen; handleAction
        // only runs later, on user interaction.
        fcgLayoutInflaterImpl.renderItems(screen.screenItems, binding.troubleshootContainer, screen.enableWasItHelpful, viewModel::handleAction)
        binding.scrollView.tag = screen.pageId.analyticsKey
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbarView(
            toolbar = binding.toolbarView,
            toolbarTitle = screen.title,
            enableUpNavigationIcon = true
        )

        with(viewModel) {
            activeScreen = screen
            // The saved bundle carries the same two keys fromBundle expects, so the view model can
            // rebuild these arguments.
            savedState = navArgs.toBundle()
        }

        binding.closeButton.apply {
            // The close button shows only when the back stack holds more than one entry and the
            // screen enables it. With a count of 1 it stays hidden even if enableCloseButton is
            // true.
            visibility = if (parentFragmentManager.backStackEntryCount > 1 && screen.enableCloseButton) View.VISIBLE else View.GONE
        }.setClickAction {
            viewModel.goBack()
        }
    }

    override fun onNewIntent(intent: Intent) {
        viewModel.handleIntent(intent)
    }

    override fun onDone() {
        startObservingRouting(viewModel.compute())
    }
}
