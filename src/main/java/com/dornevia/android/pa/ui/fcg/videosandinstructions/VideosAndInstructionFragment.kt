/*
 * Shows one screen taken from the navigation arguments. onCreateView renders the screen's items
 * into the troubleshoot container and sends every item action to the view model. onViewCreated
 * then sets the toolbar title and hands the screen and an argument bundle to the view model. The
 * view model reads both only when actions arrive, so they must be set before the user can act.
 */
package com.dornevia.android.pa.ui.fcg.videosandinstructions

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.dornevia.android.pa.binding.FragmentTroubleshootingBinding
import com.dornevia.android.pa.layoutengine.FcgLayoutInflater
import com.dornevia.android.pa.layoutengine.models.FcgScreen
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.hearing.util.viewBindingProperty

class VideosAndInstructionFragment : BaseFragment() {

    lateinit var fcgLayoutInflaterImpl: FcgLayoutInflater
    private var binding by viewBindingProperty<FragmentTroubleshootingBinding>()
    private val viewModel: VideosAndInstructionViewModel by viewModels { viewModelFactory }
    private val navArgs by navArgs<VideosAndInstructionFragmentArgs>()
    /**
     * Lazy so the arguments are read only on first use, after the fragment has received them.
     */
    private val screen: FcgScreen by lazy { navArgs.screen }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTroubleshootingBinding.inflate(inflater, container, false)
        // Actions from the rendered items go straight to onActionPerformed, and the screen's
        // was-it-helpful flag is passed as addFallback.
        fcgLayoutInflaterImpl.renderItems(
            items = screen.screenItems,
            parent = binding.troubleshootContainer,
            addFallback = screen.enableWasItHelpful,
            listener = viewModel::onActionPerformed
        )
        binding.scrollView.tag = screen.pageId.analyticsKey
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbarView(binding.toolbarView, screen.title)
        binding.closeFcgImageView.isGone = true
        viewModel.activeScreen = screen
        // The view model lazily reads fcgScreenResourceId from this bundle on its first Navigate
        // or Video action, and it throws if savedState is still null then.
        viewModel.savedState = navArgs.toBundle()
    }

    override fun onNewIntent(intent: Intent) {
        viewModel.handleIntent(intent)
    }

    override fun onDone() {
        startObservingRouting(viewModel.compute())
    }
}
