/*
 * Turns requests from the connection screens into navigation events posted to the inherited
 * navEventLiveData; no method navigates by itself. Most methods post a directions event built from
 * the connection fragment's generated directions. In-app pairing is started through an intent that
 * names the activity class, and the help dialog is requested by class with a layout bundle. Any
 * analytics call runs before its event is posted, and pairing success adds tracking before the
 * base class's handling.
 */
package com.dornevia.android.pa.router.connection

import android.content.Intent

import androidx.core.os.bundleOf

import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.router.BaseRouterImpl
import com.dornevia.android.pa.router.NavEvent
import com.dornevia.android.pa.router.inapppairing.InAppPairingRouter
import com.dornevia.android.pa.ui.connection.ConnectionActivity
import com.dornevia.android.pa.ui.connection.ConnectionFragmentDirections
import com.dornevia.android.pa.ui.connectionguide.HaOffOnHelpDialog
import com.dornevia.android.pa.ui.inapppairing.InAppPairingActivity
import com.dornevia.magnify.R

class ConnectionRouterImpl(private val trackerManager: AnalyticsTracker) : BaseRouterImpl(), ConnectionRouter {
    override fun navigateToLocationScreen() {
        // LiveData.postValue hands the event to the main thread later, so it can be called off the
        // main thread. If two events are posted before that thread runs, observers see only the
        // later one.
        navEventLiveData.postValue(
            NavEvent.DirectionsNavEvent(
                ConnectionFragmentDirections.toLocationPrimer(),
                null
            )
        )
    }

    override fun navigateBackFromLocationPrimer() {
        // This posts a navigation action id from the graph instead of generated directions, so the
        // target is whatever that action defines.
        navEventLiveData.postValue(NavEvent.ActionIdNavEvent(R.id.action_locationPrimerFragment_to_connectionFragment))
    }


    override fun navigateToDeveloperOptions() {
        navEventLiveData.postValue(
            NavEvent.DirectionsNavEvent(ConnectionFragmentDirections.actionConnectionFragmentToDevOptionsFragment2(), null)
        )
    }

    /**
     * The intent carries the target activity class and the enter and exit animation ids as extras,
     * and the event is posted with finish set to false.
     */
    override fun navigateToInAppPairing(clearPairedDevices: Boolean) {
        trackerManager.trackGoToInAppPairing("connection")
        val intent = Intent()
        intent.putExtra("override_animation_enter", R.anim.slide_up)
        intent.putExtra("override_animation_exit", R.anim.empty_animation)
        intent.putExtra("activity_class", InAppPairingActivity::class.java)
        // Here the new_pairing flag goes into the intent's own extras. The home router instead
        // passes its flag as a separate bundle argument to the event.
        intent.putExtras(bundleOf("new_pairing" to clearPairedDevices))
        navEventLiveData.postValue(
            NavEvent.NewIntentActivityNavEvent(intent, finish = false)
        )
    }

    /**
     * Records the connection-guide analytics screen first. It then asks for HaOffOnHelpDialog,
     * with dialog_connection_more_help under the key layout in its arguments.
     */
    override fun navigateToConnectionMoreHelpDialog() {
        trackerManager.trackScreenById(R.string.connection_guide_screen_analytic)
        val bundle = bundleOf("layout" to R.layout.dialog_connection_more_help)
        navEventLiveData.postValue(NavEvent.DisplayDialogNavEvent(HaOffOnHelpDialog::class, bundle))
    }

    override fun navigateToConnectionGuide() {
        navEventLiveData.postValue(
            NavEvent.DirectionsNavEvent(ConnectionFragmentDirections.toConnectionGuide(), null)
        )
    }

    override fun navigateToFindMyHa() {
        navEventLiveData.postValue(
            NavEvent.DirectionsNavEvent(ConnectionFragmentDirections.toFindMyHa(), null)
        )
    }

    override fun recreate() {
        // The activity to recreate is named by its class, not by an instance.
        navEventLiveData.postValue(NavEvent.RecreateActivityNavEvent(ConnectionActivity::class))
    }

    override fun startSuccessPairingScreen(isNewPairing: Boolean) {
        // Pairing success is reported with the location-primer analytics screen as its source.
        // This happens before the base class's success handling runs.
        InAppPairingRouter.trackInAppPairingSuccess(
            trackerManager,
            R.string.location_primer_screen_analytic,
            isNewPairing
        )
        super.startSuccessPairingScreen(isNewPairing)
    }
}
