/*
 * Holds the views of the course details screen: a toolbar, the course image and a list. It
 * declares no binding variables, dirty bits or listeners. It only finds the views and exposes them
 * as fields.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevia.magnify.R;

/**
 * Binding for fragment_course_details: the toolbar, the course image and the list of its articles.
 */
public class FragmentCourseDetailsBinding extends LayoutOnlyBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 3 are looked up by view id; slot 0, the root, is found by its binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbarView, 1);
        sViewsWithIds.put(R.id.courseImage, 2);
        sViewsWithIds.put(R.id.courseDetailsRecyclerView, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final Toolbar toolbarView;

    @NonNull
    public final AppCompatImageView courseImage;

    @NonNull
    public final RecyclerView courseDetailsRecyclerView;

    public FragmentCourseDetailsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three id-mapped views, and no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private FragmentCourseDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag mapBindings used to find the root.
        this.mboundView0.setTag(null);
        this.toolbarView = (Toolbar) bindings[1];
        this.courseImage = (AppCompatImageView) bindings[2];
        this.courseDetailsRecyclerView = (RecyclerView) bindings[3];
    }

    @NonNull
    public static FragmentCourseDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and unattached, leaving the caller to add the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCourseDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With a parent given, the root takes that parent's layout params, and attachToRoot
        // decides whether it is also added to it.
        return ViewDataBinding.<FragmentCourseDetailsBinding>inflateInternal(inflater, R.layout.fragment_course_details, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
