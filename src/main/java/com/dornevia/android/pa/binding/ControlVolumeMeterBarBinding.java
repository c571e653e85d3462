/*
 * Maps the volume meter bar layout into fields: the root LinearLayout, the low and high
 * ImageButtons, the VolumeControlSeekBar and the defaultValueTick view. It has no variables and
 * never rebinds. The public constructor has mapBindings fill a five-slot array, with slot 0 the
 * root and slots 1 to 4 found by id through sViewsWithIds. The private constructor then casts each
 * slot to its field.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevia.android.pa.controls.volumecontrol.VolumeControlSeekBar;
import com.dornevia.magnify.R;

/**
 * Binding for control_volume_meter_bar, the inside of VolumeMeterBarLayout: the step buttons on
 * either side of the seek bar and the default-volume tick over it. It has no variables.
 */
public class ControlVolumeMeterBarBinding extends LayoutOnlyBinding {

    /**
     * Null because the layout includes no other layouts; it is passed to mapBindings as such.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each value is the slot in bindings that the constructor casts, for example volumeHigh at
        // 4. The ids, the slots and the casts must stay in step, and the array size of 5 must
        // exceed the largest slot.
        sViewsWithIds.put(R.id.volumeLow, 1);
        sViewsWithIds.put(R.id.volumeControlSeekBar, 2);
        sViewsWithIds.put(R.id.defaultValueTick, 3);
        sViewsWithIds.put(R.id.volumeHigh, 4);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final ImageButton volumeLow;

    @NonNull
    public final VolumeControlSeekBar volumeControlSeekBar;

    @NonNull
    public final View defaultValueTick;

    @NonNull
    public final ImageButton volumeHigh;

    public ControlVolumeMeterBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ControlVolumeMeterBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root's tag is cleared; the four children are reached by id and their tags are
        // left unchanged.
        this.mboundView0.setTag(null);
        this.volumeLow = (ImageButton) bindings[1];
        this.volumeControlSeekBar = (VolumeControlSeekBar) bindings[2];
        this.defaultValueTick = (View) bindings[3];
        this.volumeHigh = (ImageButton) bindings[4];
    }

    /**
     * With attachToRoot false, root only supplies layout params.
     */
    @NonNull
    public static ControlVolumeMeterBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ControlVolumeMeterBarBinding>inflateInternal(inflater, R.layout.control_volume_meter_bar, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
