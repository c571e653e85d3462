/*
 * Binds the appearance screen, where the themes' RecyclerView is only looked up by id and no
 * expression reads the AppearanceViewModel. setViewModel and invalidateAll still set dirty bits
 * and request a rebind. Each pass clears the bits and then rebinds the included toolbar, so the
 * pending state and the toolbar's lifecycle owner follow this binding.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.dornevia.android.pa.ui.appearance.AppearanceViewModel;

import com.dornevia.magnify.R;

/**
 * Binding for fragment_appearance: the toolbar (include layout_toolbar) and the list of themes; the view model binds nothing.
 */
public class FragmentAppearanceBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three slots: the root, the toolbar include (1) and the RecyclerView (2).
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[] {"layout_toolbar"}, new int[] {1}, new int[] {R.layout.layout_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 2);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final LayoutToolbarBinding toolbarView;

    @NonNull
    public final RecyclerView recyclerView;

    @Nullable
    private AppearanceViewModel mViewModel;

    private long mDirtyFlags = -1L;

    public FragmentAppearanceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentAppearanceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields, since nothing here is observed.
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbarView = (LayoutToolbarBinding) bindings[1];
        setContainedBinding(this.toolbarView);
        this.recyclerView = (RecyclerView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks full invalidation and bit 0x1 a new view model; either one only makes
            // the next pass run.
            mDirtyFlags = 0x2L;
        }
        toolbarView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports the include's pending work even when this binding has none.
        return toolbarView.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 12 is the binding variable id of the view model
        if (12 == variableId) {
            setViewModel((AppearanceViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable AppearanceViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public AppearanceViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears all bits at once; with no expressions to update, no snapshot of them is needed.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // The toolbar include still gets its own pass here.
        executeBindingsOn(toolbarView);
    }

    @NonNull
    public static FragmentAppearanceBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form, with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAppearanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; given a parent and attachToRoot true, the root view
        // is added to that parent.
        return ViewDataBinding.<FragmentAppearanceBinding>inflateInternal(inflater, R.layout.fragment_appearance, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
