/*
 * Binds the right/left volume layout to a RightLeftVolumeViewModel through four observed LiveData
 * values and two listener lambdas. setViewModel or invalidateAll marks the model as dirty. The
 * next executeBindings then registers all four LiveData at local ids 0 to 3 and pushes every value
 * into the views. After that, a change in one LiveData reaches onFieldChange, which sets only that
 * id's bit, so the following pass updates just the matching view. The volume bars report user
 * steps back through lambdas that add the side before calling the view model.
 */
package com.dornevia.android.pa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import com.dornevia.android.pa.controls.volumecontrol.VolumeMeterBarLayout;
import com.dornevia.android.pa.ui.rightleftvolume.RightLeftVolumeViewModel;
import com.dornevia.android.sdk.connection2.Side;
import com.dornevia.magnify.R;

/**
 * Binding for fragment_right_left_volume: a volume bar per side, each up to the program's highest step and at its
 * side's volume, telling the view model of the steps the user takes on it, and the right bar's title. Dirty bits:
 * 1 the highest step, 2 the left volume, 4 the right volume, 8 the title, 0x10 the view model, 0x20 full invalidation.
 */
public class FragmentRightLeftVolumeBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout volumeLayout;

    @NonNull
    public final LinearLayout leftRightGuidelineView;

    @NonNull
    public final VolumeMeterBarLayout leftVolumeBar;

    @NonNull
    public final TextView rightTitle;

    @NonNull
    public final VolumeMeterBarLayout rightVolumeBar;

    @Nullable
    private RightLeftVolumeViewModel mViewModel;

    private long mDirtyFlags = -1L;

    public FragmentRightLeftVolumeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private FragmentRightLeftVolumeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local field slots, one per observed LiveData; their ids 0 to 3 are also the shifts
        // for the dirty bits in onFieldChange.
        super(bindingComponent, root, 4);
        this.volumeLayout = (LinearLayout) bindings[0];
        this.volumeLayout.setTag(null);
        this.leftRightGuidelineView = (LinearLayout) bindings[1];
        this.leftRightGuidelineView.setTag(null);
        this.leftVolumeBar = (VolumeMeterBarLayout) bindings[2];
        this.leftVolumeBar.setTag(null);
        this.rightTitle = (TextView) bindings[3];
        this.rightTitle.setTag(null);
        this.rightVolumeBar = (VolumeMeterBarLayout) bindings[4];
        this.rightVolumeBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-invalidation bit, which executeBindings treats the same as a new
            // view model.
            mDirtyFlags = 0x20L;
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
            setViewModel((RightLeftVolumeViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable RightLeftVolumeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public RightLeftVolumeViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only fieldId 0 is acted on; any other property id is ignored and no rebind is requested.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // For example, local id 2 (the right volume) sets 1 << 2 = 4, the right-volume bit, so
            // only that bar is updated next pass.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    private <T> T observe(int localFieldId, @Nullable LiveData<T> liveData) {
        // Moves this slot's observer to the given LiveData, so a new view model's data replaces
        // the old one and a null one drops it.
        updateLiveDataRegistration(localFieldId, liveData);
        // A null LiveData or one with no value yet gives null, which the callers unbox to 0 or
        // skip.
        return liveData != null ? liveData.getValue() : null;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RightLeftVolumeViewModel viewModel = mViewModel;
        // 0x30 joins the view-model bit and the full-invalidation bit; either one forces every
        // block below to run.
        boolean model = (dirtyFlags & 0x30L) != 0;
        if (model) {
            // The lambdas capture this pass's view model and keep calling it until the next
            // model-level pass replaces them; with no view model the listeners are cleared.
            this.leftVolumeBar.setVolumeChangeListener(viewModel == null ? null
                    : (value, isFinal) -> viewModel.onVolumeChanged(Side.LEFT, value, isFinal));
            this.rightVolumeBar.setVolumeChangeListener(viewModel == null ? null
                    : (value, isFinal) -> viewModel.onVolumeChanged(Side.RIGHT, value, isFinal));
        }
        if (model || (dirtyFlags & 0x1L) != 0) {
            // safeUnbox turns a missing value into 0, so both bars get a maximum of 0 until the
            // program's value arrives; both share this one maximum.
            int max = safeUnbox(observe(0, viewModel != null ? viewModel.getDefaultProgram() : null));
            this.leftVolumeBar.setMaxValue(max);
            this.rightVolumeBar.setMaxValue(max);
        }
        if (model || (dirtyFlags & 0x2L) != 0) {
            // Left and right use separate slots, so a change on one side rebinds only that bar.
            this.leftVolumeBar.setCurrentValue(safeUnbox(observe(1, viewModel != null ? viewModel.getLeftVolumeLive() : null)));
        }
        if (model || (dirtyFlags & 0x4L) != 0) {
            this.rightVolumeBar.setCurrentValue(safeUnbox(observe(2, viewModel != null ? viewModel.getRightVolumeLive() : null)));
        }
        if (model || (dirtyFlags & 0x8L) != 0) {
            Integer title = observe(3, viewModel != null ? viewModel.getTitle() : null);
            // A null title leaves the previous text in place; a non-null one is passed to
            // setText(int), which reads it as a string resource id.
            if (title != null) {
                this.rightTitle.setText(title);
            }
        }
    }

    @NonNull
    public static FragmentRightLeftVolumeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached; the caller adds the root view to its
        // container.
        return ViewDataBinding.<FragmentRightLeftVolumeBinding>inflateInternal(inflater, R.layout.fragment_right_left_volume, null, false, DataBindingUtil.getDefaultComponent());
    }
}
