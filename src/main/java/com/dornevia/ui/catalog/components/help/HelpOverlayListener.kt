package com.dornevia.ui.catalog.components.help

/**
 * Lets a help page ask its overlay to close.
 */
interface HelpOverlayListener {
    fun onDismissRequested()
}
