/*
 * Turns each router call into a NavEvent posted on navEventLiveData, which the observing screen
 * carries out. Activity moves become an Intent naming the target class under "activity_class",
 * with task flags chosen by startActivity; legal documents become a dialog event with an extras
 * bundle; finishing and going back are fixed events. Because postValue delivers on the main thread
 * later, these methods can be called from any thread, but two moves posted before delivery reach
 * the observer only as the last one.
 */
package com.dornevia.android.pa.router

import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import com.dornevia.android.pa.pafirmwareupdate.FirmwareUpdateActivity
import com.dornevia.android.pa.pafirmwareupdate.states.FirmwareUpdateStartDestination
import com.dornevia.android.pa.ui.about.legal.LegalDocumentDialog
import com.dornevia.android.pa.ui.consent.ConsentActivity
import com.dornevia.android.pa.ui.connection.ConnectionActivity
import com.dornevia.android.pa.ui.home.HomeActivity
import com.dornevia.android.pa.ui.inapppairing.success.SuccessPairingActivity
import common.lifecycle.event.SingleLiveEvent
import timber.log.Timber

/**
 * Posts the moves every router shares. Each event reaches the screen once, also when it starts
 * observing again after a pause.
 */
open class BaseRouterImpl : BaseRouter {

    override val navEventLiveData: MutableLiveData<NavEvent> = SingleLiveEvent()

    override var currentDestination: RouterDestination = RouterDestination.UNKNOWN

    override fun startConnectionScreen() {
        startActivity(ConnectionActivity::class.java, clearTask = true)
    }

    override fun startHomeScreen(clearTask: Boolean) {
        startActivity(HomeActivity::class.java, clearTask)
    }

    override fun startConsentScreen() {
        // Not clearing the task leaves the calling screen beneath consent, so going back returns
        // to it.
        startActivity(ConsentActivity::class.java, clearTask = false)
    }

    override fun startFirmwareUpdaterScreen(destination: FirmwareUpdateStartDestination) {
        startActivity(FirmwareUpdateActivity::class.java, clearTask = true) {
            // The start destination travels as its ordinal under the enum's qualified name, so
            // WRONG_APP arrives as 1; reordering FirmwareUpdateStartDestination changes what the
            // update screen reads.
            putExtra(FirmwareUpdateStartDestination::class.qualifiedName, destination.ordinal)
        }
    }

    override fun startSuccessPairingScreen(isNewPairing: Boolean) {
        startActivity(SuccessPairingActivity::class.java, clearTask = true) {
            putExtra("isNewPairing", isNewPairing)
        }
    }

    override fun navigateToProperHomeNavigationFlow(isNewPairing: Boolean) {
        // Both branches clear the task: a new pairing opens the success screen with isNewPairing
        // true, anything else opens home directly.
        if (isNewPairing) startSuccessPairingScreen(true) else startHomeScreen(true)
    }

    override fun navigateToPrivacyPolicy(@StringRes fromScreen: Int) =
        showLegalDocument(RouterDialogDestinations.PRIVACY_NOTICE, fromScreen)

    override fun navigateToTermsOfUseDialog(@StringRes fromScreen: Int) =
        showLegalDocument(RouterDialogDestinations.TERMS, fromScreen)

    override fun navigateToLicencesDialog(@StringRes fromScreen: Int) =
        showLegalDocument(RouterDialogDestinations.OPEN_SOURCE, fromScreen)

    override fun navigateToAppStore(url: String) {
        // With finish false the current activity stays open beneath the store page.
        navEventLiveData.postValue(
            NavEvent.NewActionIntentActivityNavEvent(Intent(Intent.ACTION_VIEW, Uri.parse(url)), finish = false)
        )
    }

    // The observers finish with RESULT_OK for a FinishWithResult of 1 and with RESULT_CANCELED for -1.
    override fun finishWithPositiveResult(intent: Intent?) {
        // The request's extras, or null when no intent is given, are passed on with the result.
        navEventLiveData.postValue(NavEvent.FinishWithResult(1, intent?.extras))
    }

    override fun finishWithNegativeResult(intent: Intent?) {
        navEventLiveData.postValue(NavEvent.FinishWithResult(-1, intent?.extras))
    }

    override fun finishCurrentActivity() {
        navEventLiveData.postValue(NavEvent.FinishCurrentActivityNavEvent)
    }

    override fun navigateBack() {
        navEventLiveData.postValue(NavEvent.PopBackNavEvent)
    }

    /**
     * The dialog gets the document as the ordinal of [document] under "dialog-type"; the screen
     * change is tracked from [fromScreen] to the document.
     */
    private fun showLegalDocument(document: RouterDialogDestinations, @StringRes fromScreen: Int) {
        // The document travels as its enum ordinal, so the dialog and RouterDialogDestinations
        // must keep the same order.
        val extras = bundleOf(
            "dialog-type" to document.ordinal,
            "analytics_from_screen" to fromScreen,
            "analytics_to_screen" to document.analyticKey
        )
        navEventLiveData.postValue(NavEvent.DisplayDialogNavEvent(LegalDocumentDialog::class, extras))
    }

    /** A route that leads to no screen yet: it is logged and goes nowhere. */
    protected fun notImplementedYet() {
        // Protected so that subclasses can route their unfinished moves through it.
        Timber.w("${javaClass.simpleName}: this route leads to no screen yet")
    }

    /**
     * Starts [activityClass] in place of the current activity; [clearTask] also closes every
     * activity before it.
     */
    private fun startActivity(activityClass: Class<*>, clearTask: Boolean, extras: Intent.() -> Unit = {}) {
        val intent = Intent().apply {
            putExtra("activity_class", activityClass)
            if (clearTask) {
                // Together these close every activity below the new one, so back leaves the app
                // from there.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            } else {
                // With SINGLE_TOP an instance already at the top is reused and gets the intent as
                // a new one instead of being created again.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            // Extras run last, on the same intent, so a caller's block can add to it after the
            // class and flags are set.
            extras()
        }
        navEventLiveData.postValue(NavEvent.NewIntentActivityNavEvent(intent))
    }
}
