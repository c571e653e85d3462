/*
 * Binds the pairing-failure layout, which has no variables: construction maps four slots and
 * clears their tags. After that, the binding only forwards invalidation, pending-binding checks,
 * the lifecycle owner and each binding pass to the included toolbar binding. Its own dirty flag is
 * set to 1 on invalidation and cleared when a pass runs.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dornevia.magnify.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for fragment_pairing_no_ha: the dialog toolbar (include toolbar_full_screen_dialog), the help link and the close button; it has no variables.
 */
public class FragmentPairingNoHaBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    static {
        // IncludedLayouts is sized to the four binding slots; the include sits inside slot 0 (the
        // root LinearLayout) and its binding takes slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {"toolbar_full_screen_dialog"}, new int[] {1}, new int[] {R.layout.toolbar_full_screen_dialog});
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final ToolbarHolderBinding toolbarHolder;

    @NonNull
    public final TextView needMoreHelp;

    @NonNull
    public final MaterialButton closeButton;

    private long mDirtyFlags = -1L;

    public FragmentPairingNoHaBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns four entries in slot order: 0 the root,
        // 1 the toolbar include binding, 2 the help text, 3 the close button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentPairingNoHaBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The tags used to find these views during mapping are no longer needed once the fields
        // hold them, so they are cleared.
        this.mboundView0.setTag(null);
        this.toolbarHolder = (ToolbarHolderBinding) bindings[1];
        // setContainedBinding makes the include route its rebind requests through this binding.
        setContainedBinding(this.toolbarHolder);
        this.needMoreHelp = (TextView) bindings[2];
        this.needMoreHelp.setTag(null);
        this.closeButton = (MaterialButton) bindings[3];
        this.closeButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The include is invalidated too, so one full rebind of this binding also redraws the
        // toolbar.
        toolbarHolder.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Even with nothing pending here, a pending change in the toolbar include makes this
        // report true.
        return toolbarHolder.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarHolder.setLifecycleOwner(lifecycleOwner);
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
        executeBindingsOn(toolbarHolder);
    }

    @NonNull
    public static FragmentPairingNoHaBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.<FragmentPairingNoHaBinding>inflateInternal(inflater, R.layout.fragment_pairing_no_ha, null, false, DataBindingUtil.getDefaultComponent());
    }
}
