/*
 * Owns three broadcast receivers bound to one context and forwards what they receive to an
 * IntentNavigator. Broadcasts matching the connected filter go to onNewIntent, and those matching
 * the Bluetooth-state filter go to navigateTo. A location-providers change calls close. Each
 * receiver has its own register and unregister pair, so callers must pair them, and unregistering
 * goes through unregisterReceiverSafe.
 */
package com.dornevia.android.pa.ui.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import com.dornevia.android.sdk.util.unregisterReceiverSafe

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
open class ConnectionReceiverRegistry(
    private val context: Context,
    private val callback: IntentNavigator
) {

    open val stateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            callback.onNewIntent(intent)
        }
    }

    open val locationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            callback.navigateTo(intent)
        }
    }

    private val providersChangedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing action becomes an empty string, so the comparison fails and nothing is
            // forwarded.
            val action: String = intent.action ?: ""
            if (action == LocationManager.PROVIDERS_CHANGED_ACTION) {
                callback.close()
            }
        }
    }

    fun registerStateReceiver() {
        context.registerReceiver(stateReceiver, BaseFragment.connectedFilter)
    }

    fun registerLocationReceiver() {
        context.registerReceiver(locationReceiver, BaseFragment.bluetoothStateFilter)
    }

    fun registerProvidersReceiver() {
        context.registerReceiver(providersChangedReceiver, BaseFragment.locationProvidersFilter)
    }

    fun unregisterStateReceiver() {
        context.unregisterReceiverSafe(stateReceiver)
    }

    fun unregisterLocationReceiver() {
        context.unregisterReceiverSafe(locationReceiver)
    }

    fun unregisterProvidersReceiver() {
        context.unregisterReceiverSafe(providersChangedReceiver)
    }
}
