/*
 * Holds direct references to the article screen's toolbar, step progress indicator and article
 * pager, with no variables or expressions. The views are found by id when the layout is mapped.
 * The static inflate methods build the binding through the default binding component.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;
import com.dornevia.ui.catalog.components.ProgressIndicatorStep;

import com.dornevia.magnify.R;

/**
 * Binding for fragment_article: the toolbar, the page progress and the pager of the article screens.
 */
public class FragmentArticleBinding extends LayoutOnlyBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The ids map to slots 1 to 3 of the bindings array; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbarView, 1);
        sViewsWithIds.put(R.id.progressIndicator, 2);
        sViewsWithIds.put(R.id.viewPagerArticles, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final Toolbar toolbarView;

    @NonNull
    public final ProgressIndicatorStep progressIndicator;

    @NonNull
    public final ViewPager2 viewPagerArticles;

    public FragmentArticleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots and no includes; here the toolbar is a plain view, not an included binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private FragmentArticleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbarView = (Toolbar) bindings[1];
        this.progressIndicator = (ProgressIndicatorStep) bindings[2];
        this.viewPagerArticles = (ViewPager2) bindings[3];
    }

    @NonNull
    public static FragmentArticleBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form, with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentArticleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Given a parent and attachToRoot true, the inflated root is added to that parent.
        return ViewDataBinding.<FragmentArticleBinding>inflateInternal(inflater, R.layout.fragment_article, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
