/*
 * Binds HomeViewModel.showBubble to one view model, giving a no-argument function that calls it.
 */
package com.dornevia.android.pa.ui.home

import kotlin.jvm.internal.FunctionReferenceImpl

private class ShowBubbleAction(model: HomeViewModel) :
    FunctionReferenceImpl(0, model, HomeViewModel::class.java, "showBubble", "showBubble()V", 0),
    Function0<Unit> {
    override fun invoke() {
        (receiver as HomeViewModel).showBubble()
    }
}
