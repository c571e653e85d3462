/*
 * Supplies a broadcast receiver that hands each received intent to an IntentNavigator. On
 * ON_RESUME it registers the location, state and providers receivers of the parent registry, and
 * on ON_PAUSE it unregisters them. These hooks fire only if a lifecycle owner adds this object as
 * an observer. The parent registry is built with the application context.
 */
package com.dornevia.android.pa.ui.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class ContextConnectionReceiversDelegate(
    val activity: Context,
    val callback: IntentNavigator
) : ConnectionReceiverRegistry(activity.applicationContext, callback), LifecycleObserver {

    /**
     * Forwards received intents to [callback]; outside a created AppCompatActivity,
     * delivery errors are caught and logged.
     */
    private val receiver = object : BroadcastReceiver() {

        private fun dispatchIntent(intent: Intent) {
            try {
                callback.onNewIntent(intent)
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }

        // Both branches deliver the intent. Only an AppCompatActivity at CREATED or later gets the
        // unwrapped call, where a thrown error propagates.
        override fun onReceive(context: Context?, intent: Intent) {
            if (activity is AppCompatActivity) {
                if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    callback.onNewIntent(intent)
                } else dispatchIntent(intent)
            } else dispatchIntent(intent)
        }

    }

    override val locationReceiver = receiver

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun registerBroadcastReceivers() {
        registerLocationReceiver()
        registerStateReceiver()
        registerProvidersReceiver()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun unregisterBroadcastReceivers() {
        unregisterLocationReceiver()
        unregisterStateReceiver()
        unregisterProvidersReceiver()
    }

}
