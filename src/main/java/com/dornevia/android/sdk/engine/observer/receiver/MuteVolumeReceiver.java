/*
 * Turns volume and mute broadcasts into per-side listener calls. A broadcast needs a side extra
 * that Side.fromString maps; the action then picks the branch, where volume calls carry left and
 * right values with -1 for a side the event does not describe, and mute calls name BOTH only when
 * both sides agree. A null action makes requireNonNull throw.
 */
package com.dornevia.android.sdk.engine.observer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dornevia.android.sdk.engine.callback.MuteVolumeListener;
import com.dornevia.android.sdk.connection2.Side;

import java.util.Objects;

public class MuteVolumeReceiver extends BroadcastReceiver {

    private final MuteVolumeListener listener;

    public MuteVolumeReceiver(MuteVolumeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Side side = null;

        if (intent.hasExtra("ExtraDeviceSide")) {
            side = Side.fromString(intent.getStringExtra("ExtraDeviceSide"));
        }

        if (side == null) {
            return;
        }


        // Any other action matches neither case and produces no call.
        switch (Objects.requireNonNull(intent.getAction())) {
            case "ActionVolumeChanged":
                // just for merged event
                if (Side.BOTH.equals(side)) {
                    // The listener gets ExtraMainVolumeLeft as the first value and
                    // ExtraMainVolumeRight as the second, each 0 when absent.
                    int rightVolume = intent.getIntExtra("ExtraMainVolumeLeft", 0);
                    int leftVolume = intent.getIntExtra("ExtraMainVolumeRight", 0);
                    listener.onVolumeChanged(Side.BOTH, rightVolume, leftVolume);
                }
                else if (intent.hasExtra("ExtraMainVolume")) {
                    final int volume = intent.getIntExtra("ExtraMainVolume", 0);
                    switch (side) { // cases where we are sure to which side value refers to
                        case LEFT:
                            listener.onVolumeChanged(side, volume, -1); // we are interested to get values for specific side only from single aid
                            break;
                        case RIGHT:
                            listener.onVolumeChanged(side, -1, volume); // we are interested to get values for specific side only from single aid
                            break;
                        case BOTH:
                            listener.onVolumeChanged(side, volume, volume); // updates volume for both sides in application
                            break;

                    }
                }
                break;
            case "ActionMutedStateChanged":
                // just for merged event
                if (Side.BOTH.equals(side) && intent.hasExtra("ExtraRightMutedState") && intent.hasExtra("ExtraLeftMutedState") &&
                    intent.getBooleanExtra("ExtraLeftMutedState", false) == intent.getBooleanExtra("ExtraRightMutedState", false)) {
                    // Both extras exist and are equal here, so the left value speaks for both
                    // sides.
                    final boolean muted = intent.getBooleanExtra("ExtraLeftMutedState", false);
                    listener.onMutedStateChanged(Side.BOTH, muted); // updates muted state for both sides in application
                } else {
                    // Otherwise each present extra is reported on its own: a BOTH event with
                    // differing states gives a LEFT call then a RIGHT call, and an event naming
                    // one side can still report the other if that extra is present.
                    if (intent.hasExtra("ExtraLeftMutedState")) {
                        final boolean leftMuted = intent.getBooleanExtra("ExtraLeftMutedState", false);
                        listener.onMutedStateChanged(Side.LEFT, leftMuted);
                    }

                    if (intent.hasExtra("ExtraRightMutedState")) {
                        final boolean rightMuted = intent.getBooleanExtra("ExtraRightMutedState", false);
                        listener.onMutedStateChanged(Side.RIGHT, rightMuted);
                    }
                }
        }
    }
}
