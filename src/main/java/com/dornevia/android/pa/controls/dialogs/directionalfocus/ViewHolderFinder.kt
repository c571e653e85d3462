package com.dornevia.android.pa.controls.dialogs.directionalfocus

import androidx.viewbinding.ViewBinding

/**
 * Finds the view holder of a program in a list, the one whose binding [B] the directional focus
 * moves back to when it closes.
 */
interface ViewHolderFinder<B : ViewBinding, H> {
    fun findProgramHolder(): H
}
