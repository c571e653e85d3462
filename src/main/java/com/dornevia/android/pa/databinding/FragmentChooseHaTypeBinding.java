/*
 * Binds the choose-hearing-aid-type layout to an InAppPairingViewModel. The constructor maps four
 * views (the root, the included toolbar and two buttons), creates one ClickListener per button
 * with ids 1 and 2, and marks everything dirty. executeBindings attaches those listeners only on a
 * full invalidation, because they read the view model at click time rather than at bind time. A
 * click goes through onClick, which dispatches on the source id. The toolbar's binding is
 * invalidated, checked and executed along with this one.
 */
package com.dornevia.android.pa.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import com.dornevia.android.pa.binding.LayoutToolbarBinding;
import com.dornevia.android.pa.generated.callback.ClickListener;
import com.dornevia.android.pa.ui.inapppairing.InAppPairingViewModel;
import com.dornevia.magnify.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for fragment_choose_ha_type: the toolbar (include layout_toolbar) and one button per hearing-aid type, rechargeable or with batteries. Dirty bits: 1 the view model, 2 full invalidation.
 */
public class FragmentChooseHaTypeBinding extends ViewDataBinding implements ClickListener.OnClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    static {
        // Four bound slots: the toolbar include sits under root index 0 and fills slot 1 with
        // layout_toolbar.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {"layout_toolbar"}, new int[] {1}, new int[] {R.layout.layout_toolbar});
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final LayoutToolbarBinding toolbarView;

    @NonNull
    public final MaterialButton rechargeableButton;

    @NonNull
    public final MaterialButton batteriesButton;

    @Nullable
    private InAppPairingViewModel mViewModel;

    @NonNull
    private final View.OnClickListener mCallback1;
    @NonNull
    private final View.OnClickListener mCallback2;

    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to the
     * full-invalidation bit.
     */
    private long mDirtyFlags = -1L;

    public FragmentChooseHaTypeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentChooseHaTypeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbarView = (LayoutToolbarBinding) bindings[1];
        setContainedBinding(this.toolbarView);
        this.rechargeableButton = (MaterialButton) bindings[2];
        this.rechargeableButton.setTag(null);
        this.batteriesButton = (MaterialButton) bindings[3];
        this.batteriesButton.setTag(null);
        setRootTag(root);
        // The ids 1 and 2 passed here are the sourceId values onClick switches on, so the two
        // places must stay in step.
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        // Schedules the first bind, which attaches the two button listeners created just above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Also reports pending work in the included toolbar, so a caller waiting on bindings waits
        // for the toolbar too.
        return toolbarView.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 12 is the binding variable id of the view model
        if (12 == variableId) {
            // A value of another type throws ClassCastException here instead of returning false.
            setViewModel((InAppPairingViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable InAppPairingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // executeBindings never tests bit 1, so a new view model needs no rebind; the next
            // click simply reads the new mViewModel.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public InAppPairingViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Because the bits are cleared under the lock, a change made while this pass runs sets
            // fresh bits and is handled by the next pass.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.rechargeableButton.setOnClickListener(mCallback1);
            this.batteriesButton.setOnClickListener(mCallback2);
        }
        // The toolbar binds in the same pass, after this layout's own views.
        executeBindingsOn(toolbarView);
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        InAppPairingViewModel viewModel = mViewModel;
        // Clicks that arrive before a view model is set are dropped.
        if (viewModel == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                viewModel.toggleChargerInstruction();
                break;
            case 2:
                viewModel.showBatteryInstructions();
                break;
        }
    }

    @NonNull
    public static FragmentChooseHaTypeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached; the caller adds the root view to its
        // container.
        return ViewDataBinding.<FragmentChooseHaTypeBinding>inflateInternal(inflater, R.layout.fragment_choose_ha_type, null, false, DataBindingUtil.getDefaultComponent());
    }
}
