/*
 * Drives the progress bar of the steps screen from the view model's engine-state LiveData. Each
 * non-null state is passed, with the bar, to updateProgress of the activity that owns the root. A
 * LiveData change sets bit 1, a new view model sets bit 2 and invalidateAll sets bit 4, and any of
 * them makes executeBindings read the state again. The toolbar and the navigation host are found
 * by id only and receive no bound values.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import com.dornevia.android.pa.interactivepersonalization.ipparent.EngineState;
import com.dornevia.android.pa.interactivepersonalization.ipparent.IpStepsActivity;
import com.dornevia.android.pa.interactivepersonalization.ipparent.IpStepsViewModel;
import com.dornevia.magnify.R;

/**
 * Binding for activity_ip_parent: the toolbar, the progress bar (ip:updateProgress, a method of
 * IpStepsActivity, the activity the layout is set on, from the view model's engine state) and the
 * host of the steps. Dirty bits: 1 the engine state, 2 the view model, 4 full invalidation.
 */
public class IpParentBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views found by id rather than by binding tag, each with its slot number: the toolbar
        // goes to 2 and the navigation host to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.nav_host_fragment, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final ProgressBar ipProgressBar;

    @NonNull
    public final Toolbar toolbar;

    @Nullable
    private IpStepsViewModel mViewModel;

    private long mDirtyFlags = -1L;

    public IpParentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root 0, progress bar 1, toolbar 2 and navigation host 3. No field keeps the
        // navigation host.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private IpParentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field, id 0, for the engine-state LiveData.
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ipProgressBar = (ProgressBar) bindings[1];
        this.ipProgressBar.setTag(null);
        // The toolbar came from an id lookup, not a binding tag, so its tag is not cleared.
        this.toolbar = (Toolbar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-invalidation bit, and it is part of the 0x7 mask in executeBindings.
            mDirtyFlags = 0x4L;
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
            // Any object for id 12 that is not an IpStepsViewModel fails here with
            // ClassCastException.
            setViewModel((IpStepsViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable IpStepsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public IpStepsViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a value change (fieldId 0) of the engine-state LiveData sets a bit, here 1 << 0 =
        // 1.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    private <T> T observe(int localFieldId, @Nullable LiveData<T> liveData) {
        updateLiveDataRegistration(localFieldId, liveData);
        return liveData != null ? liveData.getValue() : null;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        IpStepsViewModel viewModel = mViewModel;
        // 0x7 covers all three bits, so any change rereads the state. For example, a new view
        // model (0x2) moves registration 0 to that model's LiveData.
        if ((dirtyFlags & 0x7L) != 0) {
            EngineState state = observe(0, viewModel != null ? viewModel.getEngineStateLive() : null);
            // A null state leaves the progress bar as it was. This happens with no view model, or
            // when the LiveData holds no value yet.
            if (state != null) {
                ((IpStepsActivity) getRoot().getContext()).updateProgress(this.ipProgressBar, state);
            }
        }
    }
}
