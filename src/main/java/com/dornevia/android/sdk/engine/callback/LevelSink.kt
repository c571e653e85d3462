package com.dornevia.android.sdk.engine.callback

import com.dornevia.android.sdk.connection2.Side

/** Signal strength levels (0-6) of the two sides while a side is selected for proximity search. */
interface LevelSink {
    fun onLevelsChanged(side: Side, leftLevel: Int, rightLevel: Int)
}
