package com.dornevia.android.pa.pafirmwareupdate.states

/** The dialog FirmwareUpdateActivity shows over the update screens; NONE shows none. */
enum class FirmwareUpdateDialogType {
    NONE,
    LOW_BATTERY,
    UPDATE_FAILED,
    GO_TO_PLAYSTORE,
    WRONG_APP,
    UPDATE_SUCCESSFUL,
    CONNECTING_HA
}
