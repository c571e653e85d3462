/*
 * Holds a FirmwareUpdateViewModel for a layout whose only bound view is its root, so binding
 * passes do nothing but clear the dirty flags. Setting the view model marks bit 1 and schedules a
 * rebind; full invalidation sets bit 2. No expression reads either bit, and the view model is
 * stored only to be returned by getViewModel.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevia.android.pa.pafirmwareupdate.FirmwareUpdateViewModel;
import com.dornevia.magnify.R;

/**
 * Binding for fragment_something_went_wrong: the notice that the update could not be finished; it holds the view model and binds no view.
 */
public class FragmentSomethingWentWrongBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout mboundView0;

    @Nullable
    private FirmwareUpdateViewModel mViewModel;

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public FragmentSomethingWentWrongBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A single slot: the root LinearLayout at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private FragmentSomethingWentWrongBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops bit 1, since a full pass covers the view model as
            // well.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 12 is the binding variable id of the view model
        if (12 == variableId) {
            setViewModel((FirmwareUpdateViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable FirmwareUpdateViewModel ViewModel) {
        // The reference is stored before the bit is set, so a pass scheduled by requestRebind sees
        // the new value.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks registered on this binding, which is observable, that property 12
        // changed.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public FirmwareUpdateViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole pass; afterwards hasPendingBindings reports false.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentSomethingWentWrongBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.<FragmentSomethingWentWrongBinding>inflateInternal(inflater, R.layout.fragment_something_went_wrong, null, false, DataBindingUtil.getDefaultComponent());
    }
}
