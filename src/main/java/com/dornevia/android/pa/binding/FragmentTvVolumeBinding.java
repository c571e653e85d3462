/*
 * Connects a view model to a volume bar and a switch. Setters and LiveData callbacks set dirty
 * bits under the binding's lock, and requestRebind schedules executeBindings, which takes and
 * clears the bits and pushes only the changed values into the views. Each LiveData is registered
 * through observe under a local field id, and onFieldChange turns a change of id n into bit 1 <<
 * n, so the three LiveData map to bits 1, 2 and 4. The bar's and the switch's listeners carry user
 * input back to the view model.
 */
package com.dornevia.android.pa.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import com.dornevia.android.pa.controls.volumecontrol.VolumeMeterBarLayout;
import com.dornevia.android.pa.ui.tvvolume.TvVolumeViewModel;
import com.dornevia.magnify.R;

/**
 * Binding for fragment_tv_volume: the TV volume bar, up to the program's highest step and at the louder side's
 * volume, which sets the view model's volume, and the switch of the hearing aids' microphones (sound-in), on while
 * they are heard, which toggles them. Dirty bits: 1 the highest step, 2 the volume, 4 sound-in, 8 the view model,
 * 0x10 full invalidation.
 */
public class FragmentTvVolumeBinding extends ViewDataBinding {

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final LinearLayout guidelineViewTvVolume;

    @NonNull
    public final VolumeMeterBarLayout tvVolumeBar;

    @NonNull
    public final SwitchCompat soundInSwitch;

    @Nullable
    private TvVolumeViewModel mViewModel;

    /**
     * Starts with all bits set; the constructor's invalidateAll narrows it to the
     * full-invalidation bit before any binding runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentTvVolumeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four views are collected by their layout tags, as no include map or id map is passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private FragmentTvVolumeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable slots, matching the observe ids 0 to 2 used in
        // executeBindings.
        super(bindingComponent, root, 3);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.guidelineViewTvVolume = (LinearLayout) bindings[1];
        this.guidelineViewTvVolume.setTag(null);
        this.tvVolumeBar = (VolumeMeterBarLayout) bindings[2];
        this.tvVolumeBar.setTag(null);
        this.soundInSwitch = (SwitchCompat) bindings[3];
        this.soundInSwitch.setTag(null);
        // Marks the root as belonging to this binding; invalidateAll then queues the first full
        // bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the bits rather than ORing them: full invalidation covers any other pending
            // bit, since executeBindings treats 0x10 like a new view model.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any dirty-bit set until the next executeBindings, which clears the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 12 is the binding variable id of the view model
        if (12 == variableId) {
            setViewModel((TvVolumeViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable TvVolumeViewModel ViewModel) {
        // Stored before the bit is set, so a rebind that runs after the bit sees the new model;
        // null is allowed and makes every bound value fall back to 0 or false.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        // Tells observers of this binding that variable 12 changed; requestRebind then schedules
        // executeBindings instead of running it now.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public TvVolumeViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a change of the LiveData value itself (field id 0) dirties a slot; other field ids
        // are ignored and report no change.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Slot n maps to bit 1 << n; for example, a volume emission on slot 1 sets 0x2 and the
            // next pass updates only the bar's current value.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    private <T> T observe(int localFieldId, @Nullable LiveData<T> liveData) {
        // Moves slot localFieldId to this LiveData so its later emissions reach onFieldChange;
        // with null the slot is left without a source and null is returned.
        updateLiveDataRegistration(localFieldId, liveData);
        return liveData != null ? liveData.getValue() : null;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so bits set while binding runs are kept
            // for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TvVolumeViewModel viewModel = mViewModel;
        // True for a new view model (0x8) or full invalidation (0x10). Every block below also runs
        // then, because each LiveData must be read and registered again from the new model.
        boolean model = (dirtyFlags & 0x18L) != 0;
        if (model) {
            // Listeners are rebuilt only with the model; each one captures the model current at
            // binding time, so a null model removes them.
            this.tvVolumeBar.setVolumeChangeListener(viewModel == null ? null : viewModel::setVolume);
            this.soundInSwitch.setOnClickListener(viewModel == null ? null : v -> viewModel.toggleSoundIn());
        }
        if (model || (dirtyFlags & 0x1L) != 0) {
            // safeUnbox turns a null model or an unset LiveData into 0; for example, with no view
            // model the bar gets maximum 0 and value 0.
            this.tvVolumeBar.setMaxValue(safeUnbox(observe(0, viewModel != null ? viewModel.getDefaultProgram() : null)));
        }
        if (model || (dirtyFlags & 0x2L) != 0) {
            this.tvVolumeBar.setCurrentValue(safeUnbox(observe(1, viewModel != null ? viewModel.getVolumeMax() : null)));
        }
        if (model || (dirtyFlags & 0x4L) != 0) {
            // A null value leaves the switch unchecked.
            this.soundInSwitch.setChecked(safeUnbox(observe(2, viewModel != null ? viewModel.getSoundInEnabled() : null)));
        }
    }

    @NonNull
    public static FragmentTvVolumeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, using the default binding component.
        return ViewDataBinding.<FragmentTvVolumeBinding>inflateInternal(inflater, R.layout.fragment_tv_volume, null, false, DataBindingUtil.getDefaultComponent());
    }
}
