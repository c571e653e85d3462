package com.dornevia.android.pa.controls.dialogs.directionalfocus

/**
 * Told by [DirectionalFocusLeafs] what the user touched.
 */
interface DirectionalFocusListener {

    /** A leaf was touched: one of the four directions, or NONE for the centre. */
    fun onDirectionalFocusClick(focus: DirectionalFocusLeafs.Focus)

    /** Whether a touch beside every leaf may close the chooser now. */
    fun isDismissible(): Boolean

    /** A touch beside every leaf closes the chooser. */
    fun onScreenClosed()
}
