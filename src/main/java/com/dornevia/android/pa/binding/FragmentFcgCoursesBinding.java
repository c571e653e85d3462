/*
 * Gives typed access to the course screen's toolbar and its four course-category RecyclerViews,
 * and binds no data of its own. The public constructor has mapBindings walk the inflated tree into
 * a six-slot array, using sViewsWithIds to place each view found by id. The private constructor
 * then casts each slot into its field. Both inflate methods build the tree through the
 * data-binding inflater with the default component.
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
import androidx.recyclerview.widget.RecyclerView;

import com.dornevia.magnify.R;

/**
 * Binding for fragment_fcg_courses: the toolbar and one list of courses per category.
 */
public class FragmentFcgCoursesBinding extends LayoutOnlyBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Keys are view ids and values are array slots 1 to 5. Slot 0 is the root, which is
        // located without an id. A slot number changed here must also be changed in the matching
        // cast below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbarView, 1);
        sViewsWithIds.put(R.id.newToHearingAidsRecycler, 2);
        sViewsWithIds.put(R.id.dailyLifeWithHearingAidsRecycler, 3);
        sViewsWithIds.put(R.id.soundAndSoundHearingRecycler, 4);
        sViewsWithIds.put(R.id.coursesCategoryHearingLossRecycler, 5);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final Toolbar toolbarView;

    @NonNull
    public final RecyclerView newToHearingAidsRecycler;

    @NonNull
    public final RecyclerView dailyLifeWithHearingAidsRecycler;

    @NonNull
    public final RecyclerView soundAndSoundHearingRecycler;

    @NonNull
    public final RecyclerView coursesCategoryHearingLossRecycler;

    public FragmentFcgCoursesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six is the array length: the root plus five mapped views, so it must stay above the
        // highest slot number used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private FragmentFcgCoursesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag the binding layout left on the root, once that tag has served to locate
        // the view.
        this.mboundView0.setTag(null);
        this.toolbarView = (Toolbar) bindings[1];
        this.newToHearingAidsRecycler = (RecyclerView) bindings[2];
        this.dailyLifeWithHearingAidsRecycler = (RecyclerView) bindings[3];
        this.soundAndSoundHearingRecycler = (RecyclerView) bindings[4];
        this.coursesCategoryHearingLossRecycler = (RecyclerView) bindings[5];
    }

    @NonNull
    public static FragmentFcgCoursesBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and attachToRoot false, the returned root is detached, and the caller
        // must add it to a parent itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFcgCoursesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentFcgCoursesBinding>inflateInternal(inflater, R.layout.fragment_fcg_courses, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
