/*
 * Shows four course categories, each in its own RecyclerView with its own injected
 * RecyclerAdapter, under a toolbar titled with the courses string. A tap on a row in any list
 * casts the tapped item to FcgCourseData and hands it to CoursesViewModel.openCourse, which
 * resolves a course id and routes to the course details. Incoming intents and routing observation
 * also go through the view model.
 */
package com.dornevia.android.pa.ui.fcg.courses

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.dornevia.android.pa.binding.FragmentFcgCoursesBinding
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.pa.ui.fcg.adapter.RecyclerAdapter
import com.dornevia.android.pa.ui.fcg.model.FcgCourseData
import com.dornevia.android.hearing.util.viewBindingProperty
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.recycler.RecyclerItemTouchListener
import javax.inject.Inject

/**
 * Responsibility: List of categories of courses the user can select from.
 */
class CoursesMainFragment : BaseFragment() {

    private var binding: FragmentFcgCoursesBinding by viewBindingProperty(this)

    /**
     * The four adapters share one type and are field-injected, so injection must finish before
     * onViewCreated attaches them.
     */
    @Inject
    lateinit var newToHearingAidAdapter: RecyclerAdapter

    @Inject
    lateinit var dailyLifeAdapter: RecyclerAdapter

    @Inject
    lateinit var soundAndHearingAdapter: RecyclerAdapter

    @Inject
    lateinit var hearingLossAdapter: RecyclerAdapter

    override fun onDone() {
        // Here the view model itself is observed for routing, whereas ArticleFragment passes its
        // router.
        startObservingRouting(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentFcgCoursesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbarView(binding.toolbarView, R.string.courses_general)
        binding.newToHearingAidsRecycler.setupRecycler(newToHearingAidAdapter)
        binding.dailyLifeWithHearingAidsRecycler.setupRecycler(dailyLifeAdapter)
        binding.soundAndSoundHearingRecycler.setupRecycler(soundAndHearingAdapter)
        binding.coursesCategoryHearingLossRecycler.setupRecycler(hearingLossAdapter)
    }

    /**
     * Applies the same adapter binding, nested-scrolling setting and tap handling to each of the
     * four lists.
     */
    private fun RecyclerView.setupRecycler(recyclerAdapter: RecyclerAdapter) {
        adapter = recyclerAdapter
        isNestedScrollingEnabled = false
        // The touch position indexes the adapter's items directly; the cast throws
        // ClassCastException if that item is not FcgCourseData.
        addOnItemTouchListener(RecyclerItemTouchListener { _, _, position ->
            viewModel.openCourse(recyclerAdapter.items[position] as FcgCourseData)
        })
    }

    override fun onNewIntent(intent: Intent) = viewModel.handleIntent(intent)

    /**
     * Scoped to this fragment, so it is a different instance from the one ArticleFragment creates.
     */
    private val viewModel by viewModels<CoursesViewModel> { viewModelFactory }
}
