/*
 * Lists the phases of a firmware update. Every phase shows progress except NOT_NEEDED and
 * TERMINATED, which override shouldProgressBeVisible to return false.
 */
package com.dornevia.android.pa.pafirmwareupdate.states

enum class FirmwareUpdateState {
    NOT_STARTED,
    NOT_NEEDED {
        override fun shouldProgressBeVisible(): Boolean = false
    },
    REQUEST_OTA_MODE,
    ERROR,
    TIMEOUT,
    STARTED,
    COMPLETED,
    TERMINATED {
        override fun shouldProgressBeVisible(): Boolean = false
    };

    open fun shouldProgressBeVisible(): Boolean = true
}
