/*
 * Ties broadcast receivers to a fragment's lifecycle by registering them on resume and
 * unregistering them on pause. The location, state and providers receivers are handled by the
 * inherited ConnectionReceiverRegistry calls, and the Bluetooth receiver is handled directly.
 * Incoming intents are passed to the callback. The annotated methods run only once this object has
 * been added as an observer of a lifecycle.
 */
package com.dornevia.android.pa.ui.base

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dornevia.android.sdk.util.unregisterReceiverSafe

/**
 * requireContext() is called during construction, so the fragment must already be attached when
 * this delegate is created; otherwise it throws IllegalStateException.
 */
class FragmentConnectionReceiversDelegate(var fragment: Fragment,
                                          val callback: FragmentConnectionCallback) : ConnectionReceiverRegistry(fragment.requireContext(), callback), LifecycleObserver {

    interface FragmentConnectionCallback : IntentNavigator {
        fun onBluetoothStateChanged(intent: Intent)
    }

    private val fragmentReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // Broadcasts that arrive while the fragment is neither added nor visible are dropped
            // instead of being forwarded.
            if (fragment.isAdded || fragment.isVisible) {
                intent.run{ callback.onNewIntent(this) }
            }
        }
    }
    /**
     * Replaces the registry's location receiver, so location broadcasts registered by the base
     * class reach fragmentReceiver.
     */
    override val locationReceiver: BroadcastReceiver = fragmentReceiver

    private val bluetoothReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // orEmpty() turns a null action into a non-matching value, so only adapter state
            // changes are forwarded.
            if (intent.action.orEmpty() == BluetoothAdapter.ACTION_STATE_CHANGED) {
                intent.run{callback.onBluetoothStateChanged(this)}
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun registerBroadcastReceivers() {
        registerLocationReceiver()
        registerStateReceiver()
        registerProvidersReceiver()
        // The fragment's context is used to register, and BaseFragment.bluetoothStateFilter
        // decides which broadcasts arrive.
        fragment.requireContext().registerReceiver(bluetoothReceiver, BaseFragment.bluetoothStateFilter)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun unregisterBroadcastReceivers() {
        unregisterLocationReceiver()
        unregisterStateReceiver()
        unregisterProvidersReceiver()
        // Unregisters through the same context that was used to register.
        fragment.requireContext().unregisterReceiverSafe(bluetoothReceiver)
    }
}
