/*
 * Holds no view fields and no variables; the constructor only hands the binding component and root
 * to LayoutOnlyBinding.
 */
package com.dornevia.android.pa.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binding for scanned_item_in_app_pair, which binds nothing (see LayoutOnlyBinding). */
public class ScannedItemInAppPairBinding extends LayoutOnlyBinding {

    /**
     * Takes a root that is already inflated; this class has no inflate method.
     */
    public ScannedItemInAppPairBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
