/*
 * Turns home and More-menu requests into navigation events posted to the inherited
 * navEventLiveData. Most requests post a directions event from generated directions classes.
 * Others pop back to a known destination, show a dialog by class, open a chooser, or start the
 * pairing activity through an intent. Some calls record analytics before posting. The companion
 * object only holds extra-key constants, which nothing in this class reads.
 */
package com.dornevia.android.pa.router.home

import android.content.Intent
import android.os.Bundle

import androidx.core.os.bundleOf

import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.router.BaseRouterImpl
import com.dornevia.android.pa.router.NavEvent
import com.dornevia.android.pa.router.RouterDestination
import com.dornevia.android.pa.router.RouterDialogDestinations
import com.dornevia.android.pa.ui.addlocation.AddLocationFragmentDirections
import com.dornevia.android.pa.ui.findmyha.FindMyHaDirections
import com.dornevia.android.pa.ui.home.HomeFragmentDirections
import com.dornevia.android.pa.ui.inapppairing.InAppPairingActivity
import com.dornevia.android.pa.ui.locationprimer.LocationPrimerSource
import com.dornevia.android.pa.ui.more.MoreDirections
import com.dornevia.android.pa.ui.ssl.LearnMoreDialogFragment
import com.dornevia.android.pa.ui.videoguide.VideoGuideFragmentDirections
import com.dornevia.android.pa.ui.videoguide.VideoPreview
import com.dornevia.magnify.R

class HomeRouterImpl(private val trackerManager: AnalyticsTracker) : BaseRouterImpl(), HomeRouter {

    override fun navigateToChooserIntent(intent: Intent) {
        navEventLiveData.postValue(NavEvent.IntentChooserNavEvent(intent, R.string.developer_options_title))
    }

    override fun navigateToVideoGuide() {
        // The actions under MoreDirections.actions are the ones reachable from the More screen;
        // most More-menu entries here use them.
        navEventLiveData.postValue(NavEvent.DirectionsNavEvent(MoreDirections.actions.toVideoGuide(), null))
    }

    override fun navigateToVideoPreview(videoPreview: VideoPreview) {
        navEventLiveData.postValue(
            NavEvent.DirectionsNavEvent(VideoGuideFragmentDirections.createAction(videoPreview), null)
        )
    }

    override fun closeVideoScreen() {
        // This pops back to the MY_GUIDE destination id from RouterDestination instead of posting
        // new directions. Closing the video therefore leaves the guide destination as the one the
        // stack returns to.
        navEventLiveData.postValue(
            NavEvent.PopBackToDestination(destination = RouterDestination.MY_GUIDE.destinationId)
        )
    }

    override fun navigateToAppearance() {
        navEventLiveData.postValue(
            NavEvent.DirectionsNavEvent(MoreDirections.actions.toAppearance(), null)
        )
    }

    override fun navigateToDevOptions() {
        navEventLiveData.postValue(
            NavEvent.DirectionsNavEvent(MoreDirections.actions.toDevOptions(), null)
        )
    }

    override fun navigateToConnectionGuide() {
        navEventLiveData.postValue(
            NavEvent.DirectionsNavEvent(MoreDirections.actions.toConnectionGuide(), null)
        )
    }

    override fun navigateToSslLearnMore() {
        // The screen change is recorded as two string resource ids: the SSL screen and the
        // learn-more dialog's key from RouterDialogDestinations.
        trackerManager.trackScreenChangeIds(
            R.string.ssl_screen_analytic,
            RouterDialogDestinations.LEARN_MORE.analyticKey
        )

        navEventLiveData.postValue(NavEvent.DisplayDialogNavEvent(LearnMoreDialogFragment::class))
    }

    override fun navigateToMyData(alertForConsentNeedToBeShown: Boolean) {
        // The consent-alert flag only reaches analytics. The navigation that follows is the same
        // whether it is true or false.
        trackerManager.trackMyDataPressed(alertForConsentNeedToBeShown)

        navEventLiveData.postValue(NavEvent.DirectionsNavEvent(MoreDirections.actions.toMyData(), null))
    }

    override fun navigateToTvDetails() {
    }

    override fun navigateToTvUpdate(bundle: Bundle) {
    }

    override fun navigateToSoundScreen() {
        notImplementedYet()
    }

    override fun navigateToAbout() {
        navEventLiveData.postValue(
            NavEvent.DirectionsNavEvent(MoreDirections.actions.toAbout(), null)
        )
    }

    override fun navigateToFindMyHA() {
        navEventLiveData.postValue(
            NavEvent.DirectionsNavEvent(MoreDirections.actions.toFindMyHa(), null)
        )
    }

    override fun navigateToFaq() {
        navEventLiveData.postValue(
            NavEvent.DirectionsNavEvent(MoreDirections.actions.toFaq(), null)
        )
    }

    override fun navigateBackFromLocationPrimer(navigateTo: LocationPrimerSource) {
        // Only HOME_ACTIVITY_FIND_MY_HA_HOME maps to the action back to the More screen. Every
        // other LocationPrimerSource falls through else to the home action, including entries
        // added later. For example, any source other than that one lands on the home fragment.
        navEventLiveData.postValue(
            NavEvent.ActionIdNavEvent(
                when (navigateTo) {
                    LocationPrimerSource.HOME_ACTIVITY_FIND_MY_HA_HOME -> {
                        R.id.action_locationPrimerFragment_to_moreFragment
                    }

                    else -> {
                        R.id.action_locationPrimerFragment_to_homeFragment
                    }
                },
                null
            )
        )
    }

    override fun navigateToInAppPairingFromMoreMenu() {
        // This path always asks for a fresh pairing. new_pairing is fixed to true and travels as
        // the event's bundle, not as an intent extra.
        trackerManager.trackGoToInAppPairing("more_menu")
        val bundle = bundleOf("new_pairing" to true)
        val intent = Intent()
        intent.putExtra("override_animation_enter", R.anim.slide_up)
        intent.putExtra("override_animation_exit", R.anim.empty_animation)
        intent.putExtra("activity_class", InAppPairingActivity::class.java)
        // InAppPairingActivity is given twice, once as an intent extra and once as the event's
        // class argument, and finish is false.
        val event = NavEvent.NewIntentActivityNavEvent(intent, InAppPairingActivity::class, false, bundle)
        navEventLiveData.postValue(event)
    }

    override fun navigateToInAppPairingFromConnectionDialog(pairingStatus: Int) {
        // Unlike the More-menu path, the bundle carries a charger video resource and the caller's
        // pairingStatus instead of new_pairing. The intent also gets an action string.
        trackerManager.trackGoToInAppPairing("connection_dialog")
        val bundle = bundleOf(
            "ha_video" to R.raw.inapp_charger_1ha,
            "pairing_status" to pairingStatus
        )
        val intent = Intent()
        val action = "ACTION_PAIR_OTHER_DEVICE"
        if (action.isNotEmpty()) {
            intent.action = action
        }
        intent.putExtra("override_animation_enter", R.anim.slide_up)
        intent.putExtra("override_animation_exit", R.anim.empty_animation)
        intent.putExtra("activity_class", InAppPairingActivity::class.java)
        val event = NavEvent.NewIntentActivityNavEvent(intent, InAppPairingActivity::class, false, bundle)
        navEventLiveData.postValue(event)
    }

    /**
     * When called through HomeRouter, Kotlin uses the interface's default, so a caller that omits
     * the argument sends an empty name into the generated action.
     */
    override fun navigateToSaveProgram(programName: String) {
        navEventLiveData.postValue(NavEvent.DirectionsNavEvent(HomeFragmentDirections.saveProgramAction(programName), null))
    }

    override fun navigateToAddLocation(programKey: Int) {
        navEventLiveData.postValue(NavEvent.DirectionsNavEvent(HomeFragmentDirections.addLocationAction(programKey), null))
    }

    /**
     * This entry always sets isFromLocationFeatureScreen to true. Callers cannot change it.
     */
    override fun navigateToLocationPrimerFromAddLocation() {
        navEventLiveData.postValue(
            NavEvent.DirectionsNavEvent(
                AddLocationFragmentDirections.toLocationPrimerFragment(
                    isFromLocationFeatureScreen = true,
                ),
                null
            )
        )
    }

    /**
     * This entry always sets isFromFindMyHaScreen to true. Callers cannot change it.
     */
    override fun navigateToLocationPrimerFromFindMyHa() {
        navEventLiveData.postValue(
            NavEvent.DirectionsNavEvent(
                FindMyHaDirections.toLocationPrimerFragment(
                    isFromFindMyHaScreen = true,
                ),
                null
            )
        )
    }

    /**
     * Keys for passing program icon, name, type and target data as extras; this class defines them
     * but does not read them itself.
     */
    companion object {

        const val EXTRA_PROGRAM_ICON = "program_icon"
        const val EXTRA_PROGRAM_NAME = "program_name"
        const val EXTRA_PROGRAM_TYPE = "program_type"
        const val EXTRA_TARGET_PROGRAM = "target_program"
    }
}
