/*
 * Resolves Android data-binding requests for this package by turning a layout resource id and the
 * tag on an inflated root view into the matching ViewDataBinding instance. A static table first
 * converts each R.layout id into a dense local id from 1 to 97, and getDataBinder uses that id to
 * pick one of two switch methods, split at 50, where the view's tag is checked against the
 * expected string before the binding is built. A reverse table maps the same tag strings back to
 * resource ids for getLayoutId, and a small table turns numeric binding ids into their names. The
 * two nested lookup classes and the class-level table are filled in static initializers and only
 * read afterwards. collectDependencies hands back three other mappers for layouts and ids this
 * class does not list.
 */
package com.dornevia.android.patientapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dornevia.android.pa.binding.ActivityConsentBinding;
import com.dornevia.android.pa.binding.ActivityHomeBinding;
import com.dornevia.android.pa.binding.IpParentBinding;
import com.dornevia.android.pa.binding.SoundMenuBinding;
import com.dornevia.android.pa.binding.ActivitySuccessPairingBinding;
import com.dornevia.android.pa.binding.AppearanceThemeItemBinding;
import com.dornevia.android.pa.binding.ArticleItemBinding;
import com.dornevia.android.pa.binding.ComponentEqualizerBinding;
import com.dornevia.android.pa.binding.ComponentFixmeMockToggleBinding;
import com.dornevia.android.pa.binding.ComponentListItemBinding2;
import com.dornevia.android.pa.binding.ComponentNumberPickerBinding;
import com.dornevia.android.pa.binding.ControlVolumeMeterBarBinding;
import com.dornevia.android.pa.binding.CourseListItemBinding;
import com.dornevia.android.pa.binding.DialogSearchingForYourHaBinding;
import com.dornevia.android.pa.binding.FaqAnswerItemBinding;
import com.dornevia.android.pa.binding.FaqQuestionItemBinding;
import com.dornevia.android.pa.binding.FcgButtonIconNormalBinding;
import com.dornevia.android.pa.binding.FcgButtonIconOutlinedBinding;
import com.dornevia.android.pa.binding.FcgCoursesItemBinding;
import com.dornevia.android.pa.binding.FeedbackItemBinding2;
import com.dornevia.android.pa.binding.FragmentAboutBinding;
import com.dornevia.android.pa.binding.FragmentAddLocationBinding;
import com.dornevia.android.pa.binding.FragmentAppearanceBinding;
import com.dornevia.android.pa.binding.FragmentArticleBinding;
import com.dornevia.android.pa.binding.FragmentAskForPermissionsBinding;
import com.dornevia.android.pa.binding.BeaconModeBinding;
import com.dornevia.android.pa.binding.FragmentChangeIconBinding;
import com.dornevia.android.pa.databinding.FragmentChooseHaTypeBinding;
import com.dornevia.android.pa.binding.FragmentConnectionBinding;
import com.dornevia.android.pa.binding.FragmentConnectionGuideBinding;
import com.dornevia.android.pa.binding.FragmentCourseDetailsBinding;
import com.dornevia.android.pa.binding.DevOptionsBindingImpl;
import com.dornevia.android.pa.binding.FragmentDirectionalFocusBinding;
import com.dornevia.android.pa.binding.FragmentEqualizerBinding;
import com.dornevia.android.pa.binding.FragmentFaqBinding;
import com.dornevia.android.pa.binding.FragmentFcgCoursesBinding;
import com.dornevia.android.pa.binding.FragmentFcgNotificationsBinding;
import com.dornevia.android.pa.binding.FragmentFindHaOnMapBinding;
import com.dornevia.android.pa.binding.FindMyHaBinding;
import com.dornevia.android.pa.binding.FragmentFirmwareUpdateBinding;
import com.dornevia.android.pa.binding.FragmentFirmwareUpdateInfoBinding;
import com.dornevia.android.pa.binding.FragmentFixMeCreatingBinding;
import com.dornevia.android.pa.binding.FixMeRecommendationsBinding;
import com.dornevia.android.pa.binding.FragmentGooglePlayBinding;
import com.dornevia.android.pa.binding.FragmentHcpConsentBinding;
import com.dornevia.android.pa.binding.FragmentHomeBinding;
import com.dornevia.android.pa.binding.FragmentIpChildBinding;
import com.dornevia.android.pa.binding.IpProgressFragmentBinding;
import com.dornevia.android.pa.binding.FragmentLocationPrimerBinding;
import com.dornevia.android.pa.binding.FragmentLocationSuccessBinding;
import com.dornevia.android.pa.binding.FragmentMoreBinding;
import com.dornevia.android.pa.binding.FragmentMyDataBinding;
import com.dornevia.android.pa.binding.FragmentMyGuideBinding;
import com.dornevia.android.pa.binding.FragmentNewChangeNameBinding;
import com.dornevia.android.pa.binding.FragmentNewDataPolicyBinding;
import com.dornevia.android.pa.binding.FragmentPairingBinding;
import com.dornevia.android.pa.binding.FragmentPairingNoHaBinding;
import com.dornevia.android.pa.binding.FragmentPlaygroundApiBinding;
import com.dornevia.android.pa.binding.FragmentReviewConsentBinding;
import com.dornevia.android.pa.databinding.FragmentRightLeftVolumeBinding;
import com.dornevia.android.pa.binding.FragmentShareDataBinding;
import com.dornevia.android.pa.binding.FragmentSomethingWentWrongBinding;
import com.dornevia.android.pa.binding.SoundMixerBinding;
import com.dornevia.android.pa.binding.FragmentSplashScreenBinding;
import com.dornevia.android.pa.binding.FragmentSslBinding;
import com.dornevia.android.pa.binding.FragmentSslBaseBinding;
import com.dornevia.android.pa.binding.FragmentSslNotAvailableBinding;
import com.dornevia.android.pa.binding.FragmentSslTaggingBinding;
import com.dornevia.android.pa.binding.FragmentTermsOfUseBinding;
import com.dornevia.android.pa.binding.FragmentTroubleshootingBinding;
import com.dornevia.android.pa.binding.FragmentTurnHaOffOnBinding;
import com.dornevia.android.pa.binding.FragmentTvVolumeBinding;
import com.dornevia.android.pa.binding.FragmentVideoGuideBinding;
import com.dornevia.android.pa.binding.FragmentVideoPreviewBinding;
import com.dornevia.android.pa.binding.HomeCardBinding;
import com.dornevia.android.pa.binding.IconPageLayoutBinding;
import com.dornevia.android.pa.binding.IncludeFixMeRecommendationsNoResultBinding;
import com.dornevia.android.pa.binding.IncludeIpSoundASelectedViewBinding;
import com.dornevia.android.pa.binding.IncludeIpSoundBSelectedViewBinding;
import com.dornevia.android.pa.binding.IncludeIpSoundProfileABinding;
import com.dornevia.android.pa.binding.IncludeIpSoundProfileBBinding;
import com.dornevia.android.pa.binding.IncludeIpSoundWaveViewBinding;
import com.dornevia.android.pa.binding.IncludeIpSpinnerViewBinding;
import com.dornevia.android.pa.binding.IncludeToolbarBinding;
import com.dornevia.android.pa.binding.IncludeVolumeBubblesBinding;
import com.dornevia.android.pa.binding.ItemSslTagBinding;
import com.dornevia.android.pa.binding.ItemVideoGuideBinding;
import com.dornevia.android.pa.binding.LayoutToolbarBinding;
import com.dornevia.android.pa.binding.MoreItemBinding;
import com.dornevia.android.pa.binding.MyGuideItemBinding;
import com.dornevia.android.pa.binding.PairedItemInAppPairBinding;
import com.dornevia.android.pa.binding.PresetItemBinding;
import com.dornevia.android.pa.binding.ProgramSelectorDexItemBinding;
import com.dornevia.android.pa.binding.RecommendationItemBinding;
import com.dornevia.android.pa.binding.ScannedItemInAppPairBinding;
import com.dornevia.android.pa.binding.SoundMenuItemBinding2;
import com.dornevia.android.pa.binding.ToolbarHolderBinding;
import com.dornevia.magnify.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the androidx DataBinderMapper contract. All of its state is static, filled once when the
 * class or its nested holders load and only read afterwards, so instances carry no fields of their
 * own. The LAYOUT_ constants, the INTERNAL_LAYOUT_ID_LOOKUP puts, the switch cases and the
 * InnerLayoutIdLookup keys must stay in step: a layout added to one but not the others either
 * returns null or throws when its binding is requested.
 */
@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout ids run densely from 1 to 97 with no gaps. The value 0 is deliberately unused,
   * because SparseIntArray.get returns 0 for a missing key, and getDataBinder treats any result
   * that is not above zero as a layout this mapper does not know.
   */
  private static final int LAYOUT_ACTIVITYCONSENT = 1;

  private static final int LAYOUT_ACTIVITYHOME = 2;

  private static final int LAYOUT_ACTIVITYIPPARENT = 3;

  private static final int LAYOUT_ACTIVITYSOUNDMENU = 4;

  private static final int LAYOUT_ACTIVITYSUCCESSPAIRING = 5;

  private static final int LAYOUT_APPEARANCETHEMEITEM = 6;

  private static final int LAYOUT_ARTICLEITEM = 7;

  private static final int LAYOUT_COMPONENTEQUALIZER = 8;

  private static final int LAYOUT_COMPONENTFIXMEMOCKTOGGLE = 9;

  private static final int LAYOUT_COMPONENTLISTITEM = 10;

  private static final int LAYOUT_COMPONENTNUMBERPICKER = 11;

  private static final int LAYOUT_CONTROLVOLUMEMETERBAR = 12;

  private static final int LAYOUT_COURSELISTITEM = 13;

  private static final int LAYOUT_DIALOGSEARCHINGFORYOURHA = 14;

  private static final int LAYOUT_FAQANSWERITEM = 15;

  private static final int LAYOUT_FAQQUESTIONITEM = 16;

  private static final int LAYOUT_FCGBUTTONICONNORMAL = 17;

  private static final int LAYOUT_FCGBUTTONICONOUTLINED = 18;

  private static final int LAYOUT_FCGCOURSESITEM = 19;

  private static final int LAYOUT_FEEDBACKITEM = 20;

  private static final int LAYOUT_FRAGMENTABOUT = 21;

  private static final int LAYOUT_FRAGMENTADDLOCATION = 22;

  private static final int LAYOUT_FRAGMENTAPPEARANCE = 23;

  private static final int LAYOUT_FRAGMENTARTICLE = 24;

  private static final int LAYOUT_FRAGMENTASKFORPERMISSIONS = 25;

  private static final int LAYOUT_FRAGMENTBEACONMODE = 26;

  private static final int LAYOUT_FRAGMENTCHANGEICON = 27;

  private static final int LAYOUT_FRAGMENTCHOOSEHATYPE = 28;

  private static final int LAYOUT_FRAGMENTCONNECTION = 29;

  private static final int LAYOUT_FRAGMENTCONNECTIONGUIDE = 30;

  private static final int LAYOUT_FRAGMENTCOURSEDETAILS = 31;

  private static final int LAYOUT_FRAGMENTDEVOPTIONS = 32;

  private static final int LAYOUT_FRAGMENTDIRECTIONALFOCUS = 33;

  private static final int LAYOUT_FRAGMENTEQUALIZER = 34;

  private static final int LAYOUT_FRAGMENTFAQ = 35;

  private static final int LAYOUT_FRAGMENTFCGCOURSES = 36;

  private static final int LAYOUT_FRAGMENTFCGNOTIFICATIONS = 37;

  private static final int LAYOUT_FRAGMENTFINDHAONMAP = 38;

  private static final int LAYOUT_FRAGMENTFINDMYHA = 39;

  private static final int LAYOUT_FRAGMENTFIRMWAREUPDATE = 40;

  private static final int LAYOUT_FRAGMENTFIRMWAREUPDATEINFO = 41;

  private static final int LAYOUT_FRAGMENTFIXMECREATING = 42;

  private static final int LAYOUT_FRAGMENTFIXMERECOMMENDATIONS = 43;

  private static final int LAYOUT_FRAGMENTGOOGLEPLAY = 44;

  private static final int LAYOUT_FRAGMENTHCPCONSENT = 45;

  private static final int LAYOUT_FRAGMENTHOME = 46;

  private static final int LAYOUT_FRAGMENTIPCHILD = 47;

  private static final int LAYOUT_FRAGMENTIPPROGRESSFRAGMENT = 48;

  private static final int LAYOUT_FRAGMENTLOCATIONPRIMER = 49;

  /**
   * Value 50 is the last id served by getLayoutBinderGroup1; (50 - 1) / 50 is 0 in integer
   * division, so this layout still lands in the first group.
   */
  private static final int LAYOUT_FRAGMENTLOCATIONSUCCESS = 50;

  /**
   * Value 51 is the first id served by getLayoutBinderGroup2; (51 - 1) / 50 is exactly 1. Moving a
   * layout across this boundary means moving its case between the two switch methods too.
   */
  private static final int LAYOUT_FRAGMENTMORE = 51;

  private static final int LAYOUT_FRAGMENTMYDATA = 52;

  private static final int LAYOUT_FRAGMENTMYGUIDE = 53;

  private static final int LAYOUT_FRAGMENTNEWCHANGENAME = 54;

  private static final int LAYOUT_FRAGMENTNEWDATAPOLICY = 55;

  private static final int LAYOUT_FRAGMENTPAIRING = 56;

  private static final int LAYOUT_FRAGMENTPAIRINGNOHA = 57;

  private static final int LAYOUT_FRAGMENTPLAYGROUNDAPI = 58;

  private static final int LAYOUT_FRAGMENTREVIEWCONSENT = 59;

  private static final int LAYOUT_FRAGMENTRIGHTLEFTVOLUME = 60;

  private static final int LAYOUT_FRAGMENTSHAREDATA = 61;

  private static final int LAYOUT_FRAGMENTSOMETHINGWENTWRONG = 62;

  private static final int LAYOUT_FRAGMENTSOUNDMIXER = 63;

  private static final int LAYOUT_FRAGMENTSPLASHSCREEN = 64;

  private static final int LAYOUT_FRAGMENTSSL = 65;

  private static final int LAYOUT_FRAGMENTSSLBASE = 66;

  private static final int LAYOUT_FRAGMENTSSLNOTAVAILABLE = 67;

  private static final int LAYOUT_FRAGMENTSSLTAGGING = 68;

  private static final int LAYOUT_FRAGMENTTERMSOFUSE = 69;

  private static final int LAYOUT_FRAGMENTTROUBLESHOOTING = 70;

  private static final int LAYOUT_FRAGMENTTURNHAOFFON = 71;

  private static final int LAYOUT_FRAGMENTTVVOLUME = 72;

  private static final int LAYOUT_FRAGMENTVIDEOGUIDE = 73;

  private static final int LAYOUT_FRAGMENTVIDEOPREVIEW = 74;

  private static final int LAYOUT_HOMECARD = 75;

  private static final int LAYOUT_ICONPAGELAYOUT = 76;

  private static final int LAYOUT_INCLUDEFIXMERECOMMENDATIONSNORESULT = 77;

  private static final int LAYOUT_INCLUDEIPSOUNDASELECTEDVIEW = 78;

  private static final int LAYOUT_INCLUDEIPSOUNDBSELECTEDVIEW = 79;

  private static final int LAYOUT_INCLUDEIPSOUNDPROFILEA = 80;

  private static final int LAYOUT_INCLUDEIPSOUNDPROFILEB = 81;

  private static final int LAYOUT_INCLUDEIPSOUNDWAVEVIEW = 82;

  private static final int LAYOUT_INCLUDEIPSPINNERVIEW = 83;

  private static final int LAYOUT_INCLUDETOOLBAR = 84;

  private static final int LAYOUT_INCLUDEVOLUMEBUBBLES = 85;

  private static final int LAYOUT_ITEMSSLTAG = 86;

  private static final int LAYOUT_ITEMVIDEOGUIDE = 87;

  private static final int LAYOUT_LAYOUTTOOLBAR = 88;

  private static final int LAYOUT_MOREITEM = 89;

  private static final int LAYOUT_MYGUIDEITEM = 90;

  private static final int LAYOUT_PAIREDITEMINAPPPAIR = 91;

  private static final int LAYOUT_PRESETITEM = 92;

  private static final int LAYOUT_PROGRAMSELECTORDEXITEM = 93;

  private static final int LAYOUT_RECOMMENDATIONITEM = 94;

  private static final int LAYOUT_SCANNEDITEMINAPPPAIR = 95;

  private static final int LAYOUT_SOUNDMENUITEM = 96;

  /**
   * Highest local id, 97. Ids 51 through 100 all give method index 1; a layout numbered 101 or
   * higher would give index 2, which neither branch in getDataBinder handles, so that call returns
   * null until another group method and branch are added.
   */
  private static final int LAYOUT_TOOLBARFULLSCREENDIALOG = 97;

  /**
   * Keyed by the R.layout resource id and holding the local id; the initial capacity of 97 equals
   * the number of constants, so the array does not need to grow while the static block fills it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(97);

  static {
    // Each put pairs one resource id with its local constant. If two resource ids were ever the
    // same value, the later put would overwrite the earlier one and the first layout would resolve
    // to the wrong switch case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_consent, LAYOUT_ACTIVITYCONSENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ip_parent, LAYOUT_ACTIVITYIPPARENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sound_menu, LAYOUT_ACTIVITYSOUNDMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_success_pairing, LAYOUT_ACTIVITYSUCCESSPAIRING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appearance_theme_item, LAYOUT_APPEARANCETHEMEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_item, LAYOUT_ARTICLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.component_equalizer, LAYOUT_COMPONENTEQUALIZER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.component_fixme_mock_toggle, LAYOUT_COMPONENTFIXMEMOCKTOGGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.component_list_item, LAYOUT_COMPONENTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.component_number_picker, LAYOUT_COMPONENTNUMBERPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.control_volume_meter_bar, LAYOUT_CONTROLVOLUMEMETERBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_list_item, LAYOUT_COURSELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_searching_for_your_ha, LAYOUT_DIALOGSEARCHINGFORYOURHA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.faq_answer_item, LAYOUT_FAQANSWERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.faq_question_item, LAYOUT_FAQQUESTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcg_button_icon_normal, LAYOUT_FCGBUTTONICONNORMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcg_button_icon_outlined, LAYOUT_FCGBUTTONICONOUTLINED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fcg_courses_item, LAYOUT_FCGCOURSESITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feedback_item, LAYOUT_FEEDBACKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_location, LAYOUT_FRAGMENTADDLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_appearance, LAYOUT_FRAGMENTAPPEARANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_article, LAYOUT_FRAGMENTARTICLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ask_for_permissions, LAYOUT_FRAGMENTASKFORPERMISSIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_beacon_mode, LAYOUT_FRAGMENTBEACONMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_change_icon, LAYOUT_FRAGMENTCHANGEICON);
    // This layout's binding class is imported from the databinding subpackage rather than the
    // binding subpackage used by most entries; the mapping here only needs the resource id and the
    // local constant, both of which follow the usual pattern.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_choose_ha_type, LAYOUT_FRAGMENTCHOOSEHATYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_connection, LAYOUT_FRAGMENTCONNECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_connection_guide, LAYOUT_FRAGMENTCONNECTIONGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_course_details, LAYOUT_FRAGMENTCOURSEDETAILS);
    // Resolves through LAYOUT_FRAGMENTDEVOPTIONS to DevOptionsBindingImpl, so the class built for
    // this layout does not follow the Binding-suffix naming most entries use.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dev_options, LAYOUT_FRAGMENTDEVOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_directional_focus, LAYOUT_FRAGMENTDIRECTIONALFOCUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_equalizer, LAYOUT_FRAGMENTEQUALIZER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_faq, LAYOUT_FRAGMENTFAQ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fcg_courses, LAYOUT_FRAGMENTFCGCOURSES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fcg_notifications, LAYOUT_FRAGMENTFCGNOTIFICATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_find_ha_on_map, LAYOUT_FRAGMENTFINDHAONMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_find_my_ha, LAYOUT_FRAGMENTFINDMYHA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_firmware_update, LAYOUT_FRAGMENTFIRMWAREUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_firmware_update_info, LAYOUT_FRAGMENTFIRMWAREUPDATEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fix_me_creating, LAYOUT_FRAGMENTFIXMECREATING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fix_me_recommendations, LAYOUT_FRAGMENTFIXMERECOMMENDATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_google_play, LAYOUT_FRAGMENTGOOGLEPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hcp_consent, LAYOUT_FRAGMENTHCPCONSENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ip_child, LAYOUT_FRAGMENTIPCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ip_progress_fragment, LAYOUT_FRAGMENTIPPROGRESSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_location_primer, LAYOUT_FRAGMENTLOCATIONPRIMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_location_success, LAYOUT_FRAGMENTLOCATIONSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_more, LAYOUT_FRAGMENTMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_data, LAYOUT_FRAGMENTMYDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_guide, LAYOUT_FRAGMENTMYGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_change_name, LAYOUT_FRAGMENTNEWCHANGENAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_data_policy, LAYOUT_FRAGMENTNEWDATAPOLICY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pairing, LAYOUT_FRAGMENTPAIRING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pairing_no_ha, LAYOUT_FRAGMENTPAIRINGNOHA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_playground_api, LAYOUT_FRAGMENTPLAYGROUNDAPI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_review_consent, LAYOUT_FRAGMENTREVIEWCONSENT);
    // Like fragment_choose_ha_type, this layout's binding class comes from the databinding
    // subpackage; the table entry is unaffected by that.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_right_left_volume, LAYOUT_FRAGMENTRIGHTLEFTVOLUME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_share_data, LAYOUT_FRAGMENTSHAREDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_something_went_wrong, LAYOUT_FRAGMENTSOMETHINGWENTWRONG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sound_mixer, LAYOUT_FRAGMENTSOUNDMIXER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_splash_screen, LAYOUT_FRAGMENTSPLASHSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ssl, LAYOUT_FRAGMENTSSL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ssl_base, LAYOUT_FRAGMENTSSLBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ssl_not_available, LAYOUT_FRAGMENTSSLNOTAVAILABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ssl_tagging, LAYOUT_FRAGMENTSSLTAGGING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_terms_of_use, LAYOUT_FRAGMENTTERMSOFUSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_troubleshooting, LAYOUT_FRAGMENTTROUBLESHOOTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_turn_ha_off_on, LAYOUT_FRAGMENTTURNHAOFFON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tv_volume, LAYOUT_FRAGMENTTVVOLUME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_video_guide, LAYOUT_FRAGMENTVIDEOGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_video_preview, LAYOUT_FRAGMENTVIDEOPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_card, LAYOUT_HOMECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.icon_page_layout, LAYOUT_ICONPAGELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_fix_me_recommendations_no_result, LAYOUT_INCLUDEFIXMERECOMMENDATIONSNORESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_ip_sound_a_selected_view, LAYOUT_INCLUDEIPSOUNDASELECTEDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_ip_sound_b_selected_view, LAYOUT_INCLUDEIPSOUNDBSELECTEDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_ip_sound_profile_a, LAYOUT_INCLUDEIPSOUNDPROFILEA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_ip_sound_profile_b, LAYOUT_INCLUDEIPSOUNDPROFILEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_ip_sound_wave_view, LAYOUT_INCLUDEIPSOUNDWAVEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_ip_spinner_view, LAYOUT_INCLUDEIPSPINNERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_toolbar, LAYOUT_INCLUDETOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_volume_bubbles, LAYOUT_INCLUDEVOLUMEBUBBLES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ssl_tag, LAYOUT_ITEMSSLTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_video_guide, LAYOUT_ITEMVIDEOGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_toolbar, LAYOUT_LAYOUTTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.more_item, LAYOUT_MOREITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_guide_item, LAYOUT_MYGUIDEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.paired_item_in_app_pair, LAYOUT_PAIREDITEMINAPPPAIR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.preset_item, LAYOUT_PRESETITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.program_selector_dex_item, LAYOUT_PROGRAMSELECTORDEXITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recommendation_item, LAYOUT_RECOMMENDATIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scanned_item_in_app_pair, LAYOUT_SCANNEDITEMINAPPPAIR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sound_menu_item, LAYOUT_SOUNDMENUITEM);
    // Last entry; the layout name and the constructed class differ here, since this id resolves to
    // ToolbarHolderBinding in getLayoutBinderGroup2.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_full_screen_dialog, LAYOUT_TOOLBARFULLSCREENDIALOG);
  }

  /**
   * Builds the binding for local ids 1 through 50. The caller has already confirmed tag is not
   * null. For a known id whose tag does not match the expected string the method throws
   * IllegalArgumentException rather than returning null, so a mismatched tag is never silently
   * ignored; for an id outside this group it falls through and returns null.
   */
  private ViewDataBinding getLayoutBinderGroup1(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    // Each case is a block of its own so that the same check-then-throw shape can repeat without
    // variables leaking between cases; every case either returns or throws, so no case falls
    // through into the next.
    switch(localizedLayoutId) {
      case  LAYOUT_ACTIVITYCONSENT: {
        // The literal is the receiver of equals, so a tag that is not a String, or any other
        // string, simply compares false and leads to the throw below instead of a
        // ClassCastException. For example, a view tagged "layout/activity_home_0" reaching this
        // case fails the check and is reported as invalid for activity_consent.
        if ("layout/activity_consent_0".equals(tag)) {
          return new ActivityConsentBinding(component, view);
        }
        // The message includes the received tag by string concatenation, which calls the tag's
        // toString, so the exception shows exactly what value the inflated view carried.
        throw new IllegalArgumentException("The tag for activity_consent is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHOME: {
        if ("layout/activity_home_0".equals(tag)) {
          return new ActivityHomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
      }
      // The layout name and the class diverge here: activity_ip_parent produces IpParentBinding.
      // The same happens for activity_sound_menu, which produces SoundMenuBinding.
      case  LAYOUT_ACTIVITYIPPARENT: {
        if ("layout/activity_ip_parent_0".equals(tag)) {
          return new IpParentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ip_parent is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSOUNDMENU: {
        if ("layout/activity_sound_menu_0".equals(tag)) {
          return new SoundMenuBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sound_menu is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSUCCESSPAIRING: {
        if ("layout/activity_success_pairing_0".equals(tag)) {
          return new ActivitySuccessPairingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_success_pairing is invalid. Received: " + tag);
      }
      case  LAYOUT_APPEARANCETHEMEITEM: {
        if ("layout/appearance_theme_item_0".equals(tag)) {
          return new AppearanceThemeItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for appearance_theme_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ARTICLEITEM: {
        if ("layout/article_item_0".equals(tag)) {
          return new ArticleItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for article_item is invalid. Received: " + tag);
      }
      case  LAYOUT_COMPONENTEQUALIZER: {
        if ("layout/component_equalizer_0".equals(tag)) {
          return new ComponentEqualizerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_equalizer is invalid. Received: " + tag);
      }
      // This binding's constructor takes an array of root views, so the single view is wrapped in
      // a one-element array. The multi-view overload of getDataBinder builds the same class from
      // the whole views array instead.
      case  LAYOUT_COMPONENTFIXMEMOCKTOGGLE: {
        if ("layout/component_fixme_mock_toggle_0".equals(tag)) {
          return new ComponentFixmeMockToggleBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for component_fixme_mock_toggle is invalid. Received: " + tag);
      }
      // The class built for component_list_item carries a trailing 2 in its name; it is used as it
      // stands.
      case  LAYOUT_COMPONENTLISTITEM: {
        if ("layout/component_list_item_0".equals(tag)) {
          return new ComponentListItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for component_list_item is invalid. Received: " + tag);
      }
      // Same array wrapping as component_fixme_mock_toggle: ComponentNumberPickerBinding is built
      // from a View array, so the lone root view becomes element 0 of a new array.
      case  LAYOUT_COMPONENTNUMBERPICKER: {
        if ("layout/component_number_picker_0".equals(tag)) {
          return new ComponentNumberPickerBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for component_number_picker is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTROLVOLUMEMETERBAR: {
        if ("layout/control_volume_meter_bar_0".equals(tag)) {
          return new ControlVolumeMeterBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for control_volume_meter_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_COURSELISTITEM: {
        if ("layout/course_list_item_0".equals(tag)) {
          return new CourseListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for course_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSEARCHINGFORYOURHA: {
        if ("layout/dialog_searching_for_your_ha_0".equals(tag)) {
          return new DialogSearchingForYourHaBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_searching_for_your_ha is invalid. Received: " + tag);
      }
      case  LAYOUT_FAQANSWERITEM: {
        if ("layout/faq_answer_item_0".equals(tag)) {
          return new FaqAnswerItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for faq_answer_item is invalid. Received: " + tag);
      }
      case  LAYOUT_FAQQUESTIONITEM: {
        if ("layout/faq_question_item_0".equals(tag)) {
          return new FaqQuestionItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for faq_question_item is invalid. Received: " + tag);
      }
      case  LAYOUT_FCGBUTTONICONNORMAL: {
        if ("layout/fcg_button_icon_normal_0".equals(tag)) {
          return new FcgButtonIconNormalBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fcg_button_icon_normal is invalid. Received: " + tag);
      }
      case  LAYOUT_FCGBUTTONICONOUTLINED: {
        if ("layout/fcg_button_icon_outlined_0".equals(tag)) {
          return new FcgButtonIconOutlinedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fcg_button_icon_outlined is invalid. Received: " + tag);
      }
      case  LAYOUT_FCGCOURSESITEM: {
        if ("layout/fcg_courses_item_0".equals(tag)) {
          return new FcgCoursesItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fcg_courses_item is invalid. Received: " + tag);
      }
      // feedback_item resolves to FeedbackItemBinding2, again with a trailing digit in the class
      // name.
      case  LAYOUT_FEEDBACKITEM: {
        if ("layout/feedback_item_0".equals(tag)) {
          return new FeedbackItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for feedback_item is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTABOUT: {
        if ("layout/fragment_about_0".equals(tag)) {
          return new FragmentAboutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTADDLOCATION: {
        if ("layout/fragment_add_location_0".equals(tag)) {
          return new FragmentAddLocationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_location is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAPPEARANCE: {
        if ("layout/fragment_appearance_0".equals(tag)) {
          return new FragmentAppearanceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_appearance is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTARTICLE: {
        if ("layout/fragment_article_0".equals(tag)) {
          return new FragmentArticleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_article is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTASKFORPERMISSIONS: {
        if ("layout/fragment_ask_for_permissions_0".equals(tag)) {
          return new FragmentAskForPermissionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ask_for_permissions is invalid. Received: " + tag);
      }
      // fragment_beacon_mode builds BeaconModeBinding, dropping the Fragment prefix the
      // neighbouring cases keep.
      case  LAYOUT_FRAGMENTBEACONMODE: {
        if ("layout/fragment_beacon_mode_0".equals(tag)) {
          return new BeaconModeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_beacon_mode is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCHANGEICON: {
        if ("layout/fragment_change_icon_0".equals(tag)) {
          return new FragmentChangeIconBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_change_icon is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCHOOSEHATYPE: {
        if ("layout/fragment_choose_ha_type_0".equals(tag)) {
          return new FragmentChooseHaTypeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_choose_ha_type is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONNECTION: {
        if ("layout/fragment_connection_0".equals(tag)) {
          return new FragmentConnectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_connection is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONNECTIONGUIDE: {
        if ("layout/fragment_connection_guide_0".equals(tag)) {
          return new FragmentConnectionGuideBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_connection_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOURSEDETAILS: {
        if ("layout/fragment_course_details_0".equals(tag)) {
          return new FragmentCourseDetailsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_course_details is invalid. Received: " + tag);
      }
      // fragment_dev_options builds DevOptionsBindingImpl; callers receive it typed as
      // ViewDataBinding, so the class name does not affect how it is returned.
      case  LAYOUT_FRAGMENTDEVOPTIONS: {
        if ("layout/fragment_dev_options_0".equals(tag)) {
          return new DevOptionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dev_options is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDIRECTIONALFOCUS: {
        if ("layout/fragment_directional_focus_0".equals(tag)) {
          return new FragmentDirectionalFocusBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_directional_focus is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEQUALIZER: {
        if ("layout/fragment_equalizer_0".equals(tag)) {
          return new FragmentEqualizerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_equalizer is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFAQ: {
        if ("layout/fragment_faq_0".equals(tag)) {
          return new FragmentFaqBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_faq is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFCGCOURSES: {
        if ("layout/fragment_fcg_courses_0".equals(tag)) {
          return new FragmentFcgCoursesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_fcg_courses is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFCGNOTIFICATIONS: {
        if ("layout/fragment_fcg_notifications_0".equals(tag)) {
          return new FragmentFcgNotificationsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_fcg_notifications is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFINDHAONMAP: {
        if ("layout/fragment_find_ha_on_map_0".equals(tag)) {
          return new FragmentFindHaOnMapBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_find_ha_on_map is invalid. Received: " + tag);
      }
      // fragment_find_my_ha builds FindMyHaBinding, while the case just above for
      // fragment_find_ha_on_map keeps the Fragment prefix.
      case  LAYOUT_FRAGMENTFINDMYHA: {
        if ("layout/fragment_find_my_ha_0".equals(tag)) {
          return new FindMyHaBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_find_my_ha is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFIRMWAREUPDATE: {
        if ("layout/fragment_firmware_update_0".equals(tag)) {
          return new FragmentFirmwareUpdateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_firmware_update is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFIRMWAREUPDATEINFO: {
        if ("layout/fragment_firmware_update_info_0".equals(tag)) {
          return new FragmentFirmwareUpdateInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_firmware_update_info is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFIXMECREATING: {
        if ("layout/fragment_fix_me_creating_0".equals(tag)) {
          return new FragmentFixMeCreatingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_fix_me_creating is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFIXMERECOMMENDATIONS: {
        if ("layout/fragment_fix_me_recommendations_0".equals(tag)) {
          return new FixMeRecommendationsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_fix_me_recommendations is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGOOGLEPLAY: {
        if ("layout/fragment_google_play_0".equals(tag)) {
          return new FragmentGooglePlayBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_google_play is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHCPCONSENT: {
        if ("layout/fragment_hcp_consent_0".equals(tag)) {
          return new FragmentHcpConsentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hcp_consent is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOME: {
        if ("layout/fragment_home_0".equals(tag)) {
          return new FragmentHomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTIPCHILD: {
        if ("layout/fragment_ip_child_0".equals(tag)) {
          return new FragmentIpChildBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ip_child is invalid. Received: " + tag);
      }
      // fragment_ip_progress_fragment builds IpProgressFragmentBinding, with the prefix dropped
      // and the trailing Fragment kept.
      case  LAYOUT_FRAGMENTIPPROGRESSFRAGMENT: {
        if ("layout/fragment_ip_progress_fragment_0".equals(tag)) {
          return new IpProgressFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ip_progress_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOCATIONPRIMER: {
        if ("layout/fragment_location_primer_0".equals(tag)) {
          return new FragmentLocationPrimerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_location_primer is invalid. Received: " + tag);
      }
      // Local id 50, the last case in this group; any id from 51 upward passed here matches no
      // case.
      case  LAYOUT_FRAGMENTLOCATIONSUCCESS: {
        if ("layout/fragment_location_success_0".equals(tag)) {
          return new FragmentLocationSuccessBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_location_success is invalid. Received: " + tag);
      }
    }
    // Reached only when localizedLayoutId is not one of the cases above, for example 51 if the
    // caller's grouping arithmetic sent a second-group id here; the caller then returns this null
    // as-is.
    return null;
  }

  /**
   * Builds the binding for local ids 51 through 97 with the same rules as getLayoutBinderGroup1:
   * the caller has already rejected a null tag, a known id with a mismatched tag throws
   * IllegalArgumentException, and an id outside this group returns null.
   */
  private ViewDataBinding getLayoutBinderGroup2(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Worked path: getDataBinder(component, view, R.layout.fragment_more) looks up local id 51,
      // computes (51 - 1) / 50 = 1, calls this method, and returns a FragmentMoreBinding provided
      // the view's tag equals "layout/fragment_more_0".
      case  LAYOUT_FRAGMENTMORE: {
        if ("layout/fragment_more_0".equals(tag)) {
          return new FragmentMoreBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_more is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMYDATA: {
        if ("layout/fragment_my_data_0".equals(tag)) {
          return new FragmentMyDataBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_data is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMYGUIDE: {
        if ("layout/fragment_my_guide_0".equals(tag)) {
          return new FragmentMyGuideBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWCHANGENAME: {
        if ("layout/fragment_new_change_name_0".equals(tag)) {
          return new FragmentNewChangeNameBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_change_name is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWDATAPOLICY: {
        if ("layout/fragment_new_data_policy_0".equals(tag)) {
          return new FragmentNewDataPolicyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_data_policy is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPAIRING: {
        if ("layout/fragment_pairing_0".equals(tag)) {
          return new FragmentPairingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pairing is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPAIRINGNOHA: {
        if ("layout/fragment_pairing_no_ha_0".equals(tag)) {
          return new FragmentPairingNoHaBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pairing_no_ha is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPLAYGROUNDAPI: {
        if ("layout/fragment_playground_api_0".equals(tag)) {
          return new FragmentPlaygroundApiBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_playground_api is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREVIEWCONSENT: {
        if ("layout/fragment_review_consent_0".equals(tag)) {
          return new FragmentReviewConsentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_review_consent is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRIGHTLEFTVOLUME: {
        if ("layout/fragment_right_left_volume_0".equals(tag)) {
          return new FragmentRightLeftVolumeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_right_left_volume is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSHAREDATA: {
        if ("layout/fragment_share_data_0".equals(tag)) {
          return new FragmentShareDataBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_data is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSOMETHINGWENTWRONG: {
        if ("layout/fragment_something_went_wrong_0".equals(tag)) {
          return new FragmentSomethingWentWrongBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_something_went_wrong is invalid. Received: " + tag);
      }
      // fragment_sound_mixer builds SoundMixerBinding without the Fragment prefix.
      case  LAYOUT_FRAGMENTSOUNDMIXER: {
        if ("layout/fragment_sound_mixer_0".equals(tag)) {
          return new SoundMixerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sound_mixer is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSPLASHSCREEN: {
        if ("layout/fragment_splash_screen_0".equals(tag)) {
          return new FragmentSplashScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_splash_screen is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSSL: {
        if ("layout/fragment_ssl_0".equals(tag)) {
          return new FragmentSslBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ssl is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSSLBASE: {
        if ("layout/fragment_ssl_base_0".equals(tag)) {
          return new FragmentSslBaseBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ssl_base is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSSLNOTAVAILABLE: {
        if ("layout/fragment_ssl_not_available_0".equals(tag)) {
          return new FragmentSslNotAvailableBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ssl_not_available is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSSLTAGGING: {
        if ("layout/fragment_ssl_tagging_0".equals(tag)) {
          return new FragmentSslTaggingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ssl_tagging is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTERMSOFUSE: {
        if ("layout/fragment_terms_of_use_0".equals(tag)) {
          return new FragmentTermsOfUseBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_terms_of_use is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTROUBLESHOOTING: {
        if ("layout/fragment_troubleshooting_0".equals(tag)) {
          return new FragmentTroubleshootingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_troubleshooting is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTURNHAOFFON: {
        if ("layout/fragment_turn_ha_off_on_0".equals(tag)) {
          return new FragmentTurnHaOffOnBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_turn_ha_off_on is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTVVOLUME: {
        if ("layout/fragment_tv_volume_0".equals(tag)) {
          return new FragmentTvVolumeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tv_volume is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVIDEOGUIDE: {
        if ("layout/fragment_video_guide_0".equals(tag)) {
          return new FragmentVideoGuideBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_video_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVIDEOPREVIEW: {
        if ("layout/fragment_video_preview_0".equals(tag)) {
          return new FragmentVideoPreviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_video_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMECARD: {
        if ("layout/home_card_0".equals(tag)) {
          return new HomeCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_card is invalid. Received: " + tag);
      }
      case  LAYOUT_ICONPAGELAYOUT: {
        if ("layout/icon_page_layout_0".equals(tag)) {
          return new IconPageLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for icon_page_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEFIXMERECOMMENDATIONSNORESULT: {
        if ("layout/include_fix_me_recommendations_no_result_0".equals(tag)) {
          return new IncludeFixMeRecommendationsNoResultBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_fix_me_recommendations_no_result is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEIPSOUNDASELECTEDVIEW: {
        if ("layout/include_ip_sound_a_selected_view_0".equals(tag)) {
          return new IncludeIpSoundASelectedViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_ip_sound_a_selected_view is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEIPSOUNDBSELECTEDVIEW: {
        if ("layout/include_ip_sound_b_selected_view_0".equals(tag)) {
          return new IncludeIpSoundBSelectedViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_ip_sound_b_selected_view is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEIPSOUNDPROFILEA: {
        if ("layout/include_ip_sound_profile_a_0".equals(tag)) {
          return new IncludeIpSoundProfileABinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_ip_sound_profile_a is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEIPSOUNDPROFILEB: {
        if ("layout/include_ip_sound_profile_b_0".equals(tag)) {
          return new IncludeIpSoundProfileBBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_ip_sound_profile_b is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEIPSOUNDWAVEVIEW: {
        if ("layout/include_ip_sound_wave_view_0".equals(tag)) {
          return new IncludeIpSoundWaveViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_ip_sound_wave_view is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEIPSPINNERVIEW: {
        if ("layout/include_ip_spinner_view_0".equals(tag)) {
          return new IncludeIpSpinnerViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_ip_spinner_view is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDETOOLBAR: {
        if ("layout/include_toolbar_0".equals(tag)) {
          return new IncludeToolbarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_toolbar is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEVOLUMEBUBBLES: {
        if ("layout/include_volume_bubbles_0".equals(tag)) {
          return new IncludeVolumeBubblesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_volume_bubbles is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSSLTAG: {
        if ("layout/item_ssl_tag_0".equals(tag)) {
          return new ItemSslTagBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_ssl_tag is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIDEOGUIDE: {
        if ("layout/item_video_guide_0".equals(tag)) {
          return new ItemVideoGuideBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_video_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTTOOLBAR: {
        if ("layout/layout_toolbar_0".equals(tag)) {
          return new LayoutToolbarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_toolbar is invalid. Received: " + tag);
      }
      case  LAYOUT_MOREITEM: {
        if ("layout/more_item_0".equals(tag)) {
          return new MoreItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for more_item is invalid. Received: " + tag);
      }
      case  LAYOUT_MYGUIDEITEM: {
        if ("layout/my_guide_item_0".equals(tag)) {
          return new MyGuideItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for my_guide_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PAIREDITEMINAPPPAIR: {
        if ("layout/paired_item_in_app_pair_0".equals(tag)) {
          return new PairedItemInAppPairBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for paired_item_in_app_pair is invalid. Received: " + tag);
      }
      case  LAYOUT_PRESETITEM: {
        if ("layout/preset_item_0".equals(tag)) {
          return new PresetItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for preset_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PROGRAMSELECTORDEXITEM: {
        if ("layout/program_selector_dex_item_0".equals(tag)) {
          return new ProgramSelectorDexItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for program_selector_dex_item is invalid. Received: " + tag);
      }
      case  LAYOUT_RECOMMENDATIONITEM: {
        if ("layout/recommendation_item_0".equals(tag)) {
          return new RecommendationItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recommendation_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SCANNEDITEMINAPPPAIR: {
        if ("layout/scanned_item_in_app_pair_0".equals(tag)) {
          return new ScannedItemInAppPairBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for scanned_item_in_app_pair is invalid. Received: " + tag);
      }
      // sound_menu_item resolves to SoundMenuItemBinding2, another class name with a trailing
      // digit.
      case  LAYOUT_SOUNDMENUITEM: {
        if ("layout/sound_menu_item_0".equals(tag)) {
          return new SoundMenuItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for sound_menu_item is invalid. Received: " + tag);
      }
      // Local id 97, the highest assigned. The layout is toolbar_full_screen_dialog but the class
      // constructed is ToolbarHolderBinding.
      case  LAYOUT_TOOLBARFULLSCREENDIALOG: {
        if ("layout/toolbar_full_screen_dialog_0".equals(tag)) {
          return new ToolbarHolderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_full_screen_dialog is invalid. Received: " + tag);
      }
    }
    // Returned for any id not handled in this switch, such as 1 through 50 or an id above 97.
    return null;
  }

  /**
   * Overload for layouts whose binding is created from several root views. Only
   * component_fixme_mock_toggle and component_number_picker are handled here; every other known
   * layout, and every unknown one, returns null from this overload, and its single-view binding is
   * obtained from the other getDataBinder instead.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] below is always in bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload: an unknown layoutId gives 0 and skips straight to
    // the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is checked; the remaining views are passed to the
      // constructor unchecked. views[0] must not be null here, or getTag fails with a
      // NullPointerException.
      final Object tag = views[0].getTag();
      // A view with no tag is treated as a hard error rather than an unknown layout, unlike an
      // unknown layoutId, which just yields null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No group split is needed here because only two cases exist; ids 9 and 11 are matched
      // directly.
      switch(localizedLayoutId) {
        // Unlike the single-view path, the entire views array is handed to the constructor, so
        // every root view of this layout becomes part of the binding.
        case  LAYOUT_COMPONENTFIXMEMOCKTOGGLE: {
          if ("layout/component_fixme_mock_toggle_0".equals(tag)) {
            return new ComponentFixmeMockToggleBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for component_fixme_mock_toggle is invalid. Received: " + tag);
        }
        case  LAYOUT_COMPONENTNUMBERPICKER: {
          if ("layout/component_number_picker_0".equals(tag)) {
            return new ComponentNumberPickerBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for component_number_picker is invalid. Received: " + tag);
        }
      }
    }
    // Also reached for known layouts other than the two handled above, so a null result here does
    // not mean the layout id was unrecognised.
    return null;
  }

  /**
   * Main entry for single-root layouts. Converts the resource id to a local id, rejects a missing
   * tag, then picks the group method by integer division so each switch stays within 50 cases.
   * Returns null for layouts this mapper does not know.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 when layoutId is absent, and no constant equals 0, so the check
    // below cleanly separates foreign layouts from known ones.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // view is dereferenced only after the id is known; with an unknown layoutId a null view is
      // never touched and the call returns null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // layouts are handled in groups of 50 per method
      int methodIndex = (localizedLayoutId - 1) / 50;
      // Index 0 covers local ids 1 to 50: for LAYOUT_FRAGMENTLOCATIONSUCCESS, (50 - 1) / 50 = 49 /
      // 50 = 0.
      if(methodIndex == 0) {
        return getLayoutBinderGroup1(component, view, localizedLayoutId, tag);
      }
      // Index 1 covers local ids 51 to 100, of which 51 to 97 are assigned; for
      // LAYOUT_TOOLBARFULLSCREENDIALOG, (97 - 1) / 50 = 96 / 50 = 1.
      if(methodIndex == 1) {
        return getLayoutBinderGroup2(component, view, localizedLayoutId, tag);
      }
    }
    // Reached for unknown layout ids and for any method index other than 0 or 1.
    return null;
  }

  /**
   * Reverse of the tag check in the switch methods: given a root view's tag string, returns the
   * R.layout id it stands for, or 0 when the tag is null or not one of this mapper's tags.
   */
  @Override
  public int getLayoutId(String tag) {
    // Handled before the map lookup so null maps to 0 explicitly; 0 is the same result as an
    // unknown tag.
    if(tag == null) {
      return 0;
    }
    // First access here triggers InnerLayoutIdLookup's static initializer, so its map is built on
    // demand rather than when this class loads.
    final Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The boxed Integer is unboxed only when present; a missing key returns null from HashMap.get
    // and is turned into 0 instead of causing a NullPointerException on unboxing.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name of a binding variable id, for example 5 gives "homeViewModel". Ids outside 0
   * to 12 return null, since SparseArray.get yields null for a missing key; no exception is
   * thrown.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // First access initialises InnerBrLookup, building its table only when a name is first
    // requested.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Returns a new list on every call, holding three other mappers: the androidx base adapters
   * mapper and those of the sdk and ui catalog packages. This class knows only the layouts and
   * tags listed above, so bindings for layouts declared elsewhere have to come from these mappers.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three adds below, so the list does not resize.
    final ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // Fully qualified because every mapper in this list shares the simple name
    // DataBinderMapperImpl with this class and with each other, so imports could not tell them
    // apart.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Each entry is a fresh instance, so no mapper object is shared between calls to this method.
    result.add(new com.dornevia.android.sdk.DataBinderMapperImpl());
    result.add(new com.dornevia.ui.catalog.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the binding-variable name table. As a nested static class it is initialised only on
   * the first read of sKeys, which happens in convertBrIdToString, so callers that never ask for
   * names never build it.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 13 equals the number of entries, ids 0 through 12, so the initializer fills it
     * without growing.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(13);

    static {
      // Id 0 maps to "_all", and the other ids follow in alphabetical order of their names; keys
      // are consecutive, so each id from 0 to 12 resolves and any other id returns null.
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
      sKeys.put(2, "deviceId");
      sKeys.put(3, "homeFeaturesViewModel");
      sKeys.put(4, "homeProgramsViewModel");
      sKeys.put(5, "homeViewModel");
      sKeys.put(6, "inAppPairingDevice");
      sKeys.put(7, "item");
      sKeys.put(8, "listItem");
      sKeys.put(9, "soundMenuViewModel");
      sKeys.put(10, "sslHomeViewModel");
      sKeys.put(11, "streamViewModel");
      // Id 12, the last entry. A new variable name added here needs its own key, and reusing an
      // existing key would replace that key's name.
      sKeys.put(12, "viewModel");
    }
  }

  /**
   * Holder for the tag-to-resource map used by getLayoutId. Like InnerBrLookup it is initialised
   * lazily on the first read of sKeys, so building the 97-entry map costs nothing until a tag is
   * first resolved.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Capacity 97 matches the entry count; with HashMap's default load factor the table may still
     * resize once while filling, which does not change any lookup result.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(97);

    static {
      // Every key must equal, character for character, the literal checked in the matching switch
      // case, for example "layout/activity_consent_0"; otherwise getLayoutId would give an id
      // whose binding request then throws IllegalArgumentException for the tag.
      sKeys.put("layout/activity_consent_0", R.layout.activity_consent);
      sKeys.put("layout/activity_home_0", R.layout.activity_home);
      sKeys.put("layout/activity_ip_parent_0", R.layout.activity_ip_parent);
      sKeys.put("layout/activity_sound_menu_0", R.layout.activity_sound_menu);
      sKeys.put("layout/activity_success_pairing_0", R.layout.activity_success_pairing);
      sKeys.put("layout/appearance_theme_item_0", R.layout.appearance_theme_item);
      sKeys.put("layout/article_item_0", R.layout.article_item);
      sKeys.put("layout/component_equalizer_0", R.layout.component_equalizer);
      // Also the tag the multi-view getDataBinder checks for this layout, so getLayoutId and both
      // getDataBinder overloads agree on it.
      sKeys.put("layout/component_fixme_mock_toggle_0", R.layout.component_fixme_mock_toggle);
      sKeys.put("layout/component_list_item_0", R.layout.component_list_item);
      sKeys.put("layout/component_number_picker_0", R.layout.component_number_picker);
      sKeys.put("layout/control_volume_meter_bar_0", R.layout.control_volume_meter_bar);
      sKeys.put("layout/course_list_item_0", R.layout.course_list_item);
      sKeys.put("layout/dialog_searching_for_your_ha_0", R.layout.dialog_searching_for_your_ha);
      sKeys.put("layout/faq_answer_item_0", R.layout.faq_answer_item);
      sKeys.put("layout/faq_question_item_0", R.layout.faq_question_item);
      sKeys.put("layout/fcg_button_icon_normal_0", R.layout.fcg_button_icon_normal);
      sKeys.put("layout/fcg_button_icon_outlined_0", R.layout.fcg_button_icon_outlined);
      sKeys.put("layout/fcg_courses_item_0", R.layout.fcg_courses_item);
      sKeys.put("layout/feedback_item_0", R.layout.feedback_item);
      sKeys.put("layout/fragment_about_0", R.layout.fragment_about);
      sKeys.put("layout/fragment_add_location_0", R.layout.fragment_add_location);
      sKeys.put("layout/fragment_appearance_0", R.layout.fragment_appearance);
      sKeys.put("layout/fragment_article_0", R.layout.fragment_article);
      sKeys.put("layout/fragment_ask_for_permissions_0", R.layout.fragment_ask_for_permissions);
      sKeys.put("layout/fragment_beacon_mode_0", R.layout.fragment_beacon_mode);
      sKeys.put("layout/fragment_change_icon_0", R.layout.fragment_change_icon);
      sKeys.put("layout/fragment_choose_ha_type_0", R.layout.fragment_choose_ha_type);
      sKeys.put("layout/fragment_connection_0", R.layout.fragment_connection);
      sKeys.put("layout/fragment_connection_guide_0", R.layout.fragment_connection_guide);
      sKeys.put("layout/fragment_course_details_0", R.layout.fragment_course_details);
      sKeys.put("layout/fragment_dev_options_0", R.layout.fragment_dev_options);
      sKeys.put("layout/fragment_directional_focus_0", R.layout.fragment_directional_focus);
      sKeys.put("layout/fragment_equalizer_0", R.layout.fragment_equalizer);
      sKeys.put("layout/fragment_faq_0", R.layout.fragment_faq);
      sKeys.put("layout/fragment_fcg_courses_0", R.layout.fragment_fcg_courses);
      sKeys.put("layout/fragment_fcg_notifications_0", R.layout.fragment_fcg_notifications);
      sKeys.put("layout/fragment_find_ha_on_map_0", R.layout.fragment_find_ha_on_map);
      sKeys.put("layout/fragment_find_my_ha_0", R.layout.fragment_find_my_ha);
      sKeys.put("layout/fragment_firmware_update_0", R.layout.fragment_firmware_update);
      sKeys.put("layout/fragment_firmware_update_info_0", R.layout.fragment_firmware_update_info);
      sKeys.put("layout/fragment_fix_me_creating_0", R.layout.fragment_fix_me_creating);
      sKeys.put("layout/fragment_fix_me_recommendations_0", R.layout.fragment_fix_me_recommendations);
      sKeys.put("layout/fragment_google_play_0", R.layout.fragment_google_play);
      sKeys.put("layout/fragment_hcp_consent_0", R.layout.fragment_hcp_consent);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_ip_child_0", R.layout.fragment_ip_child);
      sKeys.put("layout/fragment_ip_progress_fragment_0", R.layout.fragment_ip_progress_fragment);
      sKeys.put("layout/fragment_location_primer_0", R.layout.fragment_location_primer);
      sKeys.put("layout/fragment_location_success_0", R.layout.fragment_location_success);
      sKeys.put("layout/fragment_more_0", R.layout.fragment_more);
      sKeys.put("layout/fragment_my_data_0", R.layout.fragment_my_data);
      sKeys.put("layout/fragment_my_guide_0", R.layout.fragment_my_guide);
      sKeys.put("layout/fragment_new_change_name_0", R.layout.fragment_new_change_name);
      sKeys.put("layout/fragment_new_data_policy_0", R.layout.fragment_new_data_policy);
      sKeys.put("layout/fragment_pairing_0", R.layout.fragment_pairing);
      sKeys.put("layout/fragment_pairing_no_ha_0", R.layout.fragment_pairing_no_ha);
      sKeys.put("layout/fragment_playground_api_0", R.layout.fragment_playground_api);
      sKeys.put("layout/fragment_review_consent_0", R.layout.fragment_review_consent);
      sKeys.put("layout/fragment_right_left_volume_0", R.layout.fragment_right_left_volume);
      sKeys.put("layout/fragment_share_data_0", R.layout.fragment_share_data);
      sKeys.put("layout/fragment_something_went_wrong_0", R.layout.fragment_something_went_wrong);
      sKeys.put("layout/fragment_sound_mixer_0", R.layout.fragment_sound_mixer);
      sKeys.put("layout/fragment_splash_screen_0", R.layout.fragment_splash_screen);
      sKeys.put("layout/fragment_ssl_0", R.layout.fragment_ssl);
      sKeys.put("layout/fragment_ssl_base_0", R.layout.fragment_ssl_base);
      sKeys.put("layout/fragment_ssl_not_available_0", R.layout.fragment_ssl_not_available);
      sKeys.put("layout/fragment_ssl_tagging_0", R.layout.fragment_ssl_tagging);
      sKeys.put("layout/fragment_terms_of_use_0", R.layout.fragment_terms_of_use);
      sKeys.put("layout/fragment_troubleshooting_0", R.layout.fragment_troubleshooting);
      sKeys.put("layout/fragment_turn_ha_off_on_0", R.layout.fragment_turn_ha_off_on);
      sKeys.put("layout/fragment_tv_volume_0", R.layout.fragment_tv_volume);
      sKeys.put("layout/fragment_video_guide_0", R.layout.fragment_video_guide);
      sKeys.put("layout/fragment_video_preview_0", R.layout.fragment_video_preview);
      sKeys.put("layout/home_card_0", R.layout.home_card);
      sKeys.put("layout/icon_page_layout_0", R.layout.icon_page_layout);
      sKeys.put("layout/include_fix_me_recommendations_no_result_0", R.layout.include_fix_me_recommendations_no_result);
      sKeys.put("layout/include_ip_sound_a_selected_view_0", R.layout.include_ip_sound_a_selected_view);
      sKeys.put("layout/include_ip_sound_b_selected_view_0", R.layout.include_ip_sound_b_selected_view);
      sKeys.put("layout/include_ip_sound_profile_a_0", R.layout.include_ip_sound_profile_a);
      sKeys.put("layout/include_ip_sound_profile_b_0", R.layout.include_ip_sound_profile_b);
      sKeys.put("layout/include_ip_sound_wave_view_0", R.layout.include_ip_sound_wave_view);
      sKeys.put("layout/include_ip_spinner_view_0", R.layout.include_ip_spinner_view);
      sKeys.put("layout/include_toolbar_0", R.layout.include_toolbar);
      sKeys.put("layout/include_volume_bubbles_0", R.layout.include_volume_bubbles);
      sKeys.put("layout/item_ssl_tag_0", R.layout.item_ssl_tag);
      sKeys.put("layout/item_video_guide_0", R.layout.item_video_guide);
      sKeys.put("layout/layout_toolbar_0", R.layout.layout_toolbar);
      sKeys.put("layout/more_item_0", R.layout.more_item);
      sKeys.put("layout/my_guide_item_0", R.layout.my_guide_item);
      sKeys.put("layout/paired_item_in_app_pair_0", R.layout.paired_item_in_app_pair);
      sKeys.put("layout/preset_item_0", R.layout.preset_item);
      sKeys.put("layout/program_selector_dex_item_0", R.layout.program_selector_dex_item);
      sKeys.put("layout/recommendation_item_0", R.layout.recommendation_item);
      sKeys.put("layout/scanned_item_in_app_pair_0", R.layout.scanned_item_in_app_pair);
      sKeys.put("layout/sound_menu_item_0", R.layout.sound_menu_item);
      // Last of the 97 keys; the count equals the number of LAYOUT_ constants and of
      // INTERNAL_LAYOUT_ID_LOOKUP entries, one per layout.
      sKeys.put("layout/toolbar_full_screen_dialog_0", R.layout.toolbar_full_screen_dialog);
    }
  }
}
