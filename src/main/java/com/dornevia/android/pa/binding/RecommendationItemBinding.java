/*
 * Gives typed access to an inflated recommendation_item layout, a frame holding one card, and runs
 * the data binding cycle with nothing to bind. The constructor maps the views, then calls
 * invalidateAll, which sets the single dirty bit and schedules a rebind. Because executeBindings
 * only clears the flags, hasPendingBindings reports true from construction until that first rebind
 * has run.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.FrameLayout;
import com.dornevia.ui.catalog.components.CardView;

import com.dornevia.magnify.R;

/**
 * Binding for recommendation_item: one recommended fine-tuning of the FixMe recommendations list.
 */
public class RecommendationItemBinding extends ViewDataBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The card is found by its id and stored at slot 1; slot 0 is the root, found by its
        // binding tag.
        sViewsWithIds.put(R.id.cardView, 1);
    }

    @NonNull
    private final FrameLayout mboundView0;

    @NonNull
    public final CardView cardView;

    /**
     * Starts at -1 so every bit reads dirty, until the constructor's invalidateAll replaces the
     * value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public RecommendationItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private RecommendationItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: the layout observes no LiveData or observable objects, so
        // onFieldChange has nothing to react to.
        super(bindingComponent, root, 0);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.cardView = (CardView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout has no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static RecommendationItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecommendationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<RecommendationItemBinding>inflateInternal(inflater, R.layout.recommendation_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
