/*
 * Gives an article page typed access to its container and action button and nothing else. The
 * public constructor maps the root and the two views with ids into a three-slot array; the private
 * one casts each slot to its view. inflate passes the parent and attach flag through to the
 * library with the default component, and the one-argument form inflates without a parent.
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

import android.widget.LinearLayout;
import com.google.android.material.button.MaterialButton;

import com.dornevia.magnify.R;

/**
 * Binding for article_item: one page of an article and the button to the next page.
 */
public class ArticleItemBinding extends LayoutOnlyBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // 1 and 2 are the slots in the mapped array; 0 is the root.
        sViewsWithIds.put(R.id.articleContainer, 1);
        sViewsWithIds.put(R.id.actionButton, 2);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final LinearLayout articleContainer;

    @NonNull
    public final MaterialButton actionButton;

    public ArticleItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ArticleItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass gets no count of observed fields, as nothing here is observed.
        super(bindingComponent, root);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.articleContainer = (LinearLayout) bindings[1];
        this.actionButton = (MaterialButton) bindings[2];
    }

    @NonNull
    public static ArticleItemBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and false: the view comes back unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ArticleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ArticleItemBinding>inflateInternal(inflater, R.layout.article_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
