/*
 * Passes a list of bottom sheet dialog items straight to the home fragment's showBottomSheet, so
 * the fragment's sheet display can be handed around as a function value.
 */
package com.dornevia.android.pa.ui.home

import com.dornevia.ui.catalog.components.bottomsheet.BottomSheetDialogItem

class BottomSheetReference(private val fragment: HomeFragment) :
    (List<BottomSheetDialogItem>) -> Unit {
    override fun invoke(bottomSheetDialogs: List<BottomSheetDialogItem>) {
        forwardBottomSheet(bottomSheetDialogs)
    }

    private fun forwardBottomSheet(bottomSheetDialogs: List<BottomSheetDialogItem>) {
        fragment.showBottomSheet(bottomSheetDialogs)
    }
}
