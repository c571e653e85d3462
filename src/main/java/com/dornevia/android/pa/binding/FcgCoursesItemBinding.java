/*
 * Gives typed access to one course card item: the root frame and the CourseCard with id
 * courseCard. The public constructor has mapBindings fill a two-slot array, with the root in slot
 * 0 and the card in slot 1 via the id table. The private one casts both into the fields, and the
 * inflate methods create the binding through the data binding library.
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
import com.dornevia.ui.catalog.components.CourseCard;

import com.dornevia.magnify.R;

/**
 * Binding for fcg_courses_item: one course card of a category.
 */
public class FcgCoursesItemBinding extends LayoutOnlyBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The card goes to slot 1, which the size of 2 passed to mapBindings must cover.
        sViewsWithIds.put(R.id.courseCard, 1);
    }

    @NonNull
    private final FrameLayout mboundView0;

    @NonNull
    public final CourseCard courseCard;

    public FcgCoursesItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private FcgCoursesItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The layout's view with this id must be a CourseCard, or the cast throws
        // ClassCastException.
        this.courseCard = (CourseCard) bindings[1];
    }

    @NonNull
    public static FcgCoursesItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FcgCoursesItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FcgCoursesItemBinding>inflateInternal(inflater, R.layout.fcg_courses_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
