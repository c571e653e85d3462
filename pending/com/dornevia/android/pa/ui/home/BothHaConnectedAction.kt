/*
 * Wraps HomeFragment.showBothHaMustBeConnected as a one-argument function bound to the fragment
 * given here, so any ProgramOperation callback can reach it.
 */
package com.dornevia.android.pa.ui.home

import kotlin.jvm.internal.FunctionReferenceImpl

private class BothHaConnectedAction(fragment: HomeFragment) :
    FunctionReferenceImpl(1, fragment, HomeFragment::class.java, "showBothHaMustBeConnected", "showBothHaMustBeConnected(Lcom/dornevia/android/pa/ui/home/ProgramOperation;)V", 0),
    Function1<ProgramOperation, Unit> {
    override fun invoke(p1: ProgramOperation) {
        (receiver as HomeFragment).showBothHaMustBeConnected(p1)
    }
}
