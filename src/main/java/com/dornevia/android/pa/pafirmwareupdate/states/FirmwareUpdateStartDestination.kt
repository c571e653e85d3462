package com.dornevia.android.pa.pafirmwareupdate.states

/**
 * Where the firmware update screen starts when a connection finds the hearing aids and this app
 * out of step. The order is kept by FirmwareUpdateStartDestinationMap's switch table.
 */
enum class FirmwareUpdateStartDestination {
    FIRMWARE_UPDATE,
    WRONG_APP,
    APP_UPDATE_NEEDED
}
