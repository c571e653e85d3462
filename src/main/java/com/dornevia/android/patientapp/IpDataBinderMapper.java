package com.dornevia.android.patientapp;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dornevia.android.pa.binding.IpParentBinding;
import com.dornevia.magnify.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The entries of DataBinderMapperImpl (in pending) for the data-bound layouts of the interactive
 * personalisation, in its form, next to StartScreensDataBinderMapper until DataBinderMapperImpl
 * itself compiles and replaces both.
 */
public class IpDataBinderMapper extends DataBinderMapper {
    private static final int LAYOUT_ACTIVITYIPPARENT = 1;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ip_parent, LAYOUT_ACTIVITYIPPARENT);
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
                case LAYOUT_ACTIVITYIPPARENT: {
                    if ("layout/activity_ip_parent_0".equals(tag)) {
                        return new IpParentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_ip_parent is invalid. Received: " + tag);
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
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

        static {
            sKeys.put("layout/activity_ip_parent_0", R.layout.activity_ip_parent);
        }
    }
}
