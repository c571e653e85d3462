/*
 * Turns broadcasts about hearing-aid connection into typed callbacks for a lifecycle-aware
 * service. onCreate registers a receiver with BaseFragment.connectedFilter, and onDestroy
 * unregisters it. Each received intent goes through handleIntent, which reads two optional string
 * extras, parses them and passes the results to the open onConnectionStateChanged and
 * onConnectionFlowStateChanged hooks.
 */
package com.dornevia.android.pa.location

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.lifecycle.LifecycleService
import com.dornevia.android.hearing.util.unregisterReceiverSafe
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.sdk.connection2.BinauralConnectionState as ConnectionState
import com.dornevia.android.sdk.connection2.ConnectionState as ConnectionFlowState

@SuppressLint("Registered")
open class BaseLocationService : LifecycleService() {

    private fun handleConnectionState(intent: Bundle) {
        if (intent.containsKey("ExtraConnectionState"))
            // fromString can yield null, and ?.let then drops the value, so an unrecognised string
            // never reaches the hook.
            ConnectionState.fromString(intent.getString("ExtraConnectionState"))
            ?.let { onConnectionStateChanged(it) }
    }

    private fun handleConnectionFlowState(intent: Bundle) {
        if (intent.containsKey("ExtraConnectionFlowState"))
            ConnectionFlowState.fromString(
                intent.getString(
                    "ExtraConnectionFlowState")
            )?.let { onConnectionFlowStateChanged(it) }
    }

    open fun onConnectionFlowStateChanged(newConnectionFlowState: ConnectionFlowState): Unit = throw NullPointerException()


    open fun onConnectionStateChanged(newState: ConnectionState): Unit = throw NullPointerException()


    /**
     * The binaural state is always delivered before the flow state when both extras are present in
     * one intent.
     */
    fun handleIntent(intent: Intent) {
        val action = intent.action
        val extras = intent.extras

        // Other actions, and intents without extras, are ignored. The two extras are independent,
        // so either can arrive alone.
        if ("ActionConnected" == action && extras != null) {
            handleConnectionState(extras)
            handleConnectionFlowState(extras)
        }
    }

    private val connectionReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            handleIntent(intent)
        }
    }

    /**
     * The receiver exists only after this runs, so an override that skips super.onCreate() never
     * gets connection callbacks.
     */
    @CallSuper
    override fun onCreate() {
        super.onCreate()
        registerReceiver(connectionReceiver, BaseFragment.connectedFilter)
    }

    override fun onDestroy() {
        // The receiver is unregistered before the lifecycle teardown in super.onDestroy().
        unregisterReceiverSafe(this, connectionReceiver)
        super.onDestroy()

    }

}
