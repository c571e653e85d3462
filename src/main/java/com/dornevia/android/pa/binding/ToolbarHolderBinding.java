/*
 * Gives typed access to the toolbar that is the root of an inflated toolbar_full_screen_dialog
 * layout, and runs the data binding cycle with nothing to bind. The constructor finds the toolbar
 * by its binding tag at slot 0, clears that tag, and calls invalidateAll, which sets the single
 * dirty bit and schedules a rebind. executeBindings then only takes and clears the flags.
 */
package com.dornevia.android.pa.binding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dornevia.magnify.R;

/**
 * Binding for toolbar_full_screen_dialog: the toolbar of a full-screen dialog; it has no variables.
 */
public class ToolbarHolderBinding extends ViewDataBinding {

    @NonNull
    public final Toolbar dialogToolbar;

    private long mDirtyFlags = -1L;

    public ToolbarHolderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private ToolbarHolderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, and setVariable refuses every id, so only invalidateAll ever sets
        // a dirty bit.
        super(bindingComponent, root, 0);
        this.dialogToolbar = (Toolbar) bindings[0];
        this.dialogToolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flag stays non-zero from construction until the scheduled rebind has cleared it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ToolbarHolderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and unattached; the caller places the root itself.
        return ViewDataBinding.<ToolbarHolderBinding>inflateInternal(inflater, R.layout.toolbar_full_screen_dialog, null, false, DataBindingUtil.getDefaultComponent());
    }
}
