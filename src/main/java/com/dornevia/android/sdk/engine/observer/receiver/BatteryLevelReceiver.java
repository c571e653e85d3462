/*
 * Reports battery level broadcasts per side; an event is passed on only when its side extra maps
 * to a Side and it carries ExtraBatteryLevel.
 */
package com.dornevia.android.sdk.engine.observer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dornevia.android.sdk.engine.callback.SideStateListener;
import com.dornevia.android.sdk.connection2.Side;

public class BatteryLevelReceiver extends BroadcastReceiver {

    private final SideStateListener listener;

    public BatteryLevelReceiver(SideStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        final String side = intent.getStringExtra("ExtraDeviceSide");

        if (TextUtils.isEmpty(side)) { // ignore an event if there are no side information
            return;
        }

        // A side string that fromString does not map yields null, and the event is then dropped.
        Side deviceSide = Side.fromString(side);

        if (deviceSide != null) {
            final boolean hasBatteryLevelExtra = intent.hasExtra("ExtraBatteryLevel");
            if (hasBatteryLevelExtra) {
                // Since the extra exists, 90 is returned only if the stored value is not an int.
                final int batteryLevel = intent.getIntExtra("ExtraBatteryLevel",
                        90); // default battery level

                listener.onBatteryLevelChanged(deviceSide, batteryLevel);
            }
        }
    }
}
