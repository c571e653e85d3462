/*
 * Runs a 10-second main-thread timer that flags the service connection as timed out. It is started
 * or cancelled from device-communication readiness, the StateController's activity and the
 * router's current destination. On resume, when terms are accepted, the controller is stopped and
 * a retry may start the timer, and readiness is observed forever. On pause the controller is
 * started, the timer cancelled and the observer removed. The timer only sets timeoutExpired, which
 * onConnectionResumed reads to choose between restarting the timer and refreshing the controller.
 */
package com.dornevia.android.pa.ui.base

import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import com.dornevia.android.pa.observable.SimpleConnectionStateInteractor
import com.dornevia.android.pa.preferences.AppPreferences
import com.dornevia.android.pa.router.BaseRouter
import com.dornevia.android.pa.router.RouterDestination
import com.dornevia.android.hearing.util.StateController
import timber.log.Timber

@Suppress("UNUSED_FUNCTION", "DEPRECATION")
open class ConnectionTimeoutViewModel(
    private val connectionInteractor: SimpleConnectionStateInteractor,
    private val router: BaseRouter,
    private val baseDuaSharedPreferences: AppPreferences,
    private val connectResolver: StateController
) : ViewModel(), Supplier2<BaseRouter> {

    override fun compute(): BaseRouter = router

    /**
     * Created on the main looper by initViewModelHandler or injected through setViewModelHandler.
     * Reading it through getViewModelHandler before either throws, since it is lateinit.
     */
    private lateinit var viewModelHandler: Handler

    /**
     * Set only by timeoutRunnable and never set back to false here, so after the first expiry
     * onConnectionResumed always takes the refresh branch.
     */
    private var timeoutExpired = false

    private val timeoutRunnable = Runnable {
        timeoutExpired = true
    }

    private val connectionObserver = Observer<Boolean> { connected ->
        onConnectionStateChanged(connected)
    }

    /**
     * Read from connectResolver on every access, not cached.
     */
    private val isConnectionResolved: Boolean
        get() = connectResolver.isActive()

    private fun initViewModelHandler() {
        if (!hasViewModelHandler()) {
            viewModelHandler = Handler(Looper.getMainLooper())
        }
    }

    private fun observeConnectionState() {
        // LiveData ignores re-adding an observer already registered through observeForever, so
        // repeated calls here and in onResume keep a single registration.
        connectionInteractor.deviceComReady.observeForever(connectionObserver)
        connectionInteractor.deviceComReady.observeForever(connectionObserver)
    }

    // Restarts the timeout only while the device service is available.
    private fun checkConnectionAndRetry() {
        if (connectionInteractor.hasDeviceService()) {
            restartConnectionTimeout()
        }
    }

    /**
     * Example: connected with no device service only ensures the observer is registered. Connected
     * with a service and an inactive controller leads to restartConnectionTimeout. An active
     * controller starts the timer directly. A false value does nothing.
     */
    private fun onConnectionStateChanged(isConnected: Boolean) {
        if (isConnected) {
            if (!connectionInteractor.hasDeviceService()) {
                observeConnectionState()
            } else {
                if (!isConnectionResolved) {
                    checkConnectionAndRetry()
                } else {
                    startServiceConnectionTimeOut2()
                }
            }
        }
    }

    private fun startServiceConnectionTimeOut2() {
        Timber.v("serviceConnectionRunnable | startServiceConnectionTimeOut() = ${hasViewModelHandler()} $isConnectionResolved")
        // With an inactive controller the call posts nothing, so restartConnectionTimeout and
        // onConnectionResumed may end without a running timer.
        if (isConnectionResolved) {
            initViewModelHandler()
            viewModelHandler.postDelayed(timeoutRunnable, SERVICE_STATUS_CHECK_DELAY)
        }
    }

    private fun stopObservingConnection() {
        connectionInteractor.deviceComReady.removeObserver(connectionObserver)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        if (baseDuaSharedPreferences.isTermsOfUseAccepted) {
            connectResolver.stop()
            checkConnectionAndRetry()
        }
        // Registered on every resume, whether or not terms were accepted. onStop and onCleared
        // remove it.
        connectionInteractor.deviceComReady.observeForever(connectionObserver)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    @Suppress("unused")
    private fun onStop() {
        // Undoes onResume: the controller is started again, any pending timer is cancelled and
        // readiness is no longer observed.
        connectResolver.start()
        stopAllTimeouts()
        connectionInteractor.deviceComReady.removeObserver(connectionObserver)
    }

    private fun stopAllTimeouts() {
        stopServiceConnectionTimeOut2()
        stopObservingConnection()
    }

    fun restartConnectionTimeout() {
        connectResolver.reset()
        // The reset always runs, but the timer is only considered while the connection screen is
        // the current destination.
        if (compute().currentDestination == RouterDestination.CONNECTION) {
            startServiceConnectionTimeOut2()
        }
    }

    /**
     * Example: before any expiry this starts the controller and posts the timer if the controller
     * is active. After expiry it refreshes the controller instead.
     */
    fun onConnectionResumed() {
        connectResolver.start()
        if (!timeoutExpired) {
            startServiceConnectionTimeOut2()
        } else {
            connectResolver.refresh()
        }
    }

    fun stopServiceConnectionTimeOut2() {
        Timber.v("serviceConnectionRunnable | stopServiceConnectionTimeOut() = ${hasViewModelHandler()}")
        // Handler.removeCallbacks drops every pending post of timeoutRunnable, so several starts
        // are all cancelled. Without a handler nothing was ever posted.
        if (hasViewModelHandler()) viewModelHandler.removeCallbacks(timeoutRunnable)
    }

    fun getViewModelHandler() = viewModelHandler

    private fun hasViewModelHandler(): Boolean = ::viewModelHandler.isInitialized

    /**
     * Removing the forever observer matters because the LiveData would otherwise keep holding the
     * lambda that references this view model.
     */
    override fun onCleared() {
        super.onCleared()
        stopAllTimeouts()
    }

    fun setViewModelHandler(handler: Handler) {
        viewModelHandler = handler
    }

    fun dispatchIntent(intent: Intent) {
        connectResolver.handleIntent(intent)
    }

    fun getConnectionInteractor() = connectionInteractor

    companion object {
        // Service connection timeout in milliseconds.
        const val SERVICE_STATUS_CHECK_DELAY = 10_000L
    }
}
