/*
 * Keeps three text bubbles in step with the level LiveData of an EqualizerViewModel; the equalizer
 * control and presets list get nothing bound here. A level change marks its own dirty bit through
 * onFieldChange. executeBindings then refreshes only that bubble, re-registering its LiveData
 * through observe. A new view model or a full invalidation refreshes all three, and dirty bits are
 * snapshot and cleared under the binding's lock.
 */
package com.dornevia.android.pa.binding;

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
import androidx.recyclerview.widget.RecyclerView;
import com.dornevia.android.pa.controls.equalizer.EqualizerComponent;
import com.dornevia.android.pa.ui.equalizer.EqualizerViewModel;
import com.dornevia.magnify.R;

/**
 * Binding for fragment_equalizer: the band bubbles over the equalizer, which show the view model's bass, middle and
 * treble levels, the equalizer and the presets. Dirty bits: 1 bass, 2 middle, 4 treble, 8 the view model, 0x10 full
 * invalidation.
 */
public class FragmentEqualizerBinding extends ViewDataBinding {

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final LinearLayout guidelineView;

    @NonNull
    public final TextView bassBubble;

    @NonNull
    public final TextView middleBubble;

    @NonNull
    public final TextView trebleBubble;

    @NonNull
    public final EqualizerComponent equalizer;

    @NonNull
    public final RecyclerView presetsRecyclerView;

    @Nullable
    private EqualizerViewModel mViewModel;

    private long mDirtyFlags = -1L;

    public FragmentEqualizerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No includes and no id map: all seven views carry binding tags, which is why the
        // constructor clears the tag on each.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, null));
    }

    private FragmentEqualizerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed local fields: slots 0 to 2 for bass, middle and treble.
        super(bindingComponent, root, 3);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.guidelineView = (LinearLayout) bindings[1];
        this.guidelineView.setTag(null);
        this.bassBubble = (TextView) bindings[2];
        this.bassBubble.setTag(null);
        this.middleBubble = (TextView) bindings[3];
        this.middleBubble.setTag(null);
        this.trebleBubble = (TextView) bindings[4];
        this.trebleBubble.setTag(null);
        this.equalizer = (EqualizerComponent) bindings[5];
        this.equalizer.setTag(null);
        this.presetsRecyclerView = (RecyclerView) bindings[6];
        this.presetsRecyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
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
            setViewModel((EqualizerViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable EqualizerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 8 is part of the 0x18 test in executeBindings, so a new view model refreshes and
            // re-registers every bubble.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public EqualizerViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a change of the whole value, field id 0, is handled; other ids request no rebind.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Slot n maps to bit 1 << n: bass 0x1, middle 0x2, treble 0x4, the bits
            // executeBindings tests per bubble.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    private <T> T observe(int localFieldId, @Nullable LiveData<T> liveData) {
        // Registration comes before the read so the slot follows this exact LiveData, replacing
        // any earlier one; a null LiveData drops the slot's observer and yields null.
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
        EqualizerViewModel viewModel = mViewModel;
        // True for a new view model (0x8) or a full invalidation (0x10); either refreshes all
        // three bubbles.
        boolean model = (dirtyFlags & 0x18L) != 0;
        if (model || (dirtyFlags & 0x1L) != 0) {
            this.bassBubble.setText(String.valueOf(observe(0, viewModel != null ? viewModel.getBassLevel() : null)));
        }
        if (model || (dirtyFlags & 0x2L) != 0) {
            // Example: a new middle level arrives, onFieldChange(1, ...) sets 0x2, model is false,
            // and only this branch runs, writing the value's text form to middleBubble.
            this.middleBubble.setText(String.valueOf(observe(1, viewModel != null ? viewModel.getMiddleLevel() : null)));
        }
        if (model || (dirtyFlags & 0x4L) != 0) {
            this.trebleBubble.setText(String.valueOf(observe(2, viewModel != null ? viewModel.getTrebleLevel() : null)));
        }
    }

    @NonNull
    public static FragmentEqualizerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates unattached; the caller adds the root to its container.
        return ViewDataBinding.<FragmentEqualizerBinding>inflateInternal(inflater, R.layout.fragment_equalizer, null, false, DataBindingUtil.getDefaultComponent());
    }
}
