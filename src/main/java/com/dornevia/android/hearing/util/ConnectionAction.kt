package com.dornevia.android.hearing.util

import com.dornevia.android.pa.pafirmwareupdate.states.FirmwareUpdateStartDestination

/**
 * What the connection screens show or do next; posted by a [StateController].
 */
sealed class ConnectionAction {
    /** Bluetooth is off and nothing is connecting. */
    data object Ready : ConnectionAction()
    /** No hearing aids are paired, or they were not found. */
    data object NoHearingAids : ConnectionAction()
    /** Paired hearing aids are searched for. */
    data object Searching : ConnectionAction()
    /** A connection to found hearing aids is attempted. */
    data object Attempting : ConnectionAction()
    data object Connecting : ConnectionAction()
    data object Connected : ConnectionAction()

    /**
     * The hearing aids or this app need an update first, or the aids belong to another app.
     */
    data class Navigate(val destination: FirmwareUpdateStartDestination) : ConnectionAction()
}
