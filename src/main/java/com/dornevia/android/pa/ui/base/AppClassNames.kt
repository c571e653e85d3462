package com.dornevia.android.pa.ui.base

/**
 * Screens and services the base classes start or recognise, named by class: the base classes sit
 * beneath them and do not depend on them.
 */
internal object AppClassNames {
    const val CONNECTION_ACTIVITY = "com.dornevia.android.pa.ui.connection.ConnectionActivity"
    const val HOME_ACTIVITY = "com.dornevia.android.pa.ui.home.HomeActivity"
    const val CONSENT_ACTIVITY = "com.dornevia.android.pa.ui.consent.ConsentActivity"
    const val FIRMWARE_UPDATE_ACTIVITY = "com.dornevia.android.pa.pafirmwareupdate.FirmwareUpdateActivity"
    const val SUCCESS_PAIRING_ACTIVITY = "com.dornevia.android.pa.ui.inapppairing.success.SuccessPairingActivity"
    const val SOUND_MENU_ACTIVITY = "com.dornevia.android.pa.ui.soundmenu.SoundMenuActivity"
    const val LEGAL_DOCUMENT_DIALOG = "com.dornevia.android.pa.ui.about.legal.LegalDocumentDialog"
    const val LOCATION_SERVICE = "com.dornevia.android.pa.location.LocationService"

    fun locationService(): Class<out android.app.Service> =
        Class.forName(LOCATION_SERVICE).asSubclass(android.app.Service::class.java)
}
