package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevia.android.pa.ui.fixme.FixMeViewModel;
import com.dornevia.android.sdk.storage.models.FixMe;
import com.dornevia.android.sdk.storage.models.FixMeSetting;
import com.dornevia.magnify.R;
import com.google.android.material.button.MaterialButton;

import java.util.List;

/**
 * Binding for fragment_fix_me_recommendations: the toolbar (include include_toolbar), the debug
 * text, the error (shown while errorVisible, with errorTitle, errorBody and, while
 * errorButtonVisible, the button that retries through notifyRetry), the list of
 * recommendations (fixMe:recommendationsList, a method of FixMeRecommendationsFragment, from the
 * view model's fixMe), and the buttons: save and exit posts the view model's fixMe, refine
 * publishes it to the interactive personalisation. Dirty bits: 1 errorVisible, 2 errorTitle,
 * 4 errorBody, 8 errorButtonVisible, 16 the view model, 32 full invalidation.
 */
public class FixMeRecommendationsBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ten slots in the bindings array; slot 0, the root, holds the toolbar include, whose
        // binding lands in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, new String[] {"include_toolbar"}, new int[] {1}, new int[] {R.layout.include_toolbar});
        // Views found by id alone, each mapped to the slot the constructor reads it from.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recommendationDebugTextView, 2);
        sViewsWithIds.put(R.id.errorGroup, 3);
        sViewsWithIds.put(R.id.errorTitle, 4);
        sViewsWithIds.put(R.id.errorBody, 5);
        sViewsWithIds.put(R.id.recyclerView, 6);
        sViewsWithIds.put(R.id.saveAndExitButton, 7);
        sViewsWithIds.put(R.id.refineButton, 8);
        sViewsWithIds.put(R.id.errorButton, 9);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final IncludeToolbarBinding toolbarLayout;

    @NonNull
    public final TextView recommendationDebugTextView;

    @NonNull
    public final LinearLayout errorGroup;

    @NonNull
    public final TextView errorTitle;

    @NonNull
    public final TextView errorBody;

    @NonNull
    public final MaterialButton errorButton;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final MaterialButton saveAndExitButton;

    @NonNull
    public final MaterialButton refineButton;

    @Nullable
    private FixMeViewModel mViewModel;

    /**
     * Starts with every bit set. The constructor's invalidateAll replaces it with the single bit
     * 0x20, which every mask in executeBindings includes, so the first pass binds everything.
     */
    private long mDirtyFlags = -1L;

    public FixMeRecommendationsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FixMeRecommendationsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields are reserved for the LiveData registrations that observe makes under
        // ids 0 to 3.
        super(bindingComponent, root, 4);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbarLayout = (IncludeToolbarBinding) bindings[1];
        // Links the included toolbar binding to this one so that its rebind requests go through
        // this binding.
        setContainedBinding(this.toolbarLayout);
        this.recommendationDebugTextView = (TextView) bindings[2];
        this.errorGroup = (LinearLayout) bindings[3];
        this.errorTitle = (TextView) bindings[4];
        this.errorBody = (TextView) bindings[5];
        // The button takes slot 9 even though its field comes before recyclerView; slots follow
        // sViewsWithIds, not field order.
        this.errorButton = (MaterialButton) bindings[9];
        this.recyclerView = (RecyclerView) bindings[6];
        this.saveAndExitButton = (MaterialButton) bindings[7];
        this.refineButton = (MaterialButton) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        // The include keeps its own dirty flags, so it has to be invalidated separately.
        toolbarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // With no bits of its own pending, the binding still reports the toolbar's pending work.
        return toolbarLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 12 is the binding variable id of the view model
        if (12 == variableId) {
            setViewModel((FixMeViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable FixMeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Every mask in executeBindings contains 0x10, so a new view model reruns every block
            // and moves all four LiveData registrations to it, or drops them when it is null.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public FixMeViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // LiveData observed here and in the include is tied to this owner; without one, values are
        // read at bind time but later changes are not delivered.
        toolbarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only the whole-value change that LiveData reports, field id 0, counts; any other field
        // id is ignored.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Local ids 0 to 3 map to bits 1, 2, 4 and 8. For example, a change to errorBody (id
            // 2) sets 1L << 2 = 4, and only the 0x34 block tests that bit.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    private <T> T observe(int localFieldId, @Nullable LiveData<T> liveData) {
        // Replaces any earlier registration under this id, so switching view models moves the
        // observer; a null LiveData only drops it.
        updateLiveDataRegistration(localFieldId, liveData);
        return liveData != null ? liveData.getValue() : null;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so bits set by another thread during this pass wait
        // for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FixMeViewModel viewModel = mViewModel;
        // 0x31 means full invalidation, a new view model or a change to errorVisible; a null or
        // false value hides the group.
        if ((dirtyFlags & 0x31L) != 0) {
            Boolean visible = observe(0, viewModel != null ? viewModel.getErrorVisible() : null);
            this.errorGroup.setVisibility(Boolean.TRUE.equals(visible) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            Integer title = observe(1, viewModel != null ? viewModel.getErrorTitle() : null);
            // The value is a string resource id; while it is null, the old text stays.
            if (title != null) this.errorTitle.setText(title);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            Integer body = observe(2, viewModel != null ? viewModel.getErrorBody() : null);
            if (body != null) this.errorBody.setText(body);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            Boolean buttonVisible = observe(3, viewModel != null ? viewModel.getErrorButtonVisible() : null);
            this.errorButton.setVisibility(Boolean.TRUE.equals(buttonVisible) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            FixMe fixMe = viewModel != null ? viewModel.getFixMe() : null;
            List<FixMeSetting> settings = fixMe != null ? fixMe.getSettings() : null;
            // Without a binding component the list is not filled, because the fragment's method is
            // reached only through the component.
            if (mBindingComponent != null) {
                this.mBindingComponent.getFixMeRecommendationsFragment().setRecommendationsList(this.recyclerView, settings);
            }
            // The lambdas capture the view model of this pass. A later setViewModel sets 0x10, so
            // they are replaced on the next pass.
            this.saveAndExitButton.setOnClickListener(v -> {
                if (viewModel != null) viewModel.postFixMe();
            });
            this.refineButton.setOnClickListener(v -> {
                if (viewModel != null) viewModel.publishFixMeBundle();
            });
            this.errorButton.setOnClickListener(v -> {
                if (viewModel != null) viewModel.notifyRetry();
            });
        }
        // Runs the included toolbar's pending bindings after this layout's own.
        executeBindingsOn(toolbarLayout);
    }
}
