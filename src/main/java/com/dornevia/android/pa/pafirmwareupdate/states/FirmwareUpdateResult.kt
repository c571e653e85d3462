package com.dornevia.android.pa.pafirmwareupdate.states

/**
 * The update as a whole, as FirmwareUpdateInteractor hears it from the SDK: not started, started
 * by a first side, finished on every side, given up, or ended with no hearing aid left to update.
 */
enum class FirmwareUpdateResult {
    NOT_STARTED,
    STARTED,
    SUCCESS,
    FATAL_ERROR,
    NO_CONNECTED_HEARING_AIDS
}
