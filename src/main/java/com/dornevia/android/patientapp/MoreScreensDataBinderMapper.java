package com.dornevia.android.patientapp;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dornevia.android.pa.binding.AppearanceThemeItemBinding;
import com.dornevia.android.pa.binding.FaqAnswerItemBinding;
import com.dornevia.android.pa.binding.FaqQuestionItemBinding;
import com.dornevia.android.pa.binding.FragmentAboutBinding;
import com.dornevia.android.pa.binding.FragmentAppearanceBinding;
import com.dornevia.android.pa.binding.FragmentFaqBinding;
import com.dornevia.android.pa.binding.FragmentMoreBinding;
import com.dornevia.android.pa.binding.FragmentVideoGuideBinding;
import com.dornevia.android.pa.binding.ItemVideoGuideBinding;
import com.dornevia.android.pa.binding.MoreItemBinding;
import com.dornevia.magnify.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The entries of DataBinderMapperImpl (in pending) for the data-bound layouts of the More tab, in its
 * form, next to StartScreensDataBinderMapper until DataBinderMapperImpl itself compiles and
 * replaces them.
 */
public class MoreScreensDataBinderMapper extends DataBinderMapper {
    private static final int LAYOUT_APPEARANCETHEMEITEM = 1;

    private static final int LAYOUT_FAQANSWERITEM = 2;

    private static final int LAYOUT_FAQQUESTIONITEM = 3;

    private static final int LAYOUT_FRAGMENTABOUT = 4;

    private static final int LAYOUT_FRAGMENTAPPEARANCE = 5;

    private static final int LAYOUT_FRAGMENTFAQ = 6;

    private static final int LAYOUT_FRAGMENTMORE = 7;

    private static final int LAYOUT_FRAGMENTVIDEOGUIDE = 8;

    private static final int LAYOUT_ITEMVIDEOGUIDE = 9;

    private static final int LAYOUT_MOREITEM = 10;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appearance_theme_item, LAYOUT_APPEARANCETHEMEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.faq_answer_item, LAYOUT_FAQANSWERITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.faq_question_item, LAYOUT_FAQQUESTIONITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_appearance, LAYOUT_FRAGMENTAPPEARANCE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_faq, LAYOUT_FRAGMENTFAQ);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_more, LAYOUT_FRAGMENTMORE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_video_guide, LAYOUT_FRAGMENTVIDEOGUIDE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_video_guide, LAYOUT_ITEMVIDEOGUIDE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.more_item, LAYOUT_MOREITEM);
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
                case LAYOUT_APPEARANCETHEMEITEM: {
                    if ("layout/appearance_theme_item_0".equals(tag)) {
                        return new AppearanceThemeItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for appearance_theme_item is invalid. Received: " + tag);
                }
                case LAYOUT_FAQANSWERITEM: {
                    if ("layout/faq_answer_item_0".equals(tag)) {
                        return new FaqAnswerItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for faq_answer_item is invalid. Received: " + tag);
                }
                case LAYOUT_FAQQUESTIONITEM: {
                    if ("layout/faq_question_item_0".equals(tag)) {
                        return new FaqQuestionItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for faq_question_item is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTABOUT: {
                    if ("layout/fragment_about_0".equals(tag)) {
                        return new FragmentAboutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTAPPEARANCE: {
                    if ("layout/fragment_appearance_0".equals(tag)) {
                        return new FragmentAppearanceBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_appearance is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTFAQ: {
                    if ("layout/fragment_faq_0".equals(tag)) {
                        return new FragmentFaqBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_faq is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTMORE: {
                    if ("layout/fragment_more_0".equals(tag)) {
                        return new FragmentMoreBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_more is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTVIDEOGUIDE: {
                    if ("layout/fragment_video_guide_0".equals(tag)) {
                        return new FragmentVideoGuideBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_video_guide is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMVIDEOGUIDE: {
                    if ("layout/item_video_guide_0".equals(tag)) {
                        return new ItemVideoGuideBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_video_guide is invalid. Received: " + tag);
                }
                case LAYOUT_MOREITEM: {
                    if ("layout/more_item_0".equals(tag)) {
                        return new MoreItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for more_item is invalid. Received: " + tag);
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
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

        static {
            sKeys.put("layout/appearance_theme_item_0", R.layout.appearance_theme_item);
            sKeys.put("layout/faq_answer_item_0", R.layout.faq_answer_item);
            sKeys.put("layout/faq_question_item_0", R.layout.faq_question_item);
            sKeys.put("layout/fragment_about_0", R.layout.fragment_about);
            sKeys.put("layout/fragment_appearance_0", R.layout.fragment_appearance);
            sKeys.put("layout/fragment_faq_0", R.layout.fragment_faq);
            sKeys.put("layout/fragment_more_0", R.layout.fragment_more);
            sKeys.put("layout/fragment_video_guide_0", R.layout.fragment_video_guide);
            sKeys.put("layout/item_video_guide_0", R.layout.item_video_guide);
            sKeys.put("layout/more_item_0", R.layout.more_item);
        }
    }
}
