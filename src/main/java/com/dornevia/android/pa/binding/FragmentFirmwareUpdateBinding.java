/*
 * Shows firmware update progress for two sides, each as a ProgressBar and a percentage TextView,
 * by observing two Integer LiveData values of FirmwareUpdateViewModel. Either setViewModel or a
 * LiveData change marks a dirty bit and requests a rebind. executeBindings then takes and clears
 * the bits under the lock, re-registers the LiveData for each affected side, and writes that
 * side's bar and text. The two sides are handled independently, so a change on one side redraws
 * only that side, unless the view model changed or everything was invalidated.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.dornevia.android.pa.pafirmwareupdate.FirmwareUpdateViewModel;
import com.dornevia.magnify.R;

/**
 * Binding for fragment_firmware_update: each side's progress bar and percentage from the view
 * model's left (batteryProgress) and right (updateProgress) progress, observed. Dirty bits: 1 the
 * left progress, 2 the right progress, 4 the view model, 8 full invalidation.
 */
public class FragmentFirmwareUpdateBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final ProgressBar firmwareUpdateBarLeft;

    @NonNull
    public final TextView textViewLeftProgress;

    @NonNull
    public final ProgressBar firmwareUpdateBarRight;

    @NonNull
    public final TextView textViewRightProgress;

    @Nullable
    private FirmwareUpdateViewModel mViewModel;

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with the
     * full-invalidation bit.
     */
    private long mDirtyFlags = -1L;

    public FragmentFirmwareUpdateBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentFirmwareUpdateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observer slots, 0 for the left LiveData and 1 for the right, as used
        // by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 2);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.firmwareUpdateBarLeft = (ProgressBar) bindings[1];
        this.firmwareUpdateBarLeft.setTag(null);
        this.textViewLeftProgress = (TextView) bindings[2];
        this.textViewLeftProgress.setTag(null);
        this.firmwareUpdateBarRight = (ProgressBar) bindings[3];
        this.firmwareUpdateBarRight.setTag(null);
        this.textViewRightProgress = (TextView) bindings[4];
        this.textViewRightProgress.setTag(null);
        setRootTag(root);
        // Queues the first pass so both bars and texts get values even before a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed, because bit 8 is part of both side masks and already
            // forces both sides to redraw.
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
            setViewModel((FirmwareUpdateViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable FirmwareUpdateViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public FirmwareUpdateViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the left progress LiveData and slot 1 the right one; field id 0 is a value change.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Any slot other than 0 counts as the right side; only slots 0 and 1 are ever
            // registered in executeBindings.
            mDirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a change that arrives while the views are
            // being written sets a bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FirmwareUpdateViewModel viewModel = mViewModel;
        // 0xd is 1|4|8: the left LiveData, the view model, or a full invalidation. For example,
        // flags of 0x2 alone skip this block and redraw only the right side.
        if ((dirtyFlags & 0xdL) != 0) {
            // read viewModel.batteryProgress, the left side's progress
            LiveData<Integer> left = viewModel != null ? viewModel.getBatteryProgress() : null;
            // Moves slot 0 onto the current LiveData, or clears it when there is no view model.
            // Updates reach the UI only while a lifecycle owner is set on the binding.
            updateLiveDataRegistration(0, left);
            // safeUnbox turns a missing value into 0, so with no view model the bar reads 0 and
            // the text reads "0%". A value of 42 gives progress 42 and "42%".
            int leftProgress = ViewDataBinding.safeUnbox(left != null ? left.getValue() : null);
            this.firmwareUpdateBarLeft.setProgress(leftProgress);
            TextViewBindingAdapter.setText(this.textViewLeftProgress, leftProgress + "%");
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // read viewModel.updateProgress, the right side's progress
            LiveData<Integer> right = viewModel != null ? viewModel.getUpdateProgress() : null;
            updateLiveDataRegistration(1, right);
            int rightProgress = ViewDataBinding.safeUnbox(right != null ? right.getValue() : null);
            this.firmwareUpdateBarRight.setProgress(rightProgress);
            TextViewBindingAdapter.setText(this.textViewRightProgress, rightProgress + "%");
        }
    }

    @NonNull
    public static FragmentFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.<FragmentFirmwareUpdateBinding>inflateInternal(inflater, R.layout.fragment_firmware_update, null, false, DataBindingUtil.getDefaultComponent());
    }
}
