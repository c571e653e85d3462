package com.dornevia.android.sdk.bluetooth.airplanemode

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dornevia.android.sdk.BluetoothConnectionListener
import com.dornevia.android.sdk.internal.log.IntentLogFormatter

/**
 * Receiver class which listens android.intent.action.AIRPLANE_MODE intents and passes each
 * event to the specified BluetoothConnectionListener
 */
class AirplaneModeReceiver(
    /**
     * BluetoothConnectionListener which is being notified from the AirplaneModeReceiver
     */
    private val listener: BluetoothConnectionListener
) : BroadcastReceiver() {
    private companion object AirplaneModeReceiverCompanion

    /**
     * Overriden onReceive method which gets an intent and allows readers to
     * get the action that was broadcasted. In this case we are interested in FLIGHT MODE
     * turned ON/OFF.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val logMessage = "onReceive() | ${IntentLogFormatter.format(intent)}"

        // A null action becomes "", so it never matches and the intent is ignored.
        val action = intent.action ?: ""
        if (action == Intent.ACTION_AIRPLANE_MODE_CHANGED) {
            // Intents without a "state" extra are ignored, so the false default is never used.
            if (intent.hasExtra("state")) {
                val isAirplaneModeOn = intent.getBooleanExtra("state", false)
                val bluetoothOff = BluetoothAdapter.STATE_OFF

                // Airplane mode turned off: an enabled adapter reports on. A missing or disabled
                // adapter reports STATE_OFF.
                if (!isAirplaneModeOn) {
                    val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                    if (bluetoothAdapter != null && bluetoothAdapter.isEnabled) {
                        listener.onBluetoothOn()
                    } else {
                        listener.onBluetoothStateChanged(bluetoothOff)
                    }
                } else {
                    // Airplane mode turned on: report the adapter's actual state rather than
                    // assuming off. No adapter counts as STATE_OFF.
                    val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                    listener.onBluetoothStateChanged(
                        bluetoothAdapter?.state ?: BluetoothAdapter.STATE_OFF
                    )
                }
            }
        }
    }
}
