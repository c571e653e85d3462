/*
 * Binds the no-argument HomeFragment.showConnectionStatusDialog to one fragment, giving a
 * Function0 that opens that dialog each time it is invoked.
 */
package com.dornevia.android.pa.ui.home

import kotlin.jvm.internal.FunctionReferenceImpl

private class ConnectionStatusDialogAction(fragment: HomeFragment) :
    FunctionReferenceImpl(0, fragment, HomeFragment::class.java, "showConnectionStatusDialog", "showConnectionStatusDialog()V", 0),
    Function0<Unit> {
    override fun invoke() {
        (receiver as HomeFragment).showConnectionStatusDialog()
    }
}
