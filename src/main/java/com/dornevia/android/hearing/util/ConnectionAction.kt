package com.dornevia.android.hearing.util

import com.dornevia.android.pa.pafirmwareupdate.states.FirmwareUpdateStartDestination

/**
 * What the connection screens show or do next; posted by a [StateController].
 */
sealed class ConnectionAction {
    data object Initial : ConnectionAction()
    data object Reconnect : ConnectionAction()
    data object Ready : ConnectionAction()
    data object NoHearingAids : ConnectionAction()
    data object Searching : ConnectionAction()
    data object Attempting : ConnectionAction()
    data object Connecting : ConnectionAction()
    data object Connected : ConnectionAction()
    data object Disconnected : ConnectionAction()
    data object ConnectionLost : ConnectionAction()
    data object Timeout : ConnectionAction()

    /**
     * The hearing aids or this app need an update first, or the aids belong to another app.
     */
    data class Navigate(val destination: FirmwareUpdateStartDestination) : ConnectionAction()
}
