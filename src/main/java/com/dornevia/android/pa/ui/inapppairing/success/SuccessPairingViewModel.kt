/*
 * Holds the title and body text resources for the pairing success screen and sends the user onward
 * through HomeRouter. The texts start as the setup variants and are replaced when the host
 * lifecycle reports ON_CREATE, based on the extras the activity set. On ON_RESUME, and on each new
 * intent with a parsable connection state, a DISCONNECTED state opens the connection screen.
 * completePairing clears the new-pairing flag before opening home.
 */
package com.dornevia.android.pa.ui.inapppairing.success

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.dornevia.android.pa.observable.SimpleConnectionStateInteractor
import com.dornevia.android.pa.preferences.SessionPreferences
import com.dornevia.android.pa.router.home.HomeRouter
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.ui.base.SimpleViewModel
import com.dornevia.android.pa.ui.base.Supplier2
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.magnify.R

class SuccessPairingViewModel(
    coroutineProvider: ScopeProvider,
    trackerManager: AnalyticsTracker,
    private val router: HomeRouter,
    private val connectionInteractor: SimpleConnectionStateInteractor,
    private val sessionPreferences: SessionPreferences,
) : SimpleViewModel(coroutineProvider, trackerManager),
    LifecycleObserver,
    Supplier2<HomeRouter> {

    /**
     * These defaults are shown until bindSuccessText posts a value.
     */
    private val titleTextId: MutableLiveData<Int> = MutableLiveData(R.string.setup_successful_title)
    private val bodyTextId: MutableLiveData<Int> = MutableLiveData(R.string.setup_successful_body)

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun bindSuccessText() {
        // getBoolean yields false when the key is missing, so extras without isNewPairing pick the
        // pairing_successful strings, while true keeps the setup_successful ones. postValue
        // applies each change asynchronously on the main thread.
        with(extras.getBoolean("isNewPairing")) {
            titleTextId.postValue(if (this) R.string.setup_successful_title else R.string.pairing_successful_title)
            bodyTextId.postValue(if (this) R.string.setup_successful_body else R.string.pairing_successful_body)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun checkConnectionStateOnResume() {
        handleConnectionState(connectionInteractor.connectionState)
    }

    private fun handleConnectionState(state: BinauralConnectionState) {
        // Any state other than DISCONNECTED leaves the user on this screen.
        if (state == BinauralConnectionState.DISCONNECTED) {
            compute().startConnectionScreen()
        }
    }

    fun getBodyTextId() = bodyTextId

    fun getTitleTextId() = titleTextId

    fun completePairing() {
        // The flag is cleared before navigating, so it is already false when the home screen is
        // started.
        sessionPreferences.setNewPairing(false)
        compute().startHomeScreen(true)
    }

    /**
     * Supplier2 implementation; every navigation in this class goes through this router.
     */
    override fun compute(): HomeRouter = router

    fun handleIntent(intent: Intent) {
        // When fromString yields null, the intent is ignored.
        val connectionState = BinauralConnectionState.fromString(intent.getStringExtra("ExtraConnectionState")) ?: return
        handleConnectionState(connectionState)
    }
}
