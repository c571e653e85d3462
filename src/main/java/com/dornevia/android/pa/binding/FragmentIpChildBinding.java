/*
 * Holds the views of one A/B comparison step and keeps the rating bar's position in step with a
 * LiveData on the view model. Setters and LiveData callbacks only OR bits into mDirtyFlags and
 * call requestRebind. executeBindings later takes and clears those bits under the lock. For any
 * set bit it re-reads preferredProgress, re-registers its observer in local slot 0 and moves the
 * seek bar. Only the seek bar is written; the other views and the six included bindings are just
 * exposed as fields.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import com.dornevia.android.pa.interactivepersonalization.ipparent.IpStepsViewModel;
import com.dornevia.magnify.R;

/**
 * Binding for fragment_ip_child, one A/B comparison: the sound wave, the A and B buttons with the
 * marks under them, the label and message, the rating bar (its position follows the view model's
 * preferredProgress), the next button, the rating spinner and the place of the progress overlay.
 * The included layouts are bound through their own bindings. Dirty bits: 1 the preferred progress,
 * 2 the view model, 4 full invalidation.
 */
public class FragmentIpChildBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the array that mapBindings fills. Slot 0 is the root and slot
        // 1, the seek bar, has no entry here, so the array needs 12 entries for slots 0 to 11.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ipProfileLabel, 2);
        sViewsWithIds.put(R.id.ipMessage, 3);
        sViewsWithIds.put(R.id.ipNextButton, 4);
        sViewsWithIds.put(R.id.ipProgressContainer, 5);
        sViewsWithIds.put(R.id.soundProfileA, 6);
        sViewsWithIds.put(R.id.soundProfileB, 7);
        sViewsWithIds.put(R.id.soundASelected, 8);
        sViewsWithIds.put(R.id.soundBSelected, 9);
        sViewsWithIds.put(R.id.ipSoundWave, 10);
        sViewsWithIds.put(R.id.ipSpinner, 11);
    }

    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final SeekBar ipPreferredSoundProfileSeekbar;
    @NonNull
    public final TextView ipProfileLabel;
    @NonNull
    public final TextView ipMessage;
    @NonNull
    public final Button ipNextButton;
    @NonNull
    public final FrameLayout ipProgressContainer;
    @NonNull
    public final IncludeIpSoundProfileABinding soundProfileA;
    @NonNull
    public final IncludeIpSoundProfileBBinding soundProfileB;
    @NonNull
    public final IncludeIpSoundASelectedViewBinding soundASelected;
    @NonNull
    public final IncludeIpSoundBSelectedViewBinding soundBSelected;
    @NonNull
    public final IncludeIpSoundWaveViewBinding ipSoundWave;
    @NonNull
    public final IncludeIpSpinnerViewBinding ipSpinner;

    @Nullable
    private IpStepsViewModel mViewModel;

    /**
     * Starts with every bit set, so the binding reads as pending until the constructor's
     * invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public FragmentIpChildBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private FragmentIpChildBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observable slot, local field 0, which holds the
        // preferredProgress LiveData.
        super(bindingComponent, root, 1);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ipPreferredSoundProfileSeekbar = (SeekBar) bindings[1];
        this.ipPreferredSoundProfileSeekbar.setTag(null);
        this.ipProfileLabel = (TextView) bindings[2];
        this.ipMessage = (TextView) bindings[3];
        this.ipNextButton = (Button) bindings[4];
        this.ipProgressContainer = (FrameLayout) bindings[5];
        // Slots 6 to 11 each hold the root view of an included layout. DataBindingUtil.bind turns
        // each into that layout's own binding, and setContainedBinding below links each one to
        // this binding as its container.
        this.soundProfileA = DataBindingUtil.bind((View) bindings[6]);
        this.soundProfileB = DataBindingUtil.bind((View) bindings[7]);
        this.soundASelected = DataBindingUtil.bind((View) bindings[8]);
        this.soundBSelected = DataBindingUtil.bind((View) bindings[9]);
        this.ipSoundWave = DataBindingUtil.bind((View) bindings[10]);
        this.ipSpinner = DataBindingUtil.bind((View) bindings[11]);
        setContainedBinding(this.soundProfileA);
        setContainedBinding(this.soundProfileB);
        setContainedBinding(this.soundASelected);
        setContainedBinding(this.soundBSelected);
        setContainedBinding(this.ipSoundWave);
        setContainedBinding(this.ipSpinner);
        // setRootTag lets DataBindingUtil find this binding from the root. invalidateAll then
        // schedules the first pass that reads the view model.
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static FragmentIpChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_ip_child, root, attachToRoot);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing replaces any partial bits. 0x4 alone passes the 0x7
            // test in executeBindings, so a full pass follows.
            mDirtyFlags = 0x4L;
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
            // A wrong type throws ClassCastException instead of returning false, so id 12 must
            // carry an IpStepsViewModel or null.
            setViewModel((IpStepsViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable IpStepsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public IpStepsViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // fieldId 0 means the whole LiveData value changed, and other ids are refused. Only slot 0
        // is ever registered in this class, so a new progress value sets bit 1.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    private <T> T observe(int localFieldId, @Nullable LiveData<T> liveData) {
        // Registering null drops the observer left on slot 0, so switching to a null view model
        // stops updates from the old LiveData. The value returned is the current one, or null
        // while the LiveData has none.
        updateLiveDataRegistration(localFieldId, liveData);
        return liveData != null ? liveData.getValue() : null;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Bits are copied and cleared under the lock. A change that lands while the views are
            // being set therefore marks a new bit and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        IpStepsViewModel viewModel = mViewModel;
        // 0x7 covers all three bits. For example, setViewModel alone leaves 0x2, and 0x2 & 0x7 =
        // 2, so the progress is read again and the observer moves to the new view model's
        // LiveData.
        if ((dirtyFlags & 0x7L) != 0) {
            Integer progress = observe(0, viewModel != null ? viewModel.getPreferredProgress() : null);
            // With no view model, or no value yet, the seek bar keeps its position. Otherwise the
            // Integer is unboxed and ProgressBar clamps it to the bar's range.
            if (progress != null) {
                this.ipPreferredSoundProfileSeekbar.setProgress(progress);
            }
        }
    }
}
