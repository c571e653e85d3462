/*
 * Maps the tagging layout into eight slots and exposes its views as fields for code outside the
 * binding to drive; no view is set from a binding expression. The binding's own state is one dirty
 * bit. Each invalidation, pending check, lifecycle-owner change and binding pass is also forwarded
 * to the included toolbar binding, where any binding work happens. Through inflate, callers choose
 * the parent and whether to attach.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevia.magnify.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for fragment_ssl_tagging: the toolbar (include include_toolbar), the loading indicator
 * and the group shown once the tags are loaded (the environments, the activities with their
 * title, the next button); it has no variables.
 */
public class FragmentSslTaggingBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots: 0 the root, 1 the include_toolbar binding placed inside the root, 2 to 7
        // the id-only views listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[] {"include_toolbar"}, new int[] {1}, new int[] {R.layout.include_toolbar});
        sViewsWithIds = new SparseIntArray();
        // These views have ids but no expressions, so mapping finds them by id and their tags are
        // left as they are.
        sViewsWithIds.put(R.id.loadingIndicator, 2);
        sViewsWithIds.put(R.id.sslGroup, 3);
        sViewsWithIds.put(R.id.environmentsList, 4);
        sViewsWithIds.put(R.id.actionListTitle, 5);
        sViewsWithIds.put(R.id.actionList, 6);
        sViewsWithIds.put(R.id.next, 7);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final IncludeToolbarBinding toolbarLayout;

    @NonNull
    public final ProgressBar loadingIndicator;

    @NonNull
    public final LinearLayout sslGroup;

    @NonNull
    public final RecyclerView environmentsList;

    @NonNull
    public final TextView actionListTitle;

    @NonNull
    public final RecyclerView actionList;

    @NonNull
    public final MaterialButton next;

    private long mDirtyFlags = -1L;

    public FragmentSslTaggingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentSslTaggingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root carries a binding tag to clear; slots 2 to 7 were found by id.
        this.mboundView0.setTag(null);
        this.toolbarLayout = (IncludeToolbarBinding) bindings[1];
        // Links the include to this binding, so the include's rebind requests come here and its
        // bindings run in this binding's passes.
        setContainedBinding(this.toolbarLayout);
        this.loadingIndicator = (ProgressBar) bindings[2];
        this.sslGroup = (LinearLayout) bindings[3];
        this.environmentsList = (RecyclerView) bindings[4];
        this.actionListTitle = (TextView) bindings[5];
        this.actionList = (RecyclerView) bindings[6];
        this.next = (MaterialButton) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Also marks the toolbar fully dirty, so one invalidateAll on this binding redraws both.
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
        // Pending work in the include counts, so executePendingBindings is still worth calling
        // when only the toolbar changed.
        return toolbarLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner down lets any lifecycle-aware expressions in the toolbar layout follow
        // the same owner.
        toolbarLayout.setLifecycleOwner(lifecycleOwner);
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
        // The include's bindings run here, after this binding's flags are cleared; nothing else in
        // this layout is bound.
        executeBindingsOn(toolbarLayout);
    }

    @NonNull
    public static FragmentSslTaggingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Unlike the other inflate helpers here, this one takes the parent and the attach flag, so
        // layout params come from the real container.
        return ViewDataBinding.<FragmentSslTaggingBinding>inflateInternal(inflater, R.layout.fragment_ssl_tagging, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
