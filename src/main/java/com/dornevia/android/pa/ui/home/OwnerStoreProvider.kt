/*
 * Resolves the ViewModelStore only when invoked, by calling the owner supplier afresh and reading
 * its store.
 */
package com.dornevia.android.pa.ui.home

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerStoreProvider(
    private val owner: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = owner().viewModelStore
}
