/*
 * Drives the search tab from five LiveData fields of the find view model and sends the two side
 * buttons' clicks back to it. A LiveData change sets the bit 1 << slot through onFieldChange;
 * executeBindings then runs only the branches whose masks include that bit, the view model bit
 * 0x20 or the full bit 0x40, re-registering each LiveData it reads. The included searching view
 * has its own binding, which shares invalidation, pending checks, lifecycle owner and execution
 * with this one, so callers treat the pair as one.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import com.dornevia.android.pa.controls.beacon.BeaconView;
import com.dornevia.android.pa.controls.beacon.ProximityProgressBar;
import com.dornevia.android.pa.generated.callback.ClickListener;
import com.dornevia.android.pa.ui.findmyha.FindMyHaViewModel;
import com.dornevia.magnify.R;

/**
 * Binding for fragment_beacon_mode, the search tab: the hint of the selected side and its
 * proximity (viewModel.hintText through SearchHaFragment's searchHa:proximityText, reached through
 * the binding component), the beacon, the searching view (include dialog_searching_for_your_ha),
 * the proximity bar and the left and right buttons (shown by viewModel.leftVisible/rightVisible,
 * activated for the selected side by leftEnabled3/rightEnabled3, selectLeft()/selectRight() on
 * click). Dirty bits: 1 hintText, 2 leftVisible, 4 rightVisible, 8 leftEnabled3, 16
 * rightEnabled3, 32 the view model, 64 full invalidation.
 */
public class BeaconModeBinding extends ViewDataBinding implements ClickListener.OnClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 8 slots: the root, the text, two buttons, the frame holding the include, the include's
        // binding, the beacon and the bar.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The include sits in slot 4's frame and its binding fills slot 5.
        sIncludes.setIncludes(4, new String[] {"dialog_searching_for_your_ha"}, new int[] {5},
                new int[] {R.layout.dialog_searching_for_your_ha});
        sViewsWithIds = new SparseIntArray();
        // The beacon and the bar are reached only by id, so they take the slots after the include.
        sViewsWithIds.put(R.id.beaconViewWithHa, 6);
        sViewsWithIds.put(R.id.proximityProgress, 7);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    private final FrameLayout mboundView4;

    @NonNull
    public final TextView proximityText;

    @NonNull
    public final Button leftButton;

    @NonNull
    public final Button rightButton;

    @NonNull
    public final DialogSearchingForYourHaBinding seachForYourHa;

    @NonNull
    public final BeaconView beaconViewWithHa;

    @NonNull
    public final ProximityProgressBar proximityProgress;

    @Nullable
    private FindMyHaViewModel mViewModel;

    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;

    private long mDirtyFlags = -1L;

    public BeaconModeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private BeaconModeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 LiveData slots, 0 to 4, one for each observed view model field.
        super(bindingComponent, root, 5);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.proximityText = (TextView) bindings[1];
        this.proximityText.setTag(null);
        this.leftButton = (Button) bindings[2];
        this.leftButton.setTag(null);
        this.rightButton = (Button) bindings[3];
        this.rightButton.setTag(null);
        this.mboundView4 = (FrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.seachForYourHa = (DialogSearchingForYourHaBinding) bindings[5];
        // Registers the include as a child binding so it rebinds along with this one.
        setContainedBinding(this.seachForYourHa);
        this.beaconViewWithHa = (BeaconView) bindings[6];
        this.proximityProgress = (ProximityProgressBar) bindings[7];
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x40 is set, but every branch mask in executeBindings contains it, so all five
            // fields are read and the click listeners set.
            mDirtyFlags = 0x40L;
        }
        // The include keeps its own mask, so it is invalidated separately.
        seachForYourHa.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending here.
        return seachForYourHa.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 12 is the binding variable id of the view model
        if (12 == variableId) {
            setViewModel((FindMyHaViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable FindMyHaViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public FindMyHaViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the include's LiveData is observed under the same lifecycle.
        seachForYourHa.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Slot n sets bit 1 << n, so slots 0 to 4 give 0x1 to 0x10; for example rightEnabled3
            // in slot 4 sets 0x10, which only the 0x70 branch tests.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    private <T> T observe(int localFieldId, @Nullable LiveData<T> liveData) {
        updateLiveDataRegistration(localFieldId, liveData);
        // Registers the LiveData in that slot, replacing the one there before, and returns its
        // current value, or null when there is no LiveData.
        return liveData != null ? liveData.getValue() : null;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FindMyHaViewModel viewModel = mViewModel;
        // 0x61 is hintText, the view model and full invalidation. The hint goes to the search
        // fragment that the binding component supplies; without a component slot 0 is never
        // registered, so hint changes are not observed.
        if (((dirtyFlags & 0x61L) != 0) && mBindingComponent != null) {
            int[] hint = observe(0, viewModel != null ? viewModel.getHintText() : null);
            // A null hint leaves the text as it is.
            if (hint != null) {
                this.mBindingComponent.getSearchHaFragment().setProximityText(this.proximityText, hint);
            }
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // A missing value unboxes to false, which hides the button while keeping its space.
            boolean visible = safeUnbox(observe(1, viewModel != null ? viewModel.getLeftVisible() : null));
            this.leftButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            boolean visible = safeUnbox(observe(2, viewModel != null ? viewModel.getRightVisible() : null));
            this.rightButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // 0x68 is leftEnabled3, the view model and full invalidation; activation marks the
            // selected side, and a missing value gives false.
            this.leftButton.setActivated(safeUnbox(observe(3, viewModel != null ? viewModel.getLeftEnabled3() : null)));
        }
        if ((dirtyFlags & 0x70L) != 0) {
            this.rightButton.setActivated(safeUnbox(observe(4, viewModel != null ? viewModel.getRightEnabled3() : null)));
        }
        // The listeners are set only on full invalidation, which the constructor triggers once.
        if ((dirtyFlags & 0x40L) != 0) {
            this.leftButton.setOnClickListener(mCallback1);
            this.rightButton.setOnClickListener(mCallback2);
        }
        // Runs the include's pending bindings after this binding's own.
        executeBindingsOn(seachForYourHa);
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        FindMyHaViewModel viewModel = mViewModel;
        if (viewModel == null) {
            return;
        }
        // Source id 1 is the left button's listener; any other id, here 2, means the right.
        if (sourceId == 1) {
            viewModel.selectLeft();
        } else {
            viewModel.selectRight();
        }
    }
}
