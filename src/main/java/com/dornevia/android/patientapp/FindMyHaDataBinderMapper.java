package com.dornevia.android.patientapp;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dornevia.magnify.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The entries of DataBinderMapperImpl (in pending) for the data-bound layouts of Find my hearing aid, in its form,
 * next to StartScreensDataBinderMapper until DataBinderMapperImpl itself compiles and replaces both.
 */
public class FindMyHaDataBinderMapper extends DataBinderMapper {
    private static final int LAYOUT_DIALOGSEARCHINGFORYOURHA = 1;

    private static final int LAYOUT_FRAGMENTBEACONMODE = 2;

    private static final int LAYOUT_FRAGMENTFINDMYHA = 3;

    private static final int LAYOUT_FRAGMENTFINDHAONMAP = 4;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_searching_for_your_ha, LAYOUT_DIALOGSEARCHINGFORYOURHA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_beacon_mode, LAYOUT_FRAGMENTBEACONMODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_find_my_ha, LAYOUT_FRAGMENTFINDMYHA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_find_ha_on_map, LAYOUT_FRAGMENTFINDHAONMAP);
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
                case LAYOUT_DIALOGSEARCHINGFORYOURHA: {
                    if ("layout/dialog_searching_for_your_ha_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.DialogSearchingForYourHaBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_searching_for_your_ha is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTBEACONMODE: {
                    if ("layout/fragment_beacon_mode_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.BeaconModeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_beacon_mode is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTFINDMYHA: {
                    if ("layout/fragment_find_my_ha_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.FindMyHaBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_find_my_ha is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTFINDHAONMAP: {
                    if ("layout/fragment_find_ha_on_map_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.FragmentFindHaOnMapBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_find_ha_on_map is invalid. Received: " + tag);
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
        return localId == 0 ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

        static {
            sKeys.put("layout/dialog_searching_for_your_ha_0", R.layout.dialog_searching_for_your_ha);
            sKeys.put("layout/fragment_beacon_mode_0", R.layout.fragment_beacon_mode);
            sKeys.put("layout/fragment_find_my_ha_0", R.layout.fragment_find_my_ha);
            sKeys.put("layout/fragment_find_ha_on_map_0", R.layout.fragment_find_ha_on_map);
        }
    }
}
