/*
 * Exposes HomeFragment.showBothHaMustBeConnected as a function of a ProgramOperation, bound to the
 * constructor's fragment; each call runs that method on it.
 */
package com.dornevia.android.pa.ui.home

import kotlin.jvm.internal.FunctionReferenceImpl

private class BothHaNotConnectedAction(fragment: HomeFragment) :
    FunctionReferenceImpl(1, fragment, HomeFragment::class.java, "showBothHaMustBeConnected", "showBothHaMustBeConnected(Lcom/dornevia/android/pa/ui/home/ProgramOperation;)V", 0),
    Function1<ProgramOperation, Unit> {
    override fun invoke(p1: ProgramOperation) {
        (receiver as HomeFragment).showBothHaMustBeConnected(p1)
    }
}
