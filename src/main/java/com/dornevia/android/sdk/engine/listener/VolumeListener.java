package com.dornevia.android.sdk.engine.listener;

import com.dornevia.android.sdk.connection2.Side;

/**
 * Receives volume changes, with the side that the value belongs to.
 */
public interface VolumeListener {

    /**
     * Callback notifying about latest volume change per selected side.
     */
    void onVolumeChanged(Side side, int volume);
}
