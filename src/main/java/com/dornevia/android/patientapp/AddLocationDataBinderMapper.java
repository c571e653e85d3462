package com.dornevia.android.patientapp;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dornevia.magnify.R;

import java.util.Collections;
import java.util.List;

/**
 * The entry of DataBinderMapperImpl (in pending) for the add-location screen's layout, in its form, next to
 * StartScreensDataBinderMapper until DataBinderMapperImpl itself compiles and replaces both.
 */
public class AddLocationDataBinderMapper extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.fragment_add_location) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            if ("layout/fragment_add_location_0".equals(tag)) {
                return new com.dornevia.android.pa.binding.FragmentAddLocationBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_add_location is invalid. Received: " + tag);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The layout has no merge root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/fragment_add_location_0".equals(tag) ? R.layout.fragment_add_location : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return localId == 0 ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
