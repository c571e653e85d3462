/*
 * Shows the screens of one article as pages of a ViewPager2, one page per screen from the
 * navigation arguments, with swiping turned off so pages change only from code. A back press first
 * goes to the pager and reaches the shared CoursesViewModel only when the pager does not handle
 * it. Selecting a page calls notifyReload, and the fragment answers reloadTrigger by calling
 * goToNext on the pager. Screen actions go to the view model together with the article id read
 * from the arguments, and routing observation starts in onDone through the view model's router.
 */
package com.dornevia.android.pa.ui.fcg.courses

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.navArgs
import com.dornevia.android.pa.binding.FragmentArticleBinding
import com.dornevia.android.pa.layoutengine.models.FcgScreen
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.hearing.util.addObserverAutoCancel
import com.dornevia.android.hearing.util.onBackPressedNavigated
import com.dornevia.android.hearing.util.observeValue
import com.dornevia.android.hearing.util.goToNext
import com.dornevia.android.hearing.util.viewBindingProperty
import com.dornevia.magnify.R
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Responsibility: List of article screens belonging to a "parent" article.
 */
class ArticleFragment : BaseFragment() {

    /**
     * Enabled from construction and registered against viewLifecycleOwner in onCreateView, so it
     * is removed when the view is destroyed.
     */
    override val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Only when the pager extension reports false does control fall through to the
            // router's back navigation.
            if (!binding.viewPagerArticles.onBackPressedNavigated()) {
                viewModel.navigateBack()
            }
        }
    }

    private var binding: FragmentArticleBinding by viewBindingProperty(this)

    /**
     * Must be assigned before onViewCreated, because setupPager reads it and an unset lateinit
     * throws.
     */
    lateinit var articlePagerAdapter: ArticleAdapter

    val navArgs by navArgs<ArticleFragmentArgs>()

    /**
     * Lazy, so the navigation arguments are first read when setupPager runs in onViewCreated.
     */
    val screens: List<FcgScreen> by lazy { navArgs.articles.toList() }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registers the view model on the fragment lifecycle with ON_DESTROY as the event to
        // cancel on.
        lifecycle.addObserverAutoCancel(viewModel, Lifecycle.Event.ON_DESTROY)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentArticleBinding.inflate(inflater, container, false)

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbarView(binding.toolbarView, R.string.default_value)
        setupPager(screens)
        // Observing with viewLifecycleOwner stops these page moves once the view is gone.
        viewModel.reloadTrigger.observeValue(viewLifecycleOwner) { binding.viewPagerArticles.goToNext() }
    }

    override fun onNewIntent(intent: Intent) = viewModel.handleIntent(intent)

    override fun onDone() {
        startObservingRouting(viewModel.router)
    }

    private fun setupPager(items: List<FcgScreen>) {
        val progressBar = binding.progressIndicator
        val articleScreensPager = binding.viewPagerArticles
        val adapter = articlePagerAdapter.apply {
            setOnPagePositionSelected(viewModel::notifyReload)
            // articleId is read each time an action fires, not once when the listener is set.
            setOnScreenAction { action -> viewModel.handleArticleAction(action, articleId) }
            this += items.toMutableList()
        }
        articleScreensPager.apply {
            // With swiping disabled, pages move only through back handling and reloadTrigger.
            isUserInputEnabled = false
            this.adapter = adapter
            // Keeps every page alive offscreen; with 4 screens the limit is 4. With no screens the
            // limit would be 0, which ViewPager2 rejects.
            offscreenPageLimit = articlePagerAdapter.itemCount
        }

        progressBar.attachViewPager(binding.viewPagerArticles)
    }

    // Reads the article id from the fragment arguments, empty when missing or not a string.
    private val articleId: String by object : ReadOnlyProperty<Fragment, String> {
        // requireArguments throws when the fragment has no arguments bundle at all; only a missing
        // key or a non-string value gives the empty string.
        override fun getValue(thisRef: Fragment, property: KProperty<*>): String =
            thisRef.requireArguments().get("KEY_SCREEN_TO") as? String ?: ""
    }

    /**
     * Built lazily by the BaseFragment viewModelFactory, so the first use in onAttach creates it.
     */
    private val viewModel by viewModels<CoursesViewModel> { viewModelFactory }

}
