package com.dornevia.android.patientapp;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dornevia.android.pa.binding.ActivityHomeBinding;
import com.dornevia.android.pa.binding.ControlVolumeMeterBarBinding;
import com.dornevia.android.pa.binding.FragmentHomeBinding;
import com.dornevia.android.pa.binding.HomeCardBinding;
import com.dornevia.android.pa.binding.IncludeVolumeBubblesBinding;
import com.dornevia.android.pa.binding.ProgramSelectorDexItemBinding;
import com.dornevia.android.pa.binding.ActivitySuccessPairingBinding;
import com.dornevia.android.pa.binding.FragmentConnectionBinding;
import com.dornevia.android.pa.binding.FragmentConnectionGuideBinding;
import com.dornevia.android.pa.binding.FragmentFirmwareUpdateBinding;
import com.dornevia.android.pa.binding.FragmentFirmwareUpdateInfoBinding;
import com.dornevia.android.pa.binding.FragmentGooglePlayBinding;
import com.dornevia.android.pa.binding.FragmentLocationPrimerBinding;
import com.dornevia.android.pa.binding.FragmentSomethingWentWrongBinding;
import com.dornevia.android.pa.binding.FragmentSplashScreenBinding;
import com.dornevia.android.pa.binding.FragmentTermsOfUseBinding;
import com.dornevia.android.pa.binding.IncludeToolbarBinding;
import com.dornevia.android.pa.binding.LayoutToolbarBinding;
import com.dornevia.android.pa.binding.FragmentDirectionalFocusBinding;
import com.dornevia.magnify.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The entries of DataBinderMapperImpl (in pending) for the data-bound layouts whose bindings are
 * in the build, in its form. Each layout a screen brings in is added here until
 * DataBinderMapperImpl itself compiles and replaces this class.
 */
public class StartScreensDataBinderMapper extends DataBinderMapper {
    private static final int LAYOUT_ACTIVITYSUCCESSPAIRING = 1;

    private static final int LAYOUT_FRAGMENTCONNECTION = 2;

    private static final int LAYOUT_FRAGMENTCONNECTIONGUIDE = 3;

    private static final int LAYOUT_FRAGMENTLOCATIONPRIMER = 4;

    private static final int LAYOUT_FRAGMENTSPLASHSCREEN = 5;

    private static final int LAYOUT_FRAGMENTTERMSOFUSE = 6;

    private static final int LAYOUT_INCLUDETOOLBAR = 7;

    private static final int LAYOUT_LAYOUTTOOLBAR = 8;

    private static final int LAYOUT_ACTIVITYHOME = 9;

    private static final int LAYOUT_FRAGMENTHOME = 10;

    private static final int LAYOUT_HOMECARD = 11;

    private static final int LAYOUT_INCLUDEVOLUMEBUBBLES = 12;

    private static final int LAYOUT_CONTROLVOLUMEMETERBAR = 13;

    private static final int LAYOUT_PROGRAMSELECTORDEXITEM = 14;

    private static final int LAYOUT_FRAGMENTDIRECTIONALFOCUS = 15;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(25);
    private static final int LAYOUT_FRAGMENTASKFORPERMISSIONS = 16;

    private static final int LAYOUT_FRAGMENTCHOOSEHATYPE = 17;

    private static final int LAYOUT_FRAGMENTPAIRING = 18;

    private static final int LAYOUT_FRAGMENTPAIRINGNOHA = 19;

    private static final int LAYOUT_FRAGMENTTURNHAOFFON = 20;

    private static final int LAYOUT_TOOLBARHOLDER = 21;
    private static final int LAYOUT_FRAGMENTFIRMWAREUPDATE = 22;

    private static final int LAYOUT_FRAGMENTFIRMWAREUPDATEINFO = 23;

    private static final int LAYOUT_FRAGMENTGOOGLEPLAY = 24;

    private static final int LAYOUT_FRAGMENTSOMETHINGWENTWRONG = 25;

    private static final int LAYOUT_ACTIVITYCONSENT = 26;

    private static final int LAYOUT_FRAGMENTNEWDATAPOLICY = 27;

    private static final int LAYOUT_FRAGMENTSHAREDATA = 28;

    private static final int LAYOUT_FRAGMENTHCPCONSENT = 29;

    private static final int LAYOUT_FRAGMENTREVIEWCONSENT = 30;
    private static final int LAYOUT_FRAGMENTSSL = 131;
    private static final int LAYOUT_FRAGMENTSSLNOTAVAILABLE = 132;
    private static final int LAYOUT_FRAGMENTSSLBASE = 133;
    private static final int LAYOUT_RECOMMENDATIONITEM = 1301;
    private static final int LAYOUT_ITEMSSLTAG = 1302;
    private static final int LAYOUT_FRAGMENTSSLTAGGING = 1303;
    private static final int LAYOUT_FRAGMENTFIXMECREATING = 1304;
    private static final int LAYOUT_FRAGMENTFIXMERECOMMENDATIONS = 1305;
    private static final int LAYOUT_DIALOGSSLLEARNMORE = 1306;
    private static final int LAYOUT_DIALOGFIXMELEARNMORE = 1307;

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_success_pairing, LAYOUT_ACTIVITYSUCCESSPAIRING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_connection, LAYOUT_FRAGMENTCONNECTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_connection_guide, LAYOUT_FRAGMENTCONNECTIONGUIDE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_location_primer, LAYOUT_FRAGMENTLOCATIONPRIMER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_splash_screen, LAYOUT_FRAGMENTSPLASHSCREEN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_terms_of_use, LAYOUT_FRAGMENTTERMSOFUSE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_toolbar, LAYOUT_INCLUDETOOLBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_toolbar, LAYOUT_LAYOUTTOOLBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_card, LAYOUT_HOMECARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_volume_bubbles, LAYOUT_INCLUDEVOLUMEBUBBLES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.control_volume_meter_bar, LAYOUT_CONTROLVOLUMEMETERBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.program_selector_dex_item, LAYOUT_PROGRAMSELECTORDEXITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_directional_focus, LAYOUT_FRAGMENTDIRECTIONALFOCUS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ask_for_permissions, LAYOUT_FRAGMENTASKFORPERMISSIONS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_choose_ha_type, LAYOUT_FRAGMENTCHOOSEHATYPE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pairing, LAYOUT_FRAGMENTPAIRING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pairing_no_ha, LAYOUT_FRAGMENTPAIRINGNOHA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_turn_ha_off_on, LAYOUT_FRAGMENTTURNHAOFFON);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_holder, LAYOUT_TOOLBARHOLDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_firmware_update, LAYOUT_FRAGMENTFIRMWAREUPDATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_firmware_update_info, LAYOUT_FRAGMENTFIRMWAREUPDATEINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_google_play, LAYOUT_FRAGMENTGOOGLEPLAY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_something_went_wrong, LAYOUT_FRAGMENTSOMETHINGWENTWRONG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_consent, LAYOUT_ACTIVITYCONSENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_data_policy, LAYOUT_FRAGMENTNEWDATAPOLICY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_share_data, LAYOUT_FRAGMENTSHAREDATA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hcp_consent, LAYOUT_FRAGMENTHCPCONSENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_review_consent, LAYOUT_FRAGMENTREVIEWCONSENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ssl, LAYOUT_FRAGMENTSSL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ssl_not_available, LAYOUT_FRAGMENTSSLNOTAVAILABLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ssl_base, LAYOUT_FRAGMENTSSLBASE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recommendation_item, LAYOUT_RECOMMENDATIONITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ssl_tag, LAYOUT_ITEMSSLTAG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ssl_tagging, LAYOUT_FRAGMENTSSLTAGGING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fix_me_creating, LAYOUT_FRAGMENTFIXMECREATING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fix_me_recommendations, LAYOUT_FRAGMENTFIXMERECOMMENDATIONS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_ssl_learn_more, LAYOUT_DIALOGSSLLEARNMORE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fixme_learn_more, LAYOUT_DIALOGFIXMELEARNMORE);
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
                case LAYOUT_ACTIVITYSUCCESSPAIRING: {
                    if ("layout/activity_success_pairing_0".equals(tag)) {
                        return new ActivitySuccessPairingBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_success_pairing is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTCONNECTION: {
                    if ("layout/fragment_connection_0".equals(tag)) {
                        return new FragmentConnectionBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_connection is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTCONNECTIONGUIDE: {
                    if ("layout/fragment_connection_guide_0".equals(tag)) {
                        return new FragmentConnectionGuideBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_connection_guide is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTLOCATIONPRIMER: {
                    if ("layout/fragment_location_primer_0".equals(tag)) {
                        return new FragmentLocationPrimerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_location_primer is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTSPLASHSCREEN: {
                    if ("layout/fragment_splash_screen_0".equals(tag)) {
                        return new FragmentSplashScreenBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_splash_screen is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTTERMSOFUSE: {
                    if ("layout/fragment_terms_of_use_0".equals(tag)) {
                        return new FragmentTermsOfUseBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_terms_of_use is invalid. Received: " + tag);
                }
                case LAYOUT_INCLUDETOOLBAR: {
                    if ("layout/include_toolbar_0".equals(tag)) {
                        return new IncludeToolbarBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for include_toolbar is invalid. Received: " + tag);
                }
                case LAYOUT_LAYOUTTOOLBAR: {
                    if ("layout/layout_toolbar_0".equals(tag)) {
                        return new LayoutToolbarBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_toolbar is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYHOME: {
                    if ("layout/activity_home_0".equals(tag)) {
                        return new ActivityHomeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTHOME: {
                    if ("layout/fragment_home_0".equals(tag)) {
                        return new FragmentHomeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                }
                case LAYOUT_HOMECARD: {
                    if ("layout/home_card_0".equals(tag)) {
                        return new HomeCardBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for home_card is invalid. Received: " + tag);
                }
                case LAYOUT_INCLUDEVOLUMEBUBBLES: {
                    if ("layout/include_volume_bubbles_0".equals(tag)) {
                        return new IncludeVolumeBubblesBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for include_volume_bubbles is invalid. Received: " + tag);
                }
                case LAYOUT_CONTROLVOLUMEMETERBAR: {
                    if ("layout/control_volume_meter_bar_0".equals(tag)) {
                        return new ControlVolumeMeterBarBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for control_volume_meter_bar is invalid. Received: " + tag);
                }
                case LAYOUT_PROGRAMSELECTORDEXITEM: {
                    if ("layout/program_selector_dex_item_0".equals(tag)) {
                        return new ProgramSelectorDexItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for program_selector_dex_item is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTDIRECTIONALFOCUS: {
                    if ("layout/fragment_directional_focus_0".equals(tag)) {
                        return new FragmentDirectionalFocusBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_directional_focus is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTASKFORPERMISSIONS: {
                    if ("layout/fragment_ask_for_permissions_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.FragmentAskForPermissionsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_ask_for_permissions is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTCHOOSEHATYPE: {
                    if ("layout/fragment_choose_ha_type_0".equals(tag)) {
                        return new com.dornevia.android.pa.databinding.FragmentChooseHaTypeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_choose_ha_type is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTPAIRING: {
                    if ("layout/fragment_pairing_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.FragmentPairingBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_pairing is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTPAIRINGNOHA: {
                    if ("layout/fragment_pairing_no_ha_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.FragmentPairingNoHaBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_pairing_no_ha is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTTURNHAOFFON: {
                    if ("layout/fragment_turn_ha_off_on_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.FragmentTurnHaOffOnBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_turn_ha_off_on is invalid. Received: " + tag);
                }
                case LAYOUT_TOOLBARHOLDER: {
                    if ("layout/toolbar_holder_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.ToolbarHolderBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for toolbar_holder is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTFIRMWAREUPDATE: {
                    if ("layout/fragment_firmware_update_0".equals(tag)) {
                        return new FragmentFirmwareUpdateBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_firmware_update is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTFIRMWAREUPDATEINFO: {
                    if ("layout/fragment_firmware_update_info_0".equals(tag)) {
                        return new FragmentFirmwareUpdateInfoBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_firmware_update_info is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTGOOGLEPLAY: {
                    if ("layout/fragment_google_play_0".equals(tag)) {
                        return new FragmentGooglePlayBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_google_play is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTSOMETHINGWENTWRONG: {
                    if ("layout/fragment_something_went_wrong_0".equals(tag)) {
                        return new FragmentSomethingWentWrongBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_something_went_wrong is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYCONSENT: {
                    if ("layout/activity_consent_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.ActivityConsentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_consent is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTNEWDATAPOLICY: {
                    if ("layout/fragment_new_data_policy_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.FragmentNewDataPolicyBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_new_data_policy is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTSHAREDATA: {
                    if ("layout/fragment_share_data_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.FragmentShareDataBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_share_data is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTHCPCONSENT: {
                    if ("layout/fragment_hcp_consent_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.FragmentHcpConsentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_hcp_consent is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTREVIEWCONSENT: {
                    if ("layout/fragment_review_consent_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.FragmentReviewConsentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_review_consent is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTSSL: {
                    if ("layout/fragment_ssl_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.FragmentSslBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_ssl is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTSSLNOTAVAILABLE: {
                    if ("layout/fragment_ssl_not_available_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.FragmentSslNotAvailableBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_ssl_not_available is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTSSLBASE: {
                    if ("layout/fragment_ssl_base_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.FragmentSslBaseBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_ssl_base is invalid. Received: " + tag);
                }
                case LAYOUT_RECOMMENDATIONITEM: {
                    if ("layout/recommendation_item_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.RecommendationItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for recommendation_item is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMSSLTAG: {
                    if ("layout/item_ssl_tag_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.ItemSslTagBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_ssl_tag is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTSSLTAGGING: {
                    if ("layout/fragment_ssl_tagging_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.FragmentSslTaggingBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_ssl_tagging is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTFIXMECREATING: {
                    if ("layout/fragment_fix_me_creating_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.FragmentFixMeCreatingBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_fix_me_creating is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTFIXMERECOMMENDATIONS: {
                    if ("layout/fragment_fix_me_recommendations_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.FixMeRecommendationsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_fix_me_recommendations is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGSSLLEARNMORE: {
                    if ("layout/dialog_ssl_learn_more_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.DialogSslLearnMoreBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_ssl_learn_more is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGFIXMELEARNMORE: {
                    if ("layout/dialog_fixme_learn_more_0".equals(tag)) {
                        return new com.dornevia.android.pa.binding.DialogFixmeLearnMoreBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_fixme_learn_more is invalid. Received: " + tag);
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
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(25);

        static {
            sKeys.put("layout/activity_success_pairing_0", R.layout.activity_success_pairing);
            sKeys.put("layout/fragment_connection_0", R.layout.fragment_connection);
            sKeys.put("layout/fragment_connection_guide_0", R.layout.fragment_connection_guide);
            sKeys.put("layout/fragment_location_primer_0", R.layout.fragment_location_primer);
            sKeys.put("layout/fragment_splash_screen_0", R.layout.fragment_splash_screen);
            sKeys.put("layout/fragment_terms_of_use_0", R.layout.fragment_terms_of_use);
            sKeys.put("layout/include_toolbar_0", R.layout.include_toolbar);
            sKeys.put("layout/layout_toolbar_0", R.layout.layout_toolbar);
            sKeys.put("layout/activity_home_0", R.layout.activity_home);
            sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
            sKeys.put("layout/home_card_0", R.layout.home_card);
            sKeys.put("layout/include_volume_bubbles_0", R.layout.include_volume_bubbles);
            sKeys.put("layout/control_volume_meter_bar_0", R.layout.control_volume_meter_bar);
            sKeys.put("layout/program_selector_dex_item_0", R.layout.program_selector_dex_item);
            sKeys.put("layout/fragment_directional_focus_0", R.layout.fragment_directional_focus);
            sKeys.put("layout/fragment_ask_for_permissions_0", R.layout.fragment_ask_for_permissions);
            sKeys.put("layout/fragment_choose_ha_type_0", R.layout.fragment_choose_ha_type);
            sKeys.put("layout/fragment_pairing_0", R.layout.fragment_pairing);
            sKeys.put("layout/fragment_pairing_no_ha_0", R.layout.fragment_pairing_no_ha);
            sKeys.put("layout/fragment_turn_ha_off_on_0", R.layout.fragment_turn_ha_off_on);
            sKeys.put("layout/toolbar_holder_0", R.layout.toolbar_holder);
            sKeys.put("layout/fragment_firmware_update_0", R.layout.fragment_firmware_update);
            sKeys.put("layout/fragment_firmware_update_info_0", R.layout.fragment_firmware_update_info);
            sKeys.put("layout/fragment_google_play_0", R.layout.fragment_google_play);
            sKeys.put("layout/fragment_something_went_wrong_0", R.layout.fragment_something_went_wrong);
            sKeys.put("layout/activity_consent_0", R.layout.activity_consent);
            sKeys.put("layout/fragment_new_data_policy_0", R.layout.fragment_new_data_policy);
            sKeys.put("layout/fragment_share_data_0", R.layout.fragment_share_data);
            sKeys.put("layout/fragment_hcp_consent_0", R.layout.fragment_hcp_consent);
            sKeys.put("layout/fragment_review_consent_0", R.layout.fragment_review_consent);
            sKeys.put("layout/fragment_ssl_0", R.layout.fragment_ssl);
            sKeys.put("layout/fragment_ssl_not_available_0", R.layout.fragment_ssl_not_available);
            sKeys.put("layout/fragment_ssl_base_0", R.layout.fragment_ssl_base);
            sKeys.put("layout/recommendation_item_0", R.layout.recommendation_item);
            sKeys.put("layout/item_ssl_tag_0", R.layout.item_ssl_tag);
            sKeys.put("layout/fragment_ssl_tagging_0", R.layout.fragment_ssl_tagging);
            sKeys.put("layout/fragment_fix_me_creating_0", R.layout.fragment_fix_me_creating);
            sKeys.put("layout/fragment_fix_me_recommendations_0", R.layout.fragment_fix_me_recommendations);
            sKeys.put("layout/dialog_ssl_learn_more_0", R.layout.dialog_ssl_learn_more);
            sKeys.put("layout/dialog_fixme_learn_more_0", R.layout.dialog_fixme_learn_more);
        }
    }
}
