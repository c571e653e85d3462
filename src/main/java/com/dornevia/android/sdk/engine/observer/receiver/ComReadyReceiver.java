/*
 * Calls onComReady() on the listener for each broadcast whose action is ActionDeviceComReady,
 * reading no extras.
 */
package com.dornevia.android.sdk.engine.observer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dornevia.android.sdk.engine.callback.ComReadyListener;

public class ComReadyReceiver extends BroadcastReceiver {

    private final ComReadyListener listener;

    public ComReadyReceiver(ComReadyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Comparing from the constant side means a null action fails the check instead of
        // throwing.
        if ("ActionDeviceComReady".equals(intent.getAction())) { // only act on com ready events
            listener.onComReady();
        }
    }
}
