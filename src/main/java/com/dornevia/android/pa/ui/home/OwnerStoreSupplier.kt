/*
 * Each invoke asks the supplier for an owner and returns its ViewModelStore, so nothing is fixed
 * at construction.
 */
package com.dornevia.android.pa.ui.home

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class OwnerStoreSupplier(
    private val owner: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = owner().viewModelStore
}
