/*
 * Turns HomeFragment.showChangePhotoBottomSheet into a function value bound to one fragment, so a
 * caller holding only a list of BottomSheetDialogItem can open that sheet.
 */
package com.dornevia.android.pa.ui.home

import com.dornevia.ui.catalog.components.bottomsheet.BottomSheetDialogItem
import kotlin.jvm.internal.FunctionReferenceImpl

private class ChangePhotoSheetAction(fragment: HomeFragment) :
    FunctionReferenceImpl(1, fragment, HomeFragment::class.java, "showChangePhotoBottomSheet", "showChangePhotoBottomSheet(Ljava/util/List;)V", 0),
    Function1<List<BottomSheetDialogItem>, Unit> {
    override fun invoke(p1: List<BottomSheetDialogItem>) {
        (receiver as HomeFragment).showChangePhotoBottomSheet(p1)
    }
}
