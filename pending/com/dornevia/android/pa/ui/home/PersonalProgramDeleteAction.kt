/*
 * Exposes HomeFragment.showPersonalProgramDeleteDialog as a function of one String bound to a
 * given fragment; each call passes the string unchanged.
 */
package com.dornevia.android.pa.ui.home

import kotlin.jvm.internal.FunctionReferenceImpl

private class PersonalProgramDeleteAction(fragment: HomeFragment) :
    FunctionReferenceImpl(1, fragment, HomeFragment::class.java, "showPersonalProgramDeleteDialog", "showPersonalProgramDeleteDialog(Ljava/lang/String;)V", 0),
    Function1<String, Unit> {
    override fun invoke(p1: String) {
        (receiver as HomeFragment).showPersonalProgramDeleteDialog(p1)
    }
}
