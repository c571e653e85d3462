package com.dornevia.android.patientapp;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dornevia.android.pa.binding.ArticleItemBinding;
import com.dornevia.android.pa.binding.ComponentListItemBinding2;
import com.dornevia.android.pa.binding.CourseListItemBinding;
import com.dornevia.android.pa.binding.FcgButtonIconNormalBinding;
import com.dornevia.android.pa.binding.FcgButtonIconOutlinedBinding;
import com.dornevia.android.pa.binding.FcgCoursesItemBinding;
import com.dornevia.android.pa.binding.FeedbackItemBinding2;
import com.dornevia.android.pa.binding.FragmentArticleBinding;
import com.dornevia.android.pa.binding.FragmentCourseDetailsBinding;
import com.dornevia.android.pa.binding.FragmentFcgCoursesBinding;
import com.dornevia.android.pa.binding.FragmentFcgNotificationsBinding;
import com.dornevia.android.pa.binding.FragmentMyGuideBinding;
import com.dornevia.android.pa.binding.FragmentTroubleshootingBinding;
import com.dornevia.android.pa.binding.FragmentVideoPreviewBinding;
import com.dornevia.android.pa.binding.MyGuideItemBinding;
import com.dornevia.magnify.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The entries of DataBinderMapperImpl (in pending) for the data-bound layouts of My guide, in its
 * form, next to StartScreensDataBinderMapper until DataBinderMapperImpl itself compiles and
 * replaces both.
 */
public class GuideDataBinderMapper extends DataBinderMapper {
    private static final int LAYOUT_ARTICLEITEM = 1;

    private static final int LAYOUT_COMPONENTLISTITEM = 2;

    private static final int LAYOUT_COURSELISTITEM = 3;

    private static final int LAYOUT_FCGBUTTONICONNORMAL = 4;

    private static final int LAYOUT_FCGBUTTONICONOUTLINED = 5;

    private static final int LAYOUT_FCGCOURSESITEM = 6;

    private static final int LAYOUT_FEEDBACKITEM = 7;

    private static final int LAYOUT_FRAGMENTARTICLE = 8;

    private static final int LAYOUT_FRAGMENTCOURSEDETAILS = 9;

    private static final int LAYOUT_FRAGMENTFCGCOURSES = 10;

    private static final int LAYOUT_FRAGMENTFCGNOTIFICATIONS = 11;

    private static final int LAYOUT_FRAGMENTMYGUIDE = 12;

    private static final int LAYOUT_FRAGMENTTROUBLESHOOTING = 13;

    private static final int LAYOUT_FRAGMENTVIDEOPREVIEW = 14;

    private static final int LAYOUT_MYGUIDEITEM = 15;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_item, LAYOUT_ARTICLEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.component_list_item, LAYOUT_COMPONENTLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_list_item, LAYOUT_COURSELISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcg_button_icon_normal, LAYOUT_FCGBUTTONICONNORMAL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcg_button_icon_outlined, LAYOUT_FCGBUTTONICONOUTLINED);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcg_courses_item, LAYOUT_FCGCOURSESITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feedback_item, LAYOUT_FEEDBACKITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_article, LAYOUT_FRAGMENTARTICLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_course_details, LAYOUT_FRAGMENTCOURSEDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fcg_courses, LAYOUT_FRAGMENTFCGCOURSES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fcg_notifications, LAYOUT_FRAGMENTFCGNOTIFICATIONS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_guide, LAYOUT_FRAGMENTMYGUIDE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_troubleshooting, LAYOUT_FRAGMENTTROUBLESHOOTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_video_preview, LAYOUT_FRAGMENTVIDEOPREVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_guide_item, LAYOUT_MYGUIDEITEM);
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
                case LAYOUT_ARTICLEITEM: {
                    if ("layout/article_item_0".equals(tag)) {
                        return new ArticleItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for article_item is invalid. Received: " + tag);
                }
                case LAYOUT_COMPONENTLISTITEM: {
                    if ("layout/component_list_item_0".equals(tag)) {
                        return new ComponentListItemBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for component_list_item is invalid. Received: " + tag);
                }
                case LAYOUT_COURSELISTITEM: {
                    if ("layout/course_list_item_0".equals(tag)) {
                        return new CourseListItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for course_list_item is invalid. Received: " + tag);
                }
                case LAYOUT_FCGBUTTONICONNORMAL: {
                    if ("layout/fcg_button_icon_normal_0".equals(tag)) {
                        return new FcgButtonIconNormalBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fcg_button_icon_normal is invalid. Received: " + tag);
                }
                case LAYOUT_FCGBUTTONICONOUTLINED: {
                    if ("layout/fcg_button_icon_outlined_0".equals(tag)) {
                        return new FcgButtonIconOutlinedBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fcg_button_icon_outlined is invalid. Received: " + tag);
                }
                case LAYOUT_FCGCOURSESITEM: {
                    if ("layout/fcg_courses_item_0".equals(tag)) {
                        return new FcgCoursesItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fcg_courses_item is invalid. Received: " + tag);
                }
                case LAYOUT_FEEDBACKITEM: {
                    if ("layout/feedback_item_0".equals(tag)) {
                        return new FeedbackItemBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for feedback_item is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTARTICLE: {
                    if ("layout/fragment_article_0".equals(tag)) {
                        return new FragmentArticleBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_article is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTCOURSEDETAILS: {
                    if ("layout/fragment_course_details_0".equals(tag)) {
                        return new FragmentCourseDetailsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_course_details is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTFCGCOURSES: {
                    if ("layout/fragment_fcg_courses_0".equals(tag)) {
                        return new FragmentFcgCoursesBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_fcg_courses is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTFCGNOTIFICATIONS: {
                    if ("layout/fragment_fcg_notifications_0".equals(tag)) {
                        return new FragmentFcgNotificationsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_fcg_notifications is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTMYGUIDE: {
                    if ("layout/fragment_my_guide_0".equals(tag)) {
                        return new FragmentMyGuideBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_my_guide is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTTROUBLESHOOTING: {
                    if ("layout/fragment_troubleshooting_0".equals(tag)) {
                        return new FragmentTroubleshootingBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_troubleshooting is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTVIDEOPREVIEW: {
                    if ("layout/fragment_video_preview_0".equals(tag)) {
                        return new FragmentVideoPreviewBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_video_preview is invalid. Received: " + tag);
                }
                case LAYOUT_MYGUIDEITEM: {
                    if ("layout/my_guide_item_0".equals(tag)) {
                        return new MyGuideItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for my_guide_item is invalid. Received: " + tag);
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
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

        static {
            sKeys.put("layout/article_item_0", R.layout.article_item);
            sKeys.put("layout/component_list_item_0", R.layout.component_list_item);
            sKeys.put("layout/course_list_item_0", R.layout.course_list_item);
            sKeys.put("layout/fcg_button_icon_normal_0", R.layout.fcg_button_icon_normal);
            sKeys.put("layout/fcg_button_icon_outlined_0", R.layout.fcg_button_icon_outlined);
            sKeys.put("layout/fcg_courses_item_0", R.layout.fcg_courses_item);
            sKeys.put("layout/feedback_item_0", R.layout.feedback_item);
            sKeys.put("layout/fragment_article_0", R.layout.fragment_article);
            sKeys.put("layout/fragment_course_details_0", R.layout.fragment_course_details);
            sKeys.put("layout/fragment_fcg_courses_0", R.layout.fragment_fcg_courses);
            sKeys.put("layout/fragment_fcg_notifications_0", R.layout.fragment_fcg_notifications);
            sKeys.put("layout/fragment_my_guide_0", R.layout.fragment_my_guide);
            sKeys.put("layout/fragment_troubleshooting_0", R.layout.fragment_troubleshooting);
            sKeys.put("layout/fragment_video_preview_0", R.layout.fragment_video_preview);
            sKeys.put("layout/my_guide_item_0", R.layout.my_guide_item);
        }
    }
}
