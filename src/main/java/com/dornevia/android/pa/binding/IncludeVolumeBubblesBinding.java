/*
 * Keeps three volume bubbles in step with LiveData values of a HomeViewModel. Setting the view
 * model, or a change in an observed LiveData, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears the flags under the lock. It updates only the parts whose
 * bits are set, and it re-registers each LiveData it reads under local ids 0 to 4. Visibility goes
 * through the binding component's home fragment and is skipped when no component was given.
 */
package com.dornevia.android.pa.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.dornevia.android.pa.ui.home.HomeViewModel;
import com.dornevia.ui.catalog.components.WadsVolumeBubble;

/**
 * Binding for include_volume_bubbles: the left, combined and right volume bubbles with the mute
 * state, shown while the view model says so (adapter home:bubbleVisibility of the hosting
 * HomeFragment). Dirty bits: 1 left volume, 2 right volume, 4 combined volume, 8 mute,
 * 16 visibility, 32 the view model, 64 full invalidation.
 */
public class IncludeVolumeBubblesBinding extends ViewDataBinding {

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final WadsVolumeBubble volumeLeft;

    @NonNull
    public final WadsVolumeBubble volumeCenter;

    @NonNull
    public final WadsVolumeBubble volumeRight;

    @Nullable
    private HomeViewModel mHomeViewModel;

    /**
     * Starts at -1, every bit set, until the constructor's invalidateAll replaces it with 0x40.
     */
    private long mDirtyFlags = -1L;

    public IncludeVolumeBubblesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root and the three bubbles.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private IncludeVolumeBubblesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five observable local fields, ids 0 to 4, match the five observe calls in
        // executeBindings.
        super(bindingComponent, root, 5);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.volumeLeft = (WadsVolumeBubble) bindings[1];
        this.volumeLeft.setTag(null);
        this.volumeCenter = (WadsVolumeBubble) bindings[2];
        this.volumeCenter.setTag(null);
        this.volumeRight = (WadsVolumeBubble) bindings[3];
        this.volumeRight.setTag(null);
        // setRootTag links the root back to this binding, and invalidateAll schedules the first
        // full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is the full-invalidation bit, and executeBindings treats it like a new view
            // model.
            mDirtyFlags = 0x40L;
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
        // 5 is the binding variable id of homeViewModel
        if (5 == variableId) {
            // Any object for id 5 that is not a HomeViewModel fails here with ClassCastException.
            setHomeViewModel((HomeViewModel) variable);
            return true;
        }
        return false;
    }

    public void setHomeViewModel(@Nullable HomeViewModel homeViewModel) {
        this.mHomeViewModel = homeViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        // Bit 0x20 makes the next rebind refresh every part against the new model and move each
        // registration to its LiveData.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only fieldId 0, the value change a LiveData reports, dirties a part. The local id picks
        // the bit: for example, id 3 (mute) sets 1 << 3 = 8.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    private <T> T observe(int localFieldId, @Nullable LiveData<T> liveData) {
        // Registering replaces the LiveData held at this id. With null, no value is read and null
        // is returned.
        updateLiveDataRegistration(localFieldId, liveData);
        return liveData != null ? liveData.getValue() : null;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are read and cleared under the lock. A change that arrives during the bind
            // sets a fresh bit and causes another pass, so it is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HomeViewModel viewModel = mHomeViewModel;
        // A set 0x20 or 0x40 bit forces every part below. For example, flags 0x20 update all three
        // volumes, the mute state and the visibility.
        boolean all = (dirtyFlags & 0x60L) != 0;
        if (all || (dirtyFlags & 0x1L) != 0) {
            // safeUnbox turns a null value, for instance when there is no view model yet, into
            // zero.
            this.volumeLeft.setVolume(safeUnbox(observe(0, viewModel != null ? viewModel.getLeftProgram() : null)));
        }
        if (all || (dirtyFlags & 0x2L) != 0) {
            this.volumeRight.setVolume(safeUnbox(observe(1, viewModel != null ? viewModel.getRightProgram() : null)));
        }
        if (all || (dirtyFlags & 0x4L) != 0) {
            this.volumeCenter.setVolume(safeUnbox(observe(2, viewModel != null ? viewModel.getCombinedVolume() : null)));
        }
        if (all || (dirtyFlags & 0x8L) != 0) {
            // One mute value is applied to all three bubbles.
            boolean muted = safeUnbox(observe(3, viewModel != null ? viewModel.getCombinedMute() : null));
            this.volumeLeft.setMuted(muted);
            this.volumeCenter.setMuted(muted);
            this.volumeRight.setMuted(muted);
        }
        // Without a binding component this part is skipped, and local id 4 is not registered on
        // any LiveData.
        if ((all || (dirtyFlags & 0x10L) != 0) && mBindingComponent != null) {
            // The same visibility value is handed to the fragment's adapter once per bubble.
            int visibility = safeUnbox(observe(4, viewModel != null ? viewModel.getVolumeBubbleVisible() : null));
            this.mBindingComponent.getHomeFragment().setBubbleVisibility(this.volumeLeft, visibility);
            this.mBindingComponent.getHomeFragment().setBubbleVisibility(this.volumeCenter, visibility);
            this.mBindingComponent.getHomeFragment().setBubbleVisibility(this.volumeRight, visibility);
        }
    }
}
