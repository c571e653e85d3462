/*
 * Implements in-app pairing navigation by posting NavEvent objects to navEventLiveData from
 * BaseRouterImpl; an observer turns them into fragment directions, dialogs, back navigation or new
 * activities. Several steps first log an analytics event through the injected AnalyticsTracker.
 * Because postValue is used, calls may come from any thread. If several events are posted before
 * the observer runs, LiveData delivers only the last one.
 */
package com.dornevia.android.pa.router.inapppairing

import android.content.Intent
import androidx.core.os.bundleOf
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.router.BaseRouterImpl
import com.dornevia.android.pa.router.NavEvent
import com.dornevia.android.pa.ui.connectionguide.HaOffOnHelpDialog
import com.dornevia.android.pa.ui.home.HomeActivity
import com.dornevia.android.pa.ui.inapppairing.AskForPermissionsFragmentDirections
import com.dornevia.android.pa.ui.inapppairing.ChooseHATypeFragmentDirections
import com.dornevia.android.pa.ui.inapppairing.InAppPairingDialog
import com.dornevia.android.pa.ui.inapppairing.InAppPairingFragmentDirections
import com.dornevia.android.pa.ui.inapppairing.TurnHaOffFragmentDirections
import com.dornevia.magnify.R

open class InAppPairingRouterImpl (private val trackerManager: AnalyticsTracker) : BaseRouterImpl(), InAppPairingRouter {

    override fun navigateToLocationPrimer() {
        navEventLiveData.postValue(NavEvent.DirectionsNavEvent(InAppPairingFragmentDirections.toLocationPrimerAction()))
    }

    /**
     * The dialog takes its layout from the "layout" extra and the video id from HA_VIDEO. This
     * lets the same HaOffOnHelpDialog class also serve as the pairing help in
     * navigateToPairingHelpDialog.
     */
    override fun navigateToTurnHaOffOnHelpDialog(videoId: Int) {
        trackerManager.trackHelpUsedOnScreen("inapp_pairing_turn_off")
        val extra = bundleOf(
            "layout" to R.layout.dialog_turn_ha_off_on_help,
            InAppPairingRouter.HA_VIDEO to videoId
        )
        navEventLiveData.postValue(NavEvent.DisplayDialogNavEvent(HaOffOnHelpDialog::class, extra))
    }

    override fun navigateToAskForPermissionsScreen() {
        navEventLiveData.postValue(NavEvent.ActionIdNavEvent(R.id.askForPermissionsFragment))
    }

    /**
     * Logs analytics before delegating to the base implementation, passing isNewPairing as the
     * all-successful flag of trackInAppPairingSuccess.
     */
    override fun startSuccessPairingScreen(isNewPairing: Boolean) {
        InAppPairingRouter.trackInAppPairingSuccess(trackerManager, R.string.pairing_screen_analytic, isNewPairing)

        super.startSuccessPairingScreen(isNewPairing)
    }

    /**
     * The intent names HomeActivity under "activity_class" and carries the animation ids as
     * extras: 0 for enter and a slide-down for exit. It also sets the clear-top and clear-task
     * flags.
     */
    override fun navigateToHomeScreen() {
        val intent = Intent().apply {
            putExtra("override_animation_enter", 0)
            putExtra("override_animation_exit", R.anim.slide_down)
            putExtra("activity_class", HomeActivity::class.java)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        navEventLiveData.postValue(NavEvent.NewIntentActivityNavEvent(intent))
    }

    /**
     * Passes 0 as the directions argument. The animated and non-animated variants differ only in
     * the generated action they post.
     */
    override fun navigateToChooseHaTypeScreen() {
        navEventLiveData.postValue(NavEvent.DirectionsNavEvent(AskForPermissionsFragmentDirections.toChooseHATypeFragment(0)))
    }

    override fun navigateToChooseHaTypeScreenWithoutAnimation() {
        navEventLiveData.postValue(NavEvent.DirectionsNavEvent(AskForPermissionsFragmentDirections.toChooseHATypeFragmentWithoutAnimation(0)))
    }

    /**
     * The chosen haType is stored under the HA_VIDEO key in a bundle sent alongside the
     * directions.
     */
    override fun navigateToTurnHaOffOnScreen(haType: Int) {
        val bundle = bundleOf(InAppPairingRouter.HA_VIDEO to haType)
        navEventLiveData.postValue(NavEvent.DirectionsNavEvent(ChooseHATypeFragmentDirections.toTurnHaOffOnFragment(),bundle))
    }
    /**
     * Goes back one step in the navigation stack instead of opening a new turn-off screen.
     */
    override fun navigateToTurnHaOffOnScreenFromNoHaScreen() {
        navEventLiveData.postValue(NavEvent.NavigateUpNavEvent)
    }

    override fun navigateToPairingScreen() {
        navEventLiveData.postValue(NavEvent.DirectionsNavEvent(TurnHaOffFragmentDirections.toPairingFragment()))
    }

    /**
     * Logs the no-hearing-aid analytics against the pairing screen, then shows InAppPairingDialog
     * with no extras.
     */
    override fun navigateToNoHAScreen() {
        trackerManager.trackScreenChangeIds(R.string.pairing_screen_analytic, R.string.inapp_pairing_no_ha_analytic)
        navEventLiveData.postValue(NavEvent.DisplayDialogNavEvent(InAppPairingDialog::class))
    }

    override fun navigateToPairingHelpDialog() {
        trackerManager.trackHelpUsedOnScreen("inapp_pairing_pairing")
        val extra = bundleOf("layout" to R.layout.dialog_pairing_help)
        navEventLiveData.postValue(NavEvent.DisplayDialogNavEvent(HaOffOnHelpDialog::class, extra))
    }
}
