package com.dornevia.android.sdk.engine.listener;

import com.dornevia.android.sdk.connection2.Side;

/**
 * Receives mute state changes, reported per hearing aid side.
 */
public interface MuteListener {

    /**
     * This method is invoked when hearing aids mute state changes.
     * @param side side that state has changed for.
     * @param muted true if hearing aid is muted, false otherwise.
     */
    void onMuteChanged(Side side, boolean muted);
}
