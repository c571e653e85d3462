package com.dornevia.android.pa.ui.fcg.g

import com.dornevia.android.pa.layoutengine.models.FcgScreen
import com.dornevia.android.pa.router.BaseRouter
import com.dornevia.android.pa.ui.fcg.model.FcgCourseData
import com.dornevia.android.pa.ui.videoguide.VideoPreview

/**
 * Navigation inside My guide: from its cards to notifications, troubleshooting, courses and the
 * videos and instructions, and through the screens the layout engine draws.
 */
interface FcgRouter : BaseRouter {
    fun showNotifications()
    fun showTroubleShooting(screen: FcgScreen, fcgScreenResourceId: Int)
    fun showVideosAndInstructions(screen: FcgScreen, fcgScreenResourceId: Int)
    fun showMyGuide(screen: FcgScreen, fcgScreenResourceId: Int)
    fun popBackToMyGuide()
    /** The next troubleshooting screen, drawn in place of [previousScreen]. */
    fun showTroubleshoot(previousScreen: FcgScreen, screen: FcgScreen, fcgScreenResourceId: Int)
    fun recreateVideosAndInstructions(previousScreen: FcgScreen, screen: FcgScreen, fcgScreenResourceId: Int)
    fun showVideoPreview(videoPreview: VideoPreview, fcgScreenResourceId: Int)
    fun showFcgHome()
    fun showArticles(listOfArticles: List<FcgScreen>, articleId: String, courseId: String)
    fun showCourseDetails(fcgCourseData: FcgCourseData, courseId: String)
    fun showCourses()
}
