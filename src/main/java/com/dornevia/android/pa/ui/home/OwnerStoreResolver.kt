/*
 * Defers choosing the owner until invocation, then returns the ViewModelStore of whatever owner
 * the supplier yields.
 */
package com.dornevia.android.pa.ui.home

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class OwnerStoreResolver(
    private val owner: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = owner().viewModelStore
}
