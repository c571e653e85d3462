package com.dornevia.android.pa.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dornevia.android.pa.ui.consent.ConsentViewModel;

/**
 * What the bindings of the consent pages share (hand-written in the form the binding compiler
 * generates): each button of a page calls ConsentViewModel.onActionSelected with its own id, as
 * the layouts' {@code android:onClick="@{() -> viewModel.onActionSelected(R.id.…)}"} do.
 */
public abstract class ConsentPageBinding extends ViewDataBinding {

    @Nullable
    protected ConsentViewModel mViewModel;

    private final int[] actionIds;

    private long mDirtyFlags = -1L;

    protected ConsentPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, int... actionIds) {
        super(bindingComponent, root, 0);
        this.actionIds = actionIds;
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            setViewModel((ConsentViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable ConsentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public ConsentViewModel getViewModel() {
        return mViewModel;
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
        if ((dirtyFlags & 0x2L) != 0) {
            for (int id : actionIds) {
                getRoot().findViewById(id).setOnClickListener(v -> {
                    // With no view model the click does nothing.
                    if (mViewModel != null) {
                        mViewModel.onActionSelected(id);
                    }
                });
            }
        }
    }
}
