/*
 * Lets the user pick an icon for a program from a horizontally paged list and saves it with the
 * program's name and type. Each adapter item is one page of PAGE_SIZE icons, so an icon index is
 * page * PAGE_SIZE + slot and its page is index / PAGE_SIZE. A scroll listener collects the pages
 * viewed, and the save button hands the name, type, chosen style and those pages to the
 * activity-scoped SaveProgramViewModel.
 */
package com.dornevia.android.pa.ui.save_program.change_icon

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.rd.animation.type.AnimationType.WORM
import com.dornevia.android.pa.binding.FragmentChangeIconBinding
import com.dornevia.android.pa.controls.dialogs.createProgramOperationErrorDialog
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.pa.ui.home.HomeItemAction
import com.dornevia.android.pa.ui.save_program.SaveProgramActivity
import com.dornevia.android.pa.ui.save_program.SaveProgramViewModel
import com.dornevia.android.hearing.util.attachSnapHelper
import com.dornevia.android.hearing.util.getFirstChild
import com.dornevia.android.hearing.util.observeOnceNonNull
import com.dornevia.magnify.R

class ChangeIconFragment : BaseFragment() {

    private lateinit var binding: FragmentChangeIconBinding
    private val viewModel by activityViewModels<SaveProgramViewModel> { viewModelFactory }
    internal lateinit var programIconAdapter: ChangeIconAdapter
    private val args by navArgs<ChangeIconFragmentArgs>()

    // 1-based numbers of the icon pages the user has scrolled to
    private val seenPositions = mutableSetOf(1)

    /**
     * Only settled scrolls count: when the list goes idle, the completely visible page is added as
     * a 1-based number, so stopping on the third page adds 3, and a repeat visit adds nothing to
     * the set.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val pos = layoutManager.findFirstCompletelyVisibleItemPosition()

                if (pos > -1) {
                    seenPositions.add(pos + 1)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentChangeIconBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An empty icon means a new program, so the button reads Create instead of Save.
        val programIcon = (requireActivity() as SaveProgramActivity).programIcon

        programIconAdapter = ChangeIconAdapter(binding.iconRecyclerView.context, args.type).also {
            binding.iconRecyclerView.adapter = it
            // Clearing first leaves scrollListener as the only listener, so no earlier listener
            // keeps recording pages.
            binding.iconRecyclerView.clearOnScrollListeners()
            binding.iconRecyclerView.addOnScrollListener(scrollListener)
            it.onIconClicked = createIconClickHandler()
        }

        // PagerSnapHelper stops scrolling on whole pages, which the completely-visible position
        // lookups here depend on.
        attachSnapHelper(PagerSnapHelper(), binding.iconRecyclerView)
        binding.pageIndicator.setupWithRecyclerView(binding.iconRecyclerView)
        binding.pageIndicator.setAnimationType(WORM)

        binding.saveButton.text =
            if (programIcon.isNotEmpty()) {
                // The label is lowercased and then its first letter titlecased, so a resource text
                // of "SAVE" shows as "Save".
                getString(R.string.general_save).lowercase().replaceFirstChar(Char::titlecase)
            } else {
                getString(R.string.button_create).lowercase().replaceFirstChar(Char::titlecase)
            }

        binding.saveButton.setOnClickListener {
            // The observer is attached before finishWithResult runs, so a navigation event that
            // the call produces reaches the error dialog once.
            viewModel.navigationEvent.observeOnceNonNull(this@ChangeIconFragment, ::showBothHaMustBeConnected)
            // The viewed pages travel as the set's string form, such as "[1, 3]", in the order
            // they were first reached.
            viewModel.finishWithResult(
                args.name,
                args.type,
                programIconAdapter.getSelectedStyle(),
                seenPositions.toString()
            )
        }

        // The current icon is mapped to its overall index and preselected; index 10 later scrolls
        // to page 10 / 9 = 1, the second page.
        programIconAdapter.setSelectedPosition(programIconAdapter.indexOfStyle(programIcon))
        // Index 0 is already on the first page, so only higher indexes need a scroll.
        if (programIconAdapter.getSelectedPosition() > 0) {
            // Posted so the scroll runs after the RecyclerView has laid out its pages.
            binding.iconRecyclerView.post {
                binding.iconRecyclerView.scrollToPosition(programIconAdapter.getSelectedPosition() / PAGE_SIZE)
            }
        }
    }

    override fun onDone() {
        startObservingRouting(viewModel)
    }

    override fun onNewIntent(intent: Intent) {
        viewModel.handleIntent(intent)
    }

    private fun showBothHaMustBeConnected(programOperation: HomeItemAction) {
        createProgramOperationErrorDialog(programOperation).show(
            parentFragmentManager,
            DIALOG_TAG_NO_CONNECTION
        )
    }

    /**
     * The page is the first completely visible item and the slot is the tapped view's index inside
     * that page's first child, so slot 2 on page 1 selects 1 * 9 + 2 = 11. A tap does nothing when
     * that page's holder isn't found or the view isn't a direct child of the row.
     */
    private fun createIconClickHandler(): (View) -> Unit {
        return { clickedView: View ->
            val layoutManager = binding.iconRecyclerView.layoutManager as LinearLayoutManager
            val page = layoutManager.findFirstCompletelyVisibleItemPosition()

            val holder = binding.iconRecyclerView.findViewHolderForAdapterPosition(page)
            holder?.let {
                val row = getFirstChild(it.itemView as ViewGroup) as ViewGroup
                val locationRow = row.indexOfChild(clickedView)

                if (locationRow > -1) {
                    // Each page holds PAGE_SIZE icons
                    val adapter = binding.iconRecyclerView.adapter as ChangeIconAdapter
                    adapter.setSelectedPosition(page * PAGE_SIZE + locationRow)
                }
            }
        }
    }

    companion object {
        /**
         * Used both to turn a tap into an index and to turn the stored index back into a page, so
         * changing it changes both conversions.
         */
        private const val PAGE_SIZE = 9
        private const val DIALOG_TAG_NO_CONNECTION = "both_has_must_be_connected"
    }
}
