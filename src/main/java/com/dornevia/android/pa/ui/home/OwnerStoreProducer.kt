/*
 * Calls the owner supplier on each invoke and returns that owner's ViewModelStore, so the owner is
 * resolved lazily.
 */
package com.dornevia.android.pa.ui.home

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class OwnerStoreProducer(
    private val owner: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = owner().viewModelStore
}
