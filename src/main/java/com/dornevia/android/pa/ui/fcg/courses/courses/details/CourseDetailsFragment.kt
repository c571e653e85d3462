/*
 * Shows one course's details: the toolbar title, the header image and the list of its articles,
 * all taken from the FcgCourseData navigation argument. Tapping a row passes the tapped Article
 * and the course title to the CoursesViewModel. Routing from that view model is observed once
 * onDone runs, and new intents are forwarded to the same view model.
 */
package com.dornevia.android.pa.ui.fcg.courses.courses.details

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.dornevia.android.pa.binding.FragmentCourseDetailsBinding
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.pa.ui.fcg.courses.CoursesViewModel
import com.dornevia.android.pa.ui.fcg.model.FcgCourseData
import com.dornevia.android.hearing.util.viewBindingProperty
import com.dornevia.ui.catalog.components.recycler.RecyclerItemTouchListener
import javax.inject.Inject

class CourseDetailsFragment : BaseFragment() {

  private val navArgs: CourseDetailsFragmentArgs by navArgs()

  private val viewModel: CoursesViewModel by viewModels { viewModelFactory }

  private var binding: FragmentCourseDetailsBinding by viewBindingProperty()

  /**
   * Lazy, so the arguments are read on first use, which happens in onViewCreated after they are
   * attached.
   */
  val course: FcgCourseData by lazy { navArgs.course }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = FragmentCourseDetailsBinding.inflate(inflater, container, false)
    return binding.root
  }

  /**
   * Field-injected; it must be set before onViewCreated, which attaches it to the RecyclerView.
   */
  @Inject
  lateinit var courseDetailsAdapter: CourseDetailsAdapter

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.apply {
      val title = getString(course.courseTitle)
      setupToolbarView(
        toolbarView,
        title,
        true
      )
      courseImage.setImageResource(course.backgroundImage)
      setUpCourseList(courseDetailsRecyclerView, courseDetailsAdapter)
    }
  }

  private fun setUpCourseList(view: RecyclerView, adapter: CourseDetailsAdapter) {
    view.adapter = adapter
    // The adapter gets a copy of the course's articles. The click handler's position indexes that
    // same list, so position 2 opens the third row shown.
    adapter.items = course.articles.toMutableList()
    view.addOnItemTouchListener(
      RecyclerItemTouchListener(
        onClickListener = { _, _, position ->
          viewModel.openArticle(adapter.items[position], course.courseTitle)
        }
      )
    )
  }

  override fun onDone() {
    startObservingRouting(viewModel)
  }

  override fun onNewIntent(intent: Intent) {
    viewModel.handleIntent(intent)
  }
}
