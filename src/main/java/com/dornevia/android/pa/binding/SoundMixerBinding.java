/*
 * Binds an inflated fragment_sound_mixer layout to a SoundMixerViewModel. The title follows the
 * view model's title-resource LiveData, and the enabled LiveData drives three adapters on the
 * mixer bar and its end images. Both setViewModel and LiveData changes set dirty bits and schedule
 * a rebind; executeBindings reads and clears the bits under the lock and redoes only the blocks
 * whose bits are set. Each LiveData is re-registered on every pass that reads it, so a new view
 * model replaces the old observations.
 */
package com.dornevia.android.pa.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import com.dornevia.android.pa.controls.soundmixer.SoundMixerSeekBar;
import com.dornevia.android.pa.ui.soundmixer.SoundMixerViewModel;

/**
 * Binding for fragment_sound_mixer: the title of the mix the selected program offers (0: none) and the mixer bar
 * between its two end images, active (soundMixer:active) and drawn (soundMixer:minMaxSrc, soundMixer:maxMinxSrc) as
 * the program allows; the adapters are methods of SoundMixerFragment, reached through the binding component. Dirty
 * bits: 1 the title, 2 enabled, 4 the view model, 8 full invalidation.
 */
public class SoundMixerBinding extends ViewDataBinding {

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final TextView soundMixerTitle;

    @NonNull
    public final LinearLayout guidelineViewSoundMixer;

    @NonNull
    public final ImageView soundMixerMinMax;

    @NonNull
    public final SoundMixerSeekBar soundMixerBar;

    @NonNull
    public final ImageView soundMixerMaxMin;

    @Nullable
    private SoundMixerViewModel mViewModel;

    /**
     * The value -1 marks everything dirty until the constructor's invalidateAll replaces it with
     * 0x8.
     */
    private long mDirtyFlags = -1L;

    public SoundMixerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    private SoundMixerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: the title LiveData at id 0 and the enabled LiveData at id 1.
        super(bindingComponent, root, 2);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.soundMixerTitle = (TextView) bindings[1];
        this.soundMixerTitle.setTag(null);
        this.guidelineViewSoundMixer = (LinearLayout) bindings[2];
        this.guidelineViewSoundMixer.setTag(null);
        this.soundMixerMinMax = (ImageView) bindings[3];
        this.soundMixerMinMax.setTag(null);
        this.soundMixerBar = (SoundMixerSeekBar) bindings[4];
        this.soundMixerBar.setTag(null);
        this.soundMixerMaxMin = (ImageView) bindings[5];
        this.soundMixerMaxMin.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            setViewModel((SoundMixerViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable SoundMixerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public SoundMixerViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // A fieldId of 0 means the LiveData value changed. For example, the enabled LiveData
            // at local field id 1 sets 1L << 1 = 0x2, which reruns only the enabled block.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    private <T> T observe(int localFieldId, @Nullable LiveData<T> liveData) {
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
        SoundMixerViewModel viewModel = mViewModel;
        // The mask 0xd is 1 | 4 | 8: a changed title, a new view model, or a full invalidation.
        if ((dirtyFlags & 0xdL) != 0) {
            // safeUnbox turns a missing view model or an unset value into 0.
            int title = safeUnbox(observe(0, viewModel != null ? viewModel.getTitleResId() : null));
            // A resource id of 0 means no title, so the text is cleared instead of looked up.
            if (title != 0) {
                this.soundMixerTitle.setText(title);
            } else {
                this.soundMixerTitle.setText(null);
            }
        }
        // The mask 0xe is 2 | 4 | 8: a changed enabled value, a new view model, or a full
        // invalidation. Without a binding component this whole block is skipped, so the enabled
        // LiveData is then neither observed nor applied.
        if (((dirtyFlags & 0xeL) != 0) && mBindingComponent != null) {
            // A missing view model or an unset value counts as false, so the bar and both images
            // are then drawn inactive.
            boolean enabled = safeUnbox(observe(1, viewModel != null ? viewModel.getEnabledLiveData() : null));
            this.mBindingComponent.getSoundMixerFragment().bindActive(this.soundMixerBar, enabled);
            this.mBindingComponent.getSoundMixerFragment().bindMinMaxSource(this.soundMixerMinMax, enabled);
            this.mBindingComponent.getSoundMixerFragment().bindMaxMinSource(this.soundMixerMaxMin, enabled);
        }
    }
}
