package com.dornevia.android.patientapp;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dornevia.android.pa.binding.FragmentChangeIconBinding;
import com.dornevia.android.pa.binding.FragmentNewChangeNameBinding;
import com.dornevia.android.pa.binding.IconPageLayoutBinding;
import com.dornevia.magnify.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The entries of DataBinderMapperImpl (in pending) for the data-bound layouts of the save-program
 * screens, in its form, next to StartScreensDataBinderMapper until DataBinderMapperImpl itself
 * compiles and replaces both.
 */
public class SaveProgramDataBinderMapper extends DataBinderMapper {
    private static final int LAYOUT_FRAGMENTCHANGEICON = 1;

    private static final int LAYOUT_FRAGMENTNEWCHANGENAME = 2;

    private static final int LAYOUT_ICONPAGELAYOUT = 3;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_change_icon, LAYOUT_FRAGMENTCHANGEICON);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_change_name, LAYOUT_FRAGMENTNEWCHANGENAME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.icon_page_layout, LAYOUT_ICONPAGELAYOUT);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_FRAGMENTCHANGEICON: {
                    if ("layout/fragment_change_icon_0".equals(tag)) {
                        return new FragmentChangeIconBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_change_icon is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTNEWCHANGENAME: {
                    if ("layout/fragment_new_change_name_0".equals(tag)) {
                        return new FragmentNewChangeNameBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_new_change_name is invalid. Received: " + tag);
                }
                case LAYOUT_ICONPAGELAYOUT: {
                    if ("layout/icon_page_layout_0".equals(tag)) {
                        return new IconPageLayoutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for icon_page_layout is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // None of these layouts has a merge root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        final Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // 0 is "_all" and 12 "viewModel", as in DataBinderMapperImpl's variable table.
        return localId == 12 ? "viewModel" : localId == 0 ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

        static {
            sKeys.put("layout/fragment_change_icon_0", R.layout.fragment_change_icon);
            sKeys.put("layout/fragment_new_change_name_0", R.layout.fragment_new_change_name);
            sKeys.put("layout/icon_page_layout_0", R.layout.icon_page_layout);
        }
    }
}
