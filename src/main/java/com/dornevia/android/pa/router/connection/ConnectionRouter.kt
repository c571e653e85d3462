package com.dornevia.android.pa.router.connection

import com.dornevia.android.pa.router.BaseRouter

/**
 * Navigation of the connection screen: its own pages, new pairing, and the location primer on the
 * first connection.
 */
interface ConnectionRouter : BaseRouter {
    fun navigateToLocationScreen()
    fun navigateBackFromLocationPrimer()
    fun navigateToDeveloperOptions()

    /** [clearPairedDevices] starts the pairing without the hearing aids paired before. */
    fun navigateToInAppPairing(clearPairedDevices: Boolean)
    fun navigateToConnectionMoreHelpDialog()
    fun navigateToConnectionGuide()
    fun navigateToFindMyHa()

    /** Starts the connection screen over again. */
    fun recreate()
}
