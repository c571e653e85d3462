/*
 * Turns navigation requests into NavEvent objects posted on navEventLiveData from BaseRouterImpl.
 * Each method builds NavDirections from a Directions class and sometimes a Bundle of extra keys.
 * Some methods also record currentDestination first, so it holds the value from the last of those
 * calls. Refreshes of the same page use RecreateDirectionsNavEvent with a self action and
 * KEY_SCREEN_FROM and KEY_SCREEN_TO taken from both pages' analytics keys, while other moves use
 * DirectionsNavEvent.
 */
package com.dornevia.android.pa.ui.fcg.g

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.dornevia.android.pa.layoutengine.models.FcgScreen
import com.dornevia.android.pa.router.BaseRouterImpl
import com.dornevia.android.pa.router.NavEvent
import com.dornevia.android.pa.router.RouterDestination
import com.dornevia.android.pa.ui.fcg.FcgNavDirections
import com.dornevia.android.pa.ui.fcg.courses.CoursesFragmentDirections
import com.dornevia.android.pa.ui.fcg.courses.courses.details.CourseDetailsFragmentDirections
import com.dornevia.android.pa.ui.fcg.model.FcgCourseData
import com.dornevia.android.pa.ui.fcg.troubleshoot.TroubleshootingDirections
import com.dornevia.android.pa.ui.fcg.videosandinstructions.VideosAndInstructionFragmentDirections
import com.dornevia.android.pa.ui.videoguide.VideoPreview
import com.dornevia.android.patientapp.VideoPreviewDirections

class FcgRouterImpl : BaseRouterImpl(), FcgRouter {

    /**
     * Starts at MY_GUIDE. Only showTroubleShooting, showVideosAndInstructions, showMyGuide and
     * showTroubleshoot change it; every other method leaves it as is.
     */
    override var currentDestination: RouterDestination =
        RouterDestination.MY_GUIDE

    override fun showNotifications() {
        navEventLiveData.postValue(NavEvent.DirectionsNavEvent(FcgNavDirections.toNotifications(), null))
    }

    override fun showTroubleShooting(screen: FcgScreen, fcgScreenResourceId: Int) {
        currentDestination = RouterDestination.LAYOUT_GENERATOR
        val direction = FcgNavDirections.toTroubleShooting(screen, fcgScreenResourceId)

        navEventLiveData.postValue(NavEvent.DirectionsNavEvent(direction, null))
    }

    override fun showVideosAndInstructions(screen: FcgScreen, fcgScreenResourceId: Int) {
        currentDestination = RouterDestination.FCG_VIDEOS_AND_INSTRUCTIONS
        val direction = FcgNavDirections.toVideosAndInstructions(screen, fcgScreenResourceId)

        navEventLiveData.postValue(NavEvent.DirectionsNavEvent(direction, null))
    }

    /**
     * Targets the same direction as showFcgHome, but also resets currentDestination to MY_GUIDE.
     */
    override fun showMyGuide(screen: FcgScreen, fcgScreenResourceId: Int) {
        currentDestination  = RouterDestination.MY_GUIDE
        val directions: NavDirections = FcgNavDirections.toFcgHome()

        navEventLiveData.postValue(NavEvent.DirectionsNavEvent(directions, null))
    }

    override fun popBackToMyGuide() {
        // currentDestination is not touched here, so it keeps whatever the last show call set.
        navEventLiveData.postValue(NavEvent.PopBackToDestination(RouterDestination.MY_GUIDE.destinationId))
    }

    /**
     * For example, moving from page A to page B gives KEY_SCREEN_FROM = A's analyticsKey and
     * KEY_SCREEN_TO = B's, sent with the Troubleshooting self action.
     */
    override fun showTroubleshoot(previousScreen: FcgScreen, screen: FcgScreen, fcgScreenResourceId: Int) {
        currentDestination  = RouterDestination.LAYOUT_GENERATOR

        val direction: NavDirections = TroubleshootingDirections.actionNavDetailSelf(screen, fcgScreenResourceId)

        val bundle = bundleOf("KEY_SCREEN_FROM" to previousScreen.pageId.analyticsKey, "KEY_SCREEN_TO" to screen.pageId.analyticsKey)
        navEventLiveData.postValue(NavEvent.RecreateDirectionsNavEvent(direction, bundle))
    }

    /**
     * Builds the same bundle as showTroubleshoot, but unlike showVideosAndInstructions it does not
     * change currentDestination.
     */
    override fun recreateVideosAndInstructions(previousScreen: FcgScreen, screen: FcgScreen, fcgScreenResourceId: Int) {
        val directions = VideosAndInstructionFragmentDirections.actionNavDetailSelf(screen, fcgScreenResourceId)

        val bundle = bundleOf("KEY_SCREEN_FROM" to previousScreen.pageId.analyticsKey, "KEY_SCREEN_TO" to screen.pageId.analyticsKey)
        navEventLiveData.postValue(NavEvent.RecreateDirectionsNavEvent(directions, bundle))
    }

    override fun showVideoPreview(videoPreview: VideoPreview, fcgScreenResourceId: Int) {
        // KEY_TRACK_PAGE_CHANGE is false. The same videoPreview and resource id go into both this
        // bundle and the direction's own arguments.
        val bundle = bundleOf("KEY_TRACK_PAGE_CHANGE" to false,
            "videoPreview" to videoPreview,
            "fcgScreenResourceId" to fcgScreenResourceId)

        val direction: NavDirections = VideoPreviewDirections.actionToVideoPreview(videoPreview, fcgScreenResourceId)

        navEventLiveData.postValue(NavEvent.DirectionsNavEvent(direction, bundle))
    }

    override fun showFcgHome() {

        val directions = FcgNavDirections.toFcgHome()

        navEventLiveData.postValue(NavEvent.DirectionsNavEvent(directions, null))
    }

    override fun showArticles(listOfArticles: List<FcgScreen>, articleId: String, courseId: String) {
        // The article id fills KEY_SCREEN_TO and the course id fills KEY_SCREEN_FROM. toTypedArray
        // runs twice, so the bundle and the direction each get a separate array of the same
        // screens.
        val bundle = bundleOf("KEY_SCREEN_TO" to articleId, "KEY_SCREEN_FROM" to courseId, "articles" to listOfArticles.toTypedArray())

        val direction: NavDirections = CourseDetailsFragmentDirections.toArticleFragment(listOfArticles.toTypedArray())

        navEventLiveData.postValue(NavEvent.DirectionsNavEvent(direction, bundle))
    }

    override fun showCourseDetails(fcgCourseData: FcgCourseData, courseId: String) {
        // Only KEY_SCREEN_TO is set, with no KEY_SCREEN_FROM. The course also goes into the
        // direction's arguments.
        val bundle = bundleOf("KEY_SCREEN_TO" to courseId, "course" to fcgCourseData)
        val direction: NavDirections = CoursesFragmentDirections.toCourseDetails(fcgCourseData)

        navEventLiveData.postValue(NavEvent.DirectionsNavEvent(direction, bundle))
    }

    override fun showCourses() {
        val direction = FcgNavDirections.toCourses()

        navEventLiveData.postValue(NavEvent.DirectionsNavEvent(direction, null))
    }

    companion object {}
}
