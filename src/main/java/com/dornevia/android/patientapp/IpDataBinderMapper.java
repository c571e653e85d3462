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
 * The entries of DataBinderMapperImpl (in pending) for the data-bound layouts of the interactive
 * personalisation, in its form, next to StartScreensDataBinderMapper until DataBinderMapperImpl
 * itself compiles and replaces both. Its ActivityIpParentBinding and FragmentIpProgressFragmentBinding
 * are the IpParentBinding and IpProgressFragmentBinding the screens use.
 */
public class IpDataBinderMapper extends DataBinderMapper {
    private static final int LAYOUT_ACTIVITYIPPARENT = 1;

    private static final int LAYOUT_FRAGMENTIPCHILD = 2;

    private static final int LAYOUT_FRAGMENTIPPROGRESSFRAGMENT = 3;

    private static final int LAYOUT_INCLUDEIPSOUNDASELECTEDVIEW = 4;

    private static final int LAYOUT_INCLUDEIPSOUNDBSELECTEDVIEW = 5;

    private static final int LAYOUT_INCLUDEIPSOUNDPROFILEA = 6;

    private static final int LAYOUT_INCLUDEIPSOUNDPROFILEB = 7;

    private static final int LAYOUT_INCLUDEIPSOUNDWAVEVIEW = 8;

    private static final int LAYOUT_INCLUDEIPSPINNERVIEW = 9;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ip_parent, LAYOUT_ACTIVITYIPPARENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ip_child, LAYOUT_FRAGMENTIPCHILD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ip_progress_fragment, LAYOUT_FRAGMENTIPPROGRESSFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_ip_sound_a_selected_view, LAYOUT_INCLUDEIPSOUNDASELECTEDVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_ip_sound_b_selected_view, LAYOUT_INCLUDEIPSOUNDBSELECTEDVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_ip_sound_profile_a, LAYOUT_INCLUDEIPSOUNDPROFILEA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_ip_sound_profile_b, LAYOUT_INCLUDEIPSOUNDPROFILEB);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_ip_sound_wave_view, LAYOUT_INCLUDEIPSOUNDWAVEVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_ip_spinner_view, LAYOUT_INCLUDEIPSPINNERVIEW);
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
                        return new com.dornevia.android.pa.binding.IpParentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_ip_parent is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTIPCHILD: {
                    if ("layout/fragment_ip_child_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.FragmentIpChildBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_ip_child is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTIPPROGRESSFRAGMENT: {
                    if ("layout/fragment_ip_progress_fragment_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.IpProgressFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_ip_progress_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_INCLUDEIPSOUNDASELECTEDVIEW: {
                    if ("layout/include_ip_sound_a_selected_view_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.IncludeIpSoundASelectedViewBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for include_ip_sound_a_selected_view is invalid. Received: " + tag);
                }
                case LAYOUT_INCLUDEIPSOUNDBSELECTEDVIEW: {
                    if ("layout/include_ip_sound_b_selected_view_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.IncludeIpSoundBSelectedViewBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for include_ip_sound_b_selected_view is invalid. Received: " + tag);
                }
                case LAYOUT_INCLUDEIPSOUNDPROFILEA: {
                    if ("layout/include_ip_sound_profile_a_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.IncludeIpSoundProfileABinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for include_ip_sound_profile_a is invalid. Received: " + tag);
                }
                case LAYOUT_INCLUDEIPSOUNDPROFILEB: {
                    if ("layout/include_ip_sound_profile_b_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.IncludeIpSoundProfileBBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for include_ip_sound_profile_b is invalid. Received: " + tag);
                }
                case LAYOUT_INCLUDEIPSOUNDWAVEVIEW: {
                    if ("layout/include_ip_sound_wave_view_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.IncludeIpSoundWaveViewBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for include_ip_sound_wave_view is invalid. Received: " + tag);
                }
                case LAYOUT_INCLUDEIPSPINNERVIEW: {
                    if ("layout/include_ip_spinner_view_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.IncludeIpSpinnerViewBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for include_ip_spinner_view is invalid. Received: " + tag);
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
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

        static {
            sKeys.put("layout/activity_ip_parent_0", R.layout.activity_ip_parent);
            sKeys.put("layout/fragment_ip_child_0", R.layout.fragment_ip_child);
            sKeys.put("layout/fragment_ip_progress_fragment_0", R.layout.fragment_ip_progress_fragment);
            sKeys.put("layout/include_ip_sound_a_selected_view_0", R.layout.include_ip_sound_a_selected_view);
            sKeys.put("layout/include_ip_sound_b_selected_view_0", R.layout.include_ip_sound_b_selected_view);
            sKeys.put("layout/include_ip_sound_profile_a_0", R.layout.include_ip_sound_profile_a);
            sKeys.put("layout/include_ip_sound_profile_b_0", R.layout.include_ip_sound_profile_b);
            sKeys.put("layout/include_ip_sound_wave_view_0", R.layout.include_ip_sound_wave_view);
            sKeys.put("layout/include_ip_spinner_view_0", R.layout.include_ip_spinner_view);
        }
    }
}
