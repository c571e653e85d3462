/*
 * Gives typed access to an inflated program_selector_dex_item layout: a frame that holds one
 * program shield. The public constructor lets mapBindings fill a two-slot array, with the root at
 * slot 0 by its binding tag and the shield at slot 1 by its id. The private constructor unpacks
 * that array into fields.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevia.magnify.R;
import com.dornevia.ui.catalog.components.ProgramShield;

/**
 * Binding for program_selector_dex_item, the selector item of special and ASHA programs: one
 * program shield. It has no variables.
 */
public class ProgramSelectorDexItemBinding extends LayoutOnlyBinding {

    /**
     * There are no included layouts, so mapBindings looks for none.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.programShield, 1);
    }

    @NonNull
    private final FrameLayout mboundView0;

    @NonNull
    public final ProgramShield programShield;

    public ProgramSelectorDexItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ProgramSelectorDexItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Only the root carries a binding tag to clear; the shield was found through its id.
        this.mboundView0.setTag(null);
        this.programShield = (ProgramShield) bindings[1];
    }

    @NonNull
    public static ProgramSelectorDexItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Always inflates without a parent and unattached, so the caller adds the root to a
        // container itself.
        return ViewDataBinding.<ProgramSelectorDexItemBinding>inflateInternal(inflater, R.layout.program_selector_dex_item, null, false, DataBindingUtil.getDefaultComponent());
    }
}
