/*
 * Binds HomeFragment.showBottomSheet to the given fragment as a function of a list of
 * BottomSheetDialogItem; each call passes the list straight through to that method.
 */
package com.dornevia.android.pa.ui.home

import com.dornevia.ui.catalog.components.bottomsheet.BottomSheetDialogItem
import kotlin.jvm.internal.FunctionReferenceImpl

private class BottomSheetAction(fragment: HomeFragment) :
    FunctionReferenceImpl(1, fragment, HomeFragment::class.java, "showBottomSheet", "showBottomSheet(Ljava/util/List;)V", 0),
    Function1<List<BottomSheetDialogItem>, Unit> {
    override fun invoke(p1: List<BottomSheetDialogItem>) {
        (receiver as HomeFragment).showBottomSheet(p1)
    }
}
