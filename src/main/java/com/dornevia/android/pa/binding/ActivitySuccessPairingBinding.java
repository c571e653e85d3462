/*
 * Keeps the success screen's title and body in step with two LiveData fields of the view model,
 * and routes the done button's click to completePairing. Changes arrive through onFieldChange,
 * which sets a dirty bit; executeBindings then reads only the LiveData whose bit, or the view
 * model or full-invalidation bit, is set, re-registers it and sets the text. The mask is read and
 * cleared under the lock, so a change that arrives during a rebind sets a fresh bit for the next
 * one.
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
import androidx.lifecycle.MutableLiveData;

import com.dornevia.android.pa.generated.callback.ClickListener;
import com.dornevia.android.pa.ui.inapppairing.success.SuccessPairingViewModel;
import com.dornevia.magnify.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for activity_success_pairing: title and body from the view model's string resources
 * (observed), and the button that completes the pairing. Dirty bits: 1 the title, 2 the body,
 * 4 the view model, 8 full invalidation.
 */
public class ActivitySuccessPairingBinding extends ViewDataBinding implements ClickListener.OnClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final TextView successTitle;

    @NonNull
    public final TextView successBody;

    @NonNull
    public final MaterialButton doneButton;

    @Nullable
    private SuccessPairingViewModel mViewModel;

    /**
     * One listener object, set on the button only on full invalidation; its click calls back
     * onClick with source id 1.
     */
    @Nullable
    private final View.OnClickListener mCallback1;

    private long mDirtyFlags = -1L;

    public ActivitySuccessPairingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root, title, body and button; no view has an id, so sViewsWithIds is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivitySuccessPairingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of LiveData slots, the title and the body.
        super(bindingComponent, root, 2);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.successTitle = (TextView) bindings[1];
        this.successTitle.setTag(null);
        this.successBody = (TextView) bindings[2];
        this.successBody.setTag(null);
        this.doneButton = (MaterialButton) bindings[3];
        this.doneButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-invalidation bit is set, but the 0xd and 0xe masks in executeBindings
            // include it, so both texts are read as well.
            mDirtyFlags = 0x8L;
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
            setViewModel((SuccessPairingViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable SuccessPairingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public SuccessPairingViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the title LiveData and slot 1 the body LiveData; field id 0 is a value change.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Example: a body change arrives as localFieldId 1 and sets 0x2, so only the body
            // branch in executeBindings runs.
            mDirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SuccessPairingViewModel viewModel = mViewModel;
        int titleTextId = 0;
        int bodyTextId = 0;
        // 0xd is the title 0x1, the view model 0x4 and full invalidation 0x8.
        if ((dirtyFlags & 0xdL) != 0) {
            // read viewModel.titleTextId
            MutableLiveData<Integer> viewModelTitleTextId = viewModel != null ? viewModel.getTitleTextId() : null;
            // Moves the slot 0 observer to the current LiveData, so after a new view model is set,
            // the old one's title no longer triggers rebinds.
            updateLiveDataRegistration(0, viewModelTitleTextId);
            // A null LiveData or a null value unboxes to 0.
            titleTextId = ViewDataBinding.safeUnbox(viewModelTitleTextId != null ? viewModelTitleTextId.getValue() : null);
        }
        // 0xe is the body 0x2, the view model 0x4 and full invalidation 0x8.
        if ((dirtyFlags & 0xeL) != 0) {
            // read viewModel.bodyTextId
            MutableLiveData<Integer> viewModelBodyTextId = viewModel != null ? viewModel.getBodyTextId() : null;
            updateLiveDataRegistration(1, viewModelBodyTextId);
            bodyTextId = ViewDataBinding.safeUnbox(viewModelBodyTextId != null ? viewModelBodyTextId.getValue() : null);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.doneButton.setOnClickListener(mCallback1);
        }
        // A zero id, from a missing view model, LiveData or value, leaves the current text as it
        // is.
        if ((dirtyFlags & 0xdL) != 0 && titleTextId != 0) {
            this.successTitle.setText(titleTextId);
        }
        if ((dirtyFlags & 0xeL) != 0 && bodyTextId != 0) {
            this.successBody.setText(bodyTextId);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // The view model is read at click time, so a click while none is set does nothing.
        SuccessPairingViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.completePairing();
        }
    }

    @NonNull
    public static ActivitySuccessPairingBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.<ActivitySuccessPairingBinding>inflateInternal(inflater, R.layout.activity_success_pairing, null, false, DataBindingUtil.getDefaultComponent());
    }
}
