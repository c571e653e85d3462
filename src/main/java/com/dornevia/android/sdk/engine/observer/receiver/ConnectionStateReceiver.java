/*
 * Reads a connection-flow state string from a broadcast's extras and reports it to the listener;
 * broadcasts without extras produce no call.
 */
package com.dornevia.android.sdk.engine.observer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dornevia.android.sdk.engine.callback.ConnectionStateListener;
import com.dornevia.android.sdk.connection2.ConnectionState;

public class ConnectionStateReceiver extends BroadcastReceiver {

    private final ConnectionStateListener listener;

    public ConnectionStateReceiver(ConnectionStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras() is null when the intent carries no extras at all, so the check guards every
        // later read.
        final Bundle data = intent.getExtras();

        if (data == null) {
            return;
        }

        // A missing extra hands null to fromString, and the listener runs only when fromString
        // returns a state.
        final ConnectionState connectionState = ConnectionState.fromString(data.getString("ExtraConnectionFlowState", null));
        final String side = data.getString("ExtraDeviceSide", "");

        if (connectionState != null) {
            listener.getClass().getSimpleName();
            listener.onConnectionStateChanged(connectionState);
        }
    }
}
