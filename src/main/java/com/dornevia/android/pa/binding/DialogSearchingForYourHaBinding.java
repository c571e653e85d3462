/*
 * Wraps the inflated searching view so that its root frame and the inner linear layout with id
 * dialogSearchingHa can be reached as fields. The public constructor builds a two-slot array with
 * mapBindings, taking slot 1 from the id table, and the private one casts the slots into the
 * fields.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.dornevia.magnify.R;

/**
 * Binding for dialog_searching_for_your_ha, included in the search tab: the "searching for your
 * hearing aids" view shown while the selected side is not connected. No variables.
 */
public class DialogSearchingForYourHaBinding extends LayoutOnlyBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Maps the view id to its slot in the bindings array; the array size of 2 passed below
        // must exceed every slot listed here.
        sViewsWithIds.put(R.id.dialogSearchingHa, 1);
    }

    @NonNull
    private final FrameLayout mboundView0;

    @NonNull
    public final LinearLayout dialogSearchingHa;

    public DialogSearchingForYourHaBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private DialogSearchingForYourHaBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the root's tag once the bindings array has been built.
        this.mboundView0.setTag(null);
        this.dialogSearchingHa = (LinearLayout) bindings[1];
    }
}
