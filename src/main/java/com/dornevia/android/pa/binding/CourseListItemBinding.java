/*
 * Binds the course list item layout's root FrameLayout and its single ListItem, titleView, to
 * fields, with no variables. mapBindings fills a two-slot array: slot 0 holds the root and slot 1
 * the view found through sViewsWithIds by R.id.titleView. Nothing is rebound after construction.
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
import com.dornevia.ui.catalog.components.ListItem;

import com.dornevia.magnify.R;

/**
 * Binding for course_list_item: one article of a course.
 */
public class CourseListItemBinding extends LayoutOnlyBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleView, 1);
    }

    @NonNull
    private final FrameLayout mboundView0;

    @NonNull
    public final ListItem titleView;

    public CourseListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 sizes the bindings array; another view needs a larger count, a new table entry and
        // a matching cast.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private CourseListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the root's binding tag once the root is held; titleView is found by id and is not
        // touched.
        this.mboundView0.setTag(null);
        this.titleView = (ListItem) bindings[1];
    }

    @NonNull
    public static CourseListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the row gets no parent layout params until something adds
        // it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CourseListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<CourseListItemBinding>inflateInternal(inflater, R.layout.course_list_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
