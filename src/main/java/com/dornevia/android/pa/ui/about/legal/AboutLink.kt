package com.dornevia.android.pa.ui.about.legal

/**
 * The legal documents the app shows. The routers send the position of a document, so the order
 * matches [com.dornevia.android.pa.router.RouterDialogDestinations].
 */
enum class AboutLink {
    TERMS,
    PRIVACY_NOTICE,
    OPEN_SOURCE
}
