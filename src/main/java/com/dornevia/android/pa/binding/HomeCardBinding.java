/*
 * Binds three view models to a card with a program photo and name, a volume bar, four buttons and
 * an included bubbles binding. Setters and LiveData emissions set dirty bits under the binding's
 * lock. executeBindings takes the bits and updates only the affected views: most values come from
 * the home view model, and save and reset visibility comes from the programs view model through
 * the binding component's HomeFragment. Three ClickListener instances route taps back into onClick
 * by source id. The bubbles binding is invalidated, checked, given the lifecycle owner and
 * executed together with this one.
 */
package com.dornevia.android.pa.binding;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.dornevia.android.pa.controls.volumecontrol.VolumeMeterBarLayout;
import com.dornevia.android.pa.generated.callback.ClickListener;
import com.dornevia.android.pa.personalprograms.ProgramResource;
import com.dornevia.android.pa.ui.home.HomeFeaturesViewModel;
import com.dornevia.android.pa.ui.home.HomeProgramsViewModel;
import com.dornevia.android.pa.ui.home.HomeViewModel;
import com.dornevia.android.pa.ui.views.EditableProgramNameText;
import com.dornevia.magnify.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for home_card: the selected program's photo and name, the volume bar with its bubbles,
 * mute, sound menu, reset and save. Save and reset show while the program is modified (adapter
 * home:animateButtonVisibility of the hosting HomeFragment). Dirty bits: 1 program resource,
 * 2 combined volume, 4 mute, 8 volume steps, 16 neutral volume, 32 modified, 64 home view model,
 * 128 programs view model, 256 features view model, 512 full invalidation.
 */
public class HomeCardBinding extends ViewDataBinding implements ClickListener.OnClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eleven slots; the bubbles include lives inside view 8, the FrameLayout, and its binding
        // takes slot 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(8, new String[] {"include_volume_bubbles"}, new int[] {9}, new int[] {R.layout.include_volume_bubbles});
        sViewsWithIds = new SparseIntArray();
        // The more image is found by id into slot 10; the other views are found by tag.
        sViewsWithIds.put(R.id.more, 10);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    private final FrameLayout mboundView8;

    @NonNull
    public final ImageView homeProgramImage;

    @NonNull
    public final ViewSwitcher programNameText;

    @NonNull
    public final VolumeMeterBarLayout volumeBar;

    @NonNull
    public final MaterialButton mute;

    @NonNull
    public final MaterialButton soundMenu;

    @NonNull
    public final MaterialButton reset;

    @NonNull
    public final MaterialButton saveButton;

    @NonNull
    public final IncludeVolumeBubblesBinding volumeBubbles;

    @NonNull
    public final ImageView more;

    @Nullable
    private HomeViewModel mHomeViewModel;
    @Nullable
    private HomeProgramsViewModel mProgramsViewModel;
    @Nullable
    private HomeFeaturesViewModel mFeaturesViewModel;

    /**
     * Created once and attached only on full invalidation; they hold no view model, so changing a
     * view model needs no reattachment.
     */
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;

    private long mDirtyFlags = -1L;

    public HomeCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private HomeCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six observable slots, matching observe ids 0 to 5.
        super(bindingComponent, root, 6);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.homeProgramImage = (ImageView) bindings[1];
        this.homeProgramImage.setTag(null);
        this.programNameText = (ViewSwitcher) bindings[2];
        this.programNameText.setTag(null);
        this.volumeBar = (VolumeMeterBarLayout) bindings[3];
        this.volumeBar.setTag(null);
        this.mute = (MaterialButton) bindings[4];
        this.mute.setTag(null);
        this.soundMenu = (MaterialButton) bindings[5];
        this.soundMenu.setTag(null);
        this.reset = (MaterialButton) bindings[6];
        this.reset.setTag(null);
        this.saveButton = (MaterialButton) bindings[7];
        this.saveButton.setTag(null);
        this.mboundView8 = (FrameLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.volumeBubbles = (IncludeVolumeBubblesBinding) bindings[9];
        // Makes the bubbles binding a child of this one.
        setContainedBinding(this.volumeBubbles);
        this.more = (ImageView) bindings[10];
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        // Each callback hands its number to onClick as the source id: 1 mute, 2 sound menu, 3
        // reset.
        mCallback2 = new ClickListener(this, 2);
        mCallback3 = new ClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits; 0x200 alone makes executeBindings attach the listeners
            // and the name factory and rerun every value block.
            mDirtyFlags = 0x200L;
        }
        // The bubbles are invalidated too, so a full rebind refreshes them as well.
        volumeBubbles.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the bubbles binding counts as pending here.
        return volumeBubbles.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 5 homeViewModel, 4 homeProgramsViewModel, 3 homeFeaturesViewModel
        if (5 == variableId) {
            setHomeViewModel((HomeViewModel) variable);
        } else if (4 == variableId) {
            setProgramsViewModel((HomeProgramsViewModel) variable);
        } else if (3 == variableId) {
            setFeaturesViewModel((HomeFeaturesViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setHomeViewModel(@Nullable HomeViewModel homeViewModel) {
        // A new home view model sets 0x40, which reruns every block that reads it and registers
        // its LiveData from the new instance.
        this.mHomeViewModel = homeViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setProgramsViewModel(@Nullable HomeProgramsViewModel programsViewModel) {
        // Only the save and reset block reads this model, through bit 0x80.
        this.mProgramsViewModel = programsViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public void setFeaturesViewModel(@Nullable HomeFeaturesViewModel featuresViewModel) {
        // No binding block tests bit 0x100; the features model is used only when the sound-menu
        // button is tapped, read from this field at that moment.
        this.mFeaturesViewModel = featuresViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that LiveData in the bubbles binding follows the same lifecycle.
        volumeBubbles.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a change of the LiveData value itself (field id 0) dirties a slot.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Slot n sets bit 1 << n; for example, a combined-volume emission on slot 1 sets 0x2,
            // and the next pass updates only the bar's current value.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    private <T> T observe(int localFieldId, @Nullable LiveData<T> liveData) {
        // Moves the slot to this LiveData so its emissions reach onFieldChange; null leaves the
        // slot without a source and yields null.
        updateLiveDataRegistration(localFieldId, liveData);
        return liveData != null ? liveData.getValue() : null;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copied and cleared under the lock, so bits set during this pass wait for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HomeViewModel homeViewModel = mHomeViewModel;
        HomeProgramsViewModel programsViewModel = mProgramsViewModel;
        // True for a new home view model (0x40) or full invalidation (0x200); both re-read and
        // re-register every home LiveData.
        boolean home = (dirtyFlags & 0x240L) != 0;
        // Runs once per full invalidation and before the program block, so on the first pass the
        // switcher already has its views and getCurrentView can take the name.
        if ((dirtyFlags & 0x200L) != 0) {
            // the name view is made by the switcher, so HomeFragment sees it added and can listen
            // to renames
            this.programNameText.setFactory(() -> new EditableProgramNameText(getRoot().getContext()));
            this.mute.setOnClickListener(mCallback1);
            this.soundMenu.setOnClickListener(mCallback2);
            this.reset.setOnClickListener(mCallback3);
        }
        if (home) {
            // The bar's listener captures this pass's home model; a null model clears the
            // listener.
            this.volumeBar.setVolumeChangeListener(homeViewModel == null ? null : homeViewModel::onVolumeChanged);
            // Handed to the bubbles binding, whose own bindings run at the end of this pass.
            this.volumeBubbles.setHomeViewModel(homeViewModel);
        }
        if (home || (dirtyFlags & 0x1L) != 0) {
            // A null model or an unset LiveData gives null; the photo and name then keep whatever
            // they showed before.
            ProgramResource resource = observe(0, homeViewModel != null ? homeViewModel.getProgramSettings() : null);
            if (resource != null) {
                String photoUri = resource.getPhotoUri();
                // A null or empty URI clears the photo instead of being parsed.
                if (photoUri != null && !photoUri.isEmpty()) {
                    this.homeProgramImage.setImageURI(Uri.parse(photoUri));
                } else {
                    this.homeProgramImage.setImageDrawable(null);
                }
                View nameView = this.programNameText.getCurrentView();
                // The name is written only when the switcher's current child is a TextView; any
                // other child, or none, is left alone.
                if (nameView instanceof TextView) {
                    ((TextView) nameView).setText(resource.getLocalizedName());
                }
            }
        }
        if (home || (dirtyFlags & 0x8L) != 0) {
            // the bar's top is the program's highest volume step
            this.volumeBar.setMaxValue(safeUnbox(observe(3, homeViewModel != null ? homeViewModel.getDefaultProgram() : null)));
        }
        if (home || (dirtyFlags & 0x2L) != 0) {
            // A null value becomes 0 through safeUnbox.
            this.volumeBar.setCurrentValue(safeUnbox(observe(1, homeViewModel != null ? homeViewModel.getCombinedVolume() : null)));
        }
        if (home || (dirtyFlags & 0x10L) != 0) {
            // Falls back to 0 in the same way when unset.
            this.volumeBar.setDefaultVolume(safeUnbox(observe(4, homeViewModel != null ? homeViewModel.getVolumeLevel() : null)));
        }
        if (home || (dirtyFlags & 0x4L) != 0) {
            boolean muted = safeUnbox(observe(2, homeViewModel != null ? homeViewModel.getCombinedMute() : null));
            // A missing value counts as not muted, so the button then shows the mute label.
            this.mute.setText(muted ? R.string.general_unmute : R.string.general_mute);
        }
        // 0x2a0 covers full invalidation, a new programs model and a modified emission. Without a
        // binding component the block is skipped, and the modified LiveData is then not registered
        // either.
        if (((dirtyFlags & 0x2a0L) != 0) && mBindingComponent != null) {
            boolean modified = safeUnbox(observe(5, programsViewModel != null ? programsViewModel.isModified() : null));
            // Both buttons get the same flag, so save and reset show or hide together.
            this.mBindingComponent.getHomeFragment().animateButtonVisibility(this.saveButton, modified);
            this.mBindingComponent.getHomeFragment().animateButtonVisibility(this.reset, modified);
        }
        // Runs last, after this pass has handed the bubbles their home view model.
        executeBindingsOn(volumeBubbles);
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Each branch reads its view model at tap time, so a tap while that model is null does
        // nothing; unknown ids are ignored.
        switch (sourceId) {
            case 1: {
                // android:onClick="@{() -> homeViewModel.onMuteClicked()}"
                if (mHomeViewModel != null) {
                    mHomeViewModel.onMuteClicked();
                }
                break;
            }
            case 2: {
                // android:onClick="@{() -> featuresViewModel.publishSoundMenuState()}"
                if (mFeaturesViewModel != null) {
                    mFeaturesViewModel.publishSoundMenuState();
                }
                break;
            }
            case 3: {
                // android:onClick="@{() -> programsViewModel.onResetClicked()}"
                if (mProgramsViewModel != null) {
                    mProgramsViewModel.onResetClicked();
                }
                break;
            }
        }
    }
}
