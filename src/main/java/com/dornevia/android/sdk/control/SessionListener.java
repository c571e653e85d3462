/*
 * Callbacks for session and device state: two session-start variants that differ only by a
 * trailing timeout int, plus events for Finetuning data, level, device state, and the enabled and
 * busy flags.
 */
package com.dornevia.android.sdk.control;

import com.dornevia.android.sdk.connection2.Side;
import com.dornevia.android.sdk.finetuning.Finetuning;
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice;
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceData;

public interface SessionListener {
    void onSessionStarted(final Side which, int flags, final boolean forced, final boolean immediately);
    void onSessionStartedWithTimeout(final Side which, int flags, final boolean forced, final boolean immediately, int timeout);
    void onEventReceived(Finetuning event);
    void onLevelChanged(int previousLevel, boolean currentLevel);
    void onDeviceStateChanged(HaDevice device, HaDeviceData deviceData);
    void onEnabledChanged(boolean enabled);
    void onBusyChanged(boolean busy);
}
