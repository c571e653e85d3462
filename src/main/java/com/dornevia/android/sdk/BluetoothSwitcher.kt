package com.dornevia.android.sdk

import com.dornevia.android.sdk.connection2.Side

/**
 * Per-side on/off switch of the hearing aids.
 */
interface BluetoothSwitcher {

    fun setSideState(side: Side, isSideEnabled: Boolean, isSideOnline: Boolean)

    fun isSideActive(side: Side): Boolean

    /** Forgets every side's state. */
    fun start()
}
