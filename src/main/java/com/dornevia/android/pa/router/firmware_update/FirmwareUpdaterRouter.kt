/*
 * Declares the navigation requests of the firmware-update flow, on top of the common router
 * operations it inherits.
 */
package com.dornevia.android.pa.router.firmware_update

import com.dornevia.android.pa.router.BaseRouter

interface FirmwareUpdaterRouter : BaseRouter {
    fun navigateToFirmwareUpdaterInProgressScreen()
    fun navigateToFirmwareUpdateGooglePlay()
    fun navigateToLocationScreen()
    fun navigateToSomethingWentWrong()
}
