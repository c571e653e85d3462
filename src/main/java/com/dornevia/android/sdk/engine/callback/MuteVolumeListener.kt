package com.dornevia.android.sdk.engine.callback

import com.dornevia.android.sdk.connection2.Side

/**
 * Volume and mute from the "ActionVolumeChanged" and "ActionMutedStateChanged" broadcasts. A
 * volume of -1 means no value for that side.
 */
interface MuteVolumeListener {
    fun onVolumeChanged(side: Side, leftVolume: Int, rightVolume: Int)

    fun onMutedStateChanged(side: Side, muted: Boolean)
}
