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
 * The entries of DataBinderMapperImpl (in pending) for the data-bound layouts of the sound menu and its pages, in its
 * form, next to StartScreensDataBinderMapper until DataBinderMapperImpl itself compiles and replaces both.
 */
public class SoundMenuDataBinderMapper extends DataBinderMapper {

    private static final int LAYOUT_ACTIVITYSOUNDMENU = 1;

    private static final int LAYOUT_COMPONENTEQUALIZER = 2;

    private static final int LAYOUT_FRAGMENTEQUALIZER = 3;

    private static final int LAYOUT_FRAGMENTRIGHTLEFTVOLUME = 4;

    private static final int LAYOUT_FRAGMENTSOUNDMIXER = 5;

    private static final int LAYOUT_FRAGMENTTVVOLUME = 6;

    private static final int LAYOUT_PRESETITEM = 7;

    private static final int LAYOUT_SOUNDMENUITEM = 8;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sound_menu, LAYOUT_ACTIVITYSOUNDMENU);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.component_equalizer, LAYOUT_COMPONENTEQUALIZER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_equalizer, LAYOUT_FRAGMENTEQUALIZER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_right_left_volume, LAYOUT_FRAGMENTRIGHTLEFTVOLUME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sound_mixer, LAYOUT_FRAGMENTSOUNDMIXER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tv_volume, LAYOUT_FRAGMENTTVVOLUME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.preset_item, LAYOUT_PRESETITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sound_menu_item, LAYOUT_SOUNDMENUITEM);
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
                case LAYOUT_ACTIVITYSOUNDMENU: {
                    if ("layout/activity_sound_menu_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.SoundMenuBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_sound_menu is invalid. Received: " + tag);
                }
                case LAYOUT_COMPONENTEQUALIZER: {
                    if ("layout/component_equalizer_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.ComponentEqualizerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for component_equalizer is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTEQUALIZER: {
                    if ("layout/fragment_equalizer_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.FragmentEqualizerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_equalizer is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTRIGHTLEFTVOLUME: {
                    if ("layout/fragment_right_left_volume_0".equals(tag)) {
                        return new com.dornevia.android.pa.databinding.FragmentRightLeftVolumeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_right_left_volume is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTSOUNDMIXER: {
                    if ("layout/fragment_sound_mixer_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.SoundMixerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_sound_mixer is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTTVVOLUME: {
                    if ("layout/fragment_tv_volume_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.FragmentTvVolumeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tv_volume is invalid. Received: " + tag);
                }
                case LAYOUT_PRESETITEM: {
                    if ("layout/preset_item_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.PresetItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for preset_item is invalid. Received: " + tag);
                }
                case LAYOUT_SOUNDMENUITEM: {
                    if ("layout/sound_menu_item_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.SoundMenuItemBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for sound_menu_item is invalid. Received: " + tag);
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
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

        static {
            sKeys.put("layout/activity_sound_menu_0", R.layout.activity_sound_menu);
            sKeys.put("layout/component_equalizer_0", R.layout.component_equalizer);
            sKeys.put("layout/fragment_equalizer_0", R.layout.fragment_equalizer);
            sKeys.put("layout/fragment_right_left_volume_0", R.layout.fragment_right_left_volume);
            sKeys.put("layout/fragment_sound_mixer_0", R.layout.fragment_sound_mixer);
            sKeys.put("layout/fragment_tv_volume_0", R.layout.fragment_tv_volume);
            sKeys.put("layout/preset_item_0", R.layout.preset_item);
            sKeys.put("layout/sound_menu_item_0", R.layout.sound_menu_item);
        }
    }
}
