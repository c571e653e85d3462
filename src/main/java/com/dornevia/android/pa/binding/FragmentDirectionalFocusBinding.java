/*
 * Binds the directional focus screen to a DirectionalFocusViewModel through four LiveData slots:
 * the current program id, the current leaf connection state, and the left and right leaf-enabled
 * flags. A change in one LiveData arrives through onFieldChange as one dirty bit. executeBindings
 * then rereads and reapplies only that value, while a new view model or a full invalidation
 * rereads all four. Dirty bits are read and cleared under the binding's lock.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.dornevia.android.pa.controls.dialogs.directionalfocus.DirectionalFocusLeafs;
import com.dornevia.android.pa.controls.dialogs.directionalfocus.DirectionalFocusViewModel;
import com.dornevia.android.sdk.connection2.BinauralConnectionState;
import com.dornevia.magnify.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for fragment_directional_focus. The leafs show the focus of the current program
 * (focus:selectedFocus) and the connected sides (focus:connectionState); the left and right labels
 * fade with the view model's leaf states (focus:leafVisibility). The three adapters are methods of
 * DirectionalFocusFragment, reached through the binding component. Dirty bits: 1 the program key,
 * 2 the connection state, 4 the left leaf, 8 the right leaf, 0x10 the view model, 0x20 full
 * invalidation.
 */
public class FragmentDirectionalFocusBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 4 to 12 are views found by id; slots 1 to 3, the leafs view and the two side
        // labels, carry binding tags, like the root in slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.background, 4);
        sViewsWithIds.put(R.id.fadeOverlay, 5);
        sViewsWithIds.put(R.id.centeredView, 6);
        sViewsWithIds.put(R.id.directionalFocusLeafs2, 7);
        sViewsWithIds.put(R.id.frontFocus, 8);
        sViewsWithIds.put(R.id.directionTitle, 9);
        sViewsWithIds.put(R.id.backFocus, 10);
        sViewsWithIds.put(R.id.goToFirstProgram, 11);
        sViewsWithIds.put(R.id.directionalFocus, 12);
    }

    @NonNull
    private final FrameLayout mboundView0;

    @NonNull
    public final View background;

    @NonNull
    public final RelativeLayout fadeOverlay;

    @NonNull
    public final View centeredView;

    @NonNull
    public final View directionalFocusLeafs2;

    @NonNull
    public final DirectionalFocusLeafs directionalFocusLeafs;

    @NonNull
    public final TextView frontFocus;

    @NonNull
    public final TextView directionTitle;

    @NonNull
    public final TextView backFocus;

    @NonNull
    public final TextView leftFocus;

    @NonNull
    public final TextView rightFocus;

    @NonNull
    public final MaterialButton goToFirstProgram;

    @NonNull
    public final ImageView directionalFocus;

    @Nullable
    private DirectionalFocusViewModel mViewModel;

    private long mDirtyFlags = -1L;

    public FragmentDirectionalFocusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots: the root, the three bound views and nine id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private FragmentDirectionalFocusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observed local fields, one per LiveData slot 0 to 3, matching the range
        // onFieldChange accepts.
        super(bindingComponent, root, 4);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.directionalFocusLeafs = (DirectionalFocusLeafs) bindings[1];
        this.directionalFocusLeafs.setTag(null);
        this.leftFocus = (TextView) bindings[2];
        this.leftFocus.setTag(null);
        this.rightFocus = (TextView) bindings[3];
        this.rightFocus.setTag(null);
        this.background = (View) bindings[4];
        this.fadeOverlay = (RelativeLayout) bindings[5];
        this.centeredView = (View) bindings[6];
        this.directionalFocusLeafs2 = (View) bindings[7];
        this.frontFocus = (TextView) bindings[8];
        this.directionTitle = (TextView) bindings[9];
        this.backFocus = (TextView) bindings[10];
        this.goToFirstProgram = (MaterialButton) bindings[11];
        this.directionalFocus = (ImageView) bindings[12];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            setViewModel((DirectionalFocusViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable DirectionalFocusViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x10 is part of every mask in executeBindings, so a new view model rereads and
            // re-registers all four LiveData.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public DirectionalFocusViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0-3 are the program key, connection state, left and right LiveData; field id 0 is
        // a value change.
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 3) {
            // Other field ids and slots outside 0 to 3 request no rebind.
            return false;
        }
        synchronized (this) {
            // Slot n becomes bit 1 << n; for example slot 2, the left leaf, sets 0x4, which only
            // the 0x34 read and write test.
            mDirtyFlags |= 1L << localFieldId;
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
        DirectionalFocusViewModel viewModel = mViewModel;
        // Defaults hold when a value's bit is clean; each write below uses the same mask as its
        // read, so an unread default never reaches a view.
        int currentProgramId = 0;
        BinauralConnectionState currentLeaf = null;
        boolean leftEnabled = false;
        boolean rightEnabled = false;
        // 0x31 is the program key bit plus the view model and full-invalidation bits; the three
        // masks below follow the same pattern for bits 2, 4 and 8.
        if ((dirtyFlags & 0x31L) != 0) {
            // read viewModel.currentProgramId
            MutableLiveData<Integer> viewModelCurrentProgramId = viewModel != null ? viewModel.getCurrentProgramId() : null;
            // Registering observes this LiveData in slot 0 and replaces any earlier one; a null,
            // when there is no view model, just drops the slot's observer.
            updateLiveDataRegistration(0, viewModelCurrentProgramId);
            // safeUnbox turns a missing value into 0, so with no view model or no value yet the
            // leafs get program id 0.
            currentProgramId = ViewDataBinding.safeUnbox(viewModelCurrentProgramId != null ? viewModelCurrentProgramId.getValue() : null);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // read viewModel.currentLeaf
            MutableLiveData<BinauralConnectionState> viewModelCurrentLeaf = viewModel != null ? viewModel.getCurrentLeaf() : null;
            updateLiveDataRegistration(1, viewModelCurrentLeaf);
            // No unboxing here: a missing state stays null and is filtered out before the adapter
            // call.
            currentLeaf = viewModelCurrentLeaf != null ? viewModelCurrentLeaf.getValue() : null;
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // read viewModel.leftLeafEnabled
            MutableLiveData<Boolean> viewModelLeftLeafEnabled = viewModel != null ? viewModel.getLeftLeafEnabled() : null;
            updateLiveDataRegistration(2, viewModelLeftLeafEnabled);
            // A missing flag unboxes to false, so the left label is treated as disabled until the
            // LiveData holds a value.
            leftEnabled = ViewDataBinding.safeUnbox(viewModelLeftLeafEnabled != null ? viewModelLeftLeafEnabled.getValue() : null);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // read viewModel.rightLeafEnabled
            MutableLiveData<Boolean> viewModelRightLeafEnabled = viewModel != null ? viewModel.getRightLeafEnabled() : null;
            updateLiveDataRegistration(3, viewModelRightLeafEnabled);
            // Same for the right flag: null becomes false.
            rightEnabled = ViewDataBinding.safeUnbox(viewModelRightLeafEnabled != null ? viewModelRightLeafEnabled.getValue() : null);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Example: the program LiveData changes to 3, onFieldChange sets 0x1, and only this
            // call runs, with 3.
            this.mBindingComponent.getDirectionalFocusFragment().setSelectedFocus(this.directionalFocusLeafs, currentProgramId);
        }
        // The adapter takes no null: the leafs keep their state until the first value arrives.
        if ((dirtyFlags & 0x32L) != 0 && currentLeaf != null) {
            this.mBindingComponent.getDirectionalFocusFragment().setConnectionState(this.directionalFocusLeafs, currentLeaf);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // Both labels share one adapter; only the target view and its flag differ.
            this.mBindingComponent.getDirectionalFocusFragment().leafVisibility(this.leftFocus, leftEnabled);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            this.mBindingComponent.getDirectionalFocusFragment().leafVisibility(this.rightFocus, rightEnabled);
        }
    }

    @NonNull
    public static FragmentDirectionalFocusBinding inflate(@NonNull LayoutInflater inflater) {
        // Unattached inflation; the caller places the root view.
        return ViewDataBinding.<FragmentDirectionalFocusBinding>inflateInternal(inflater, R.layout.fragment_directional_focus, null, false, DataBindingUtil.getDefaultComponent());
    }
}
