/*
 * Shows a selectable list of app themes and hands each new choice to AppearanceViewModel. The view
 * model's list reaches ThemeAdapter through themesLiveData once the view exists, and taps on rows
 * go back through applyTheme. The adapter must be assigned before onViewCreated runs, and binding
 * is set in onCreateView before later callbacks read it.
 */
package com.dornevia.android.pa.ui.appearance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.dornevia.android.pa.binding.FragmentAppearanceBinding
import com.dornevia.android.pa.ui.appearance.theme.AppAppearance
import com.dornevia.android.pa.ui.appearance.theme.ThemeAdapter
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.hearing.util.addObserverAutoCancel
import com.dornevia.android.hearing.util.observeValue
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.recycler.RecyclerItemTouchListener

class AppearanceFragment : BaseFragment() {
    private val viewModel: AppearanceViewModel by viewModels { viewModelFactory }

    /**
     * Nothing here assigns it, so reading it in setupRecyclerView before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appearanceThemeAdapter: ThemeAdapter

    private lateinit var binding: FragmentAppearanceBinding

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            adapter = appearanceThemeAdapter
            addOnItemTouchListener(RecyclerItemTouchListener(onClickListener = { _, _, position ->
                if (appearanceThemeAdapter.selectedPosition == position) return@RecyclerItemTouchListener
                appearanceThemeAdapter.selectedPosition = position
                viewModel.applyTheme(position)
                appearanceThemeAdapter.notifyDataSetChanged()
            }))
        }
    }

    override fun onDone() {
        startObservingRouting(viewModel)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registers the view model as an observer of this fragment's lifecycle and passes
        // ON_DESTROY to the helper.
        lifecycle.addObserverAutoCancel(viewModel, Lifecycle.Event.ON_DESTROY)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAppearanceBinding.inflate(inflater, container, false).also {
            // Gives the layout's data-binding variable the view model.
            it.viewModel = viewModel
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the toolbar title is set again each time the user returns to
        // this screen.
        binding.toolbarView.toolbarView.let { setupToolbarView(it, R.string.general_appearance) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        viewModel.themesLiveData.observeValue(viewLifecycleOwner, ::onThemeListChange)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        viewModel.handleIntent(intent)
    }

    private fun onThemeListChange(list: List<AppAppearance>) {
        appearanceThemeAdapter += list
    }
}
