/*
 * Handles course and article navigation through FcgRouter, turning resource ids into names with
 * AndroidResourceResolver before passing them on. A DISCONNECTED binaural state starts the
 * connection screen, and every other state goes to BaseViewModel. reloadTrigger is a data-free
 * signal that ArticleFragment observes. Article actions of the Analytics kind are tracked as
 * helpfulness feedback and then close the screen.
 */
package com.dornevia.android.pa.ui.fcg.courses

import androidx.lifecycle.MutableLiveData
import com.dornevia.android.pa.layoutengine.models.FcgAction
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.pa.ui.base.postUnit
import com.dornevia.android.pa.ui.fcg.model.Article
import com.dornevia.android.pa.ui.fcg.model.FcgCourseData
import com.dornevia.android.pa.ui.fcg.g.FcgRouter
import com.dornevia.android.hearing.util.AndroidResourceResolver
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.connection2.BinauralConnectionState

/**
 * Responsibility: Opens courses and articles and handles the actions triggered on their screens.
 */
class CoursesViewModel(
    dorneviaSdkInteractor: DorneviaSdkInteractor,
    coroutineProvider: ScopeProvider,
    private val androidResourceResolver: AndroidResourceResolver,
    private val momentTrackerManager: AnalyticsTracker,
    val router: FcgRouter,
) : BaseViewModel(coroutineProvider, dorneviaSdkInteractor) {
    /**
     * Returns the same router instance that the fragments read through the router property.
     */
    override fun compute(): FcgRouter = router


    /**
     * Carries no data, so each posted Unit serves only as a signal.
     */
    val reloadTrigger = MutableLiveData<Unit>()

    fun navigateBack() {
        router.navigateBack()
    }

    override fun onConnectionStateChanged(connState: BinauralConnectionState) {
        when (connState) {
            BinauralConnectionState.DISCONNECTED -> {
                router.startConnectionScreen()
            }
            else -> {
                super.onConnectionStateChanged(connState)
            }
        }
    }

    /**
     * Reloads current article screen.
     */
    fun notifyReload(position: Int) = reloadTrigger.postUnit()

    /**
     * Opens the screens of [article] when it has any.
     */
    fun openArticle(article: Article, itemPosition: Int) {
        // An article with no screens causes no navigation and no resource lookups.
        if (article.screens.isNotEmpty()) {
            // The position and the title resource both go through the same getResourceName call.
            val itemId = androidResourceResolver.getResourceName(itemPosition)
            val articleTitle = androidResourceResolver.getResourceName(article.titleRes)
            router.showArticles(article.screens, articleTitle, itemId)
        }
    }

    /**
     * Opens the screens of the selected course.
     */
    fun openCourse(fcgCourseData: FcgCourseData) {
        // The name of the course title resource becomes the id passed to the router with the
        // course data.
        val courseId = androidResourceResolver.getResourceName(fcgCourseData.courseTitle)
        router.showCourseDetails(fcgCourseData, courseId)
    }

    /**
     * Handles [action] triggers from [ArticleFragment]
     */
    fun handleArticleAction(action: FcgAction, articleId: String) {
        // Action kinds other than Analytics are ignored.
        if (action is FcgAction.Analytics) {
            momentTrackerManager.trackWasItHelpfulFeedback(
                pageId = articleId,
                feedbackItems = action.keys
            )
            // Back navigation happens only after the feedback has been handed to the tracker.
            router.navigateBack()
        }
    }
}
