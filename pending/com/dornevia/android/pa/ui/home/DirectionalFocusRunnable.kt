/*
 * Packs a call to DirectionalFocusFragment.showFocus with a fixed image view and text view into a
 * Runnable, so it can be queued and run later.
 */
package com.dornevia.android.pa.ui.home

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dornevia.android.pa.controls.dialogs.directionalfocus.DirectionalFocusFragment

private class DirectionalFocusRunnable(
    private val fragment: DirectionalFocusFragment,
    private val imageView: AppCompatImageView,
    private val textView: AppCompatTextView
) : Runnable {
    override fun run() {
        fragment.showFocus(imageView, textView)
    }

}
