/*
 * Binds HomeFragment.dispatchTakePictureIntent to one fragment as a function from Int to Job,
 * returning that method's Job so callers can track or cancel it.
 */
package com.dornevia.android.pa.ui.home

import kotlinx.coroutines.Job
import kotlin.jvm.internal.FunctionReferenceImpl

private class TakePictureIntentAction(fragment: HomeFragment) :
    FunctionReferenceImpl(1, fragment, HomeFragment::class.java, "dispatchTakePictureIntent", "dispatchTakePictureIntent(I)Lkotlinx/coroutines/Job;", 0),
    Function1<Int, Job> {
    override fun invoke(p1: Int): Job = (receiver as HomeFragment).dispatchTakePictureIntent(p1)
}
