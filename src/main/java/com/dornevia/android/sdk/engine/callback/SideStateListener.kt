package com.dornevia.android.sdk.engine.callback

import com.dornevia.android.sdk.connection2.Side

/** Battery level of one side, from the "ActionBatteryChanged" broadcast. */
interface SideStateListener {
    fun onBatteryLevelChanged(side: Side, level: Int)
}
