/*
 * Holds int constants of two kinds. One kind is literal values kept in ascending order, most of
 * them named memberResIdN. The other kind is fields that take their value from R.id. The literals
 * are compile-time constants, so Java copies each value into every class that reads it, and a
 * changed value reaches callers only after they are recompiled. The R.id-backed fields follow
 * whatever value the R class holds. No field is derived from another, so each one can be edited on
 * its own.
 */
package com.coloros.melrelio.member;

/**
 * View ids, numbered in ascending id order.
 */
public final class MemberViewIds {
  /**
   * The suffix N follows position in the ascending order: 2131296446 here, 2131296461 in
   * memberResId2, 2131296466 in memberResId3. A new literal belongs at its sorted place, which
   * shifts every later suffix by one and means renaming those fields in all callers.
   */
  public static final int memberResId1 = 2131296446;

  public static final int memberResId2 = 2131296461;

  public static final int memberResId3 = 2131296466;

  /**
   * The step from memberResId3 (2131296466) to this value (2131296503) is 37, which shows that
   * suffixes count positions, not distance between values.
   */
  public static final int memberResId4 = 2131296503;

  public static final int memberResId5 = 2131296509;

  public static final int memberResId6 = 2131296515;

  public static final int memberResId7 = 2131296541;

  /**
   * Neighbours may differ by only 1, as 2131296541 in memberResId7 and 2131296542 here do, or by
   * much more; only the order is kept, not any spacing.
   */
  public static final int memberResId8 = 2131296542;

  public static final int memberResId9 = 2131296544;

  public static final int memberResId10 = 2131296548;

  public static final int memberResId11 = 2131296549;

  public static final int memberResId12 = 2131296588;

  public static final int memberResId13 = 2131296599;

  public static final int memberResId14 = 2131296627;

  public static final int memberResId15 = 2131296630;

  /**
   * Gap example: memberResId15 is 2131296630 and this one is 2131296746, a difference of 116, so
   * no values in between appear here.
   */
  public static final int memberResId16 = 2131296746;

  public static final int memberResId17 = 2131296783;

  public static final int memberResId18 = 2131296784;

  public static final int memberResId19 = 2131296821;

  public static final int memberResId20 = 2131296856;

  public static final int memberResId21 = 2131296857;

  public static final int memberResId22 = 2131296878;

  public static final int memberResId23 = 2131296930;

  public static final int memberResId24 = 2131296931;

  public static final int memberResId25 = 2131297010;

  /**
   * Order check across a larger jump: memberResId25 is 2131297010 and this is 2131297048, still
   * higher, as every step down the list must be.
   */
  public static final int memberResId26 = 2131297048;

  public static final int memberResId27 = 2131297050;

  public static final int memberResId28 = 2131297144;

  /**
   * memberResId29 through memberResId35 form a run of seven consecutive values, 2131297152 to
   * 2131297158. Removing one leaves a hole in the suffixes unless the later names are renumbered.
   */
  public static final int memberResId29 = 2131297152;

  public static final int memberResId30 = 2131297153;

  public static final int memberResId31 = 2131297154;

  public static final int memberResId32 = 2131297155;

  public static final int memberResId33 = 2131297156;

  public static final int memberResId34 = 2131297157;

  public static final int memberResId35 = 2131297158;

  public static final int memberResId36 = 2131297166;

  public static final int memberResId37 = 2131297167;

  public static final int memberResId38 = 2131297174;

  public static final int memberResId39 = 2131297176;

  public static final int memberResId40 = 2131297189;

  public static final int memberResId41 = 2131297237;

  public static final int memberResId42 = 2131297255;

  public static final int memberResId43 = 2131297256;

  public static final int memberResId44 = 2131297267;

  public static final int memberResId45 = 2131297272;

  /**
   * memberResId46 through memberResId50 are the five consecutive values 2131297280 to 2131297284.
   */
  public static final int memberResId46 = 2131297280;

  public static final int memberResId47 = 2131297281;

  public static final int memberResId48 = 2131297282;

  public static final int memberResId49 = 2131297283;

  public static final int memberResId50 = 2131297284;

  public static final int memberResId51 = 2131297302;

  /**
   * firstText takes slot 52 in the ascending order, between memberResId51 at 2131297302 and
   * memberResId53 at 2131297307, which is why there is no memberResId52. It is a literal and a
   * separate field from first_text further down.
   */
  public static final int firstText = 2131297305;

  public static final int memberResId53 = 2131297307;

  public static final int memberResId54 = 2131297308;

  public static final int memberResId55 = 2131297310;

  public static final int memberResId56 = 2131297321;

  public static final int memberResId57 = 2131297322;

  public static final int memberResId58 = 2131297328;

  public static final int memberResId59 = 2131297330;

  public static final int memberResId60 = 2131297331;

  /**
   * The suffix rises by one whatever the gap: memberResId60 is 2131297331 and this is 2131297368,
   * 37 higher.
   */
  public static final int memberResId61 = 2131297368;

  public static final int memberResId62 = 2131297370;

  public static final int memberResId63 = 2131297374;

  public static final int memberResId64 = 2131297440;

  public static final int memberResId65 = 2131297494;

  /**
   * The biggest step among the literals is here: 2131297494 in memberResId65 to 2131297736 in this
   * field, a difference of 242.
   */
  public static final int memberResId66 = 2131297736;

  public static final int memberResId67 = 2131297752;

  public static final int memberResId68 = 2131297768;

  public static final int memberResId69 = 2131297769;

  public static final int memberResId70 = 2131297777;

  public static final int memberResId71 = 2131297781;

  public static final int memberResId72 = 2131297782;

  /**
   * secondText fills slot 73, between memberResId72 at 2131297782 and memberResId74 at 2131297805,
   * so the numbered names skip 73.
   */
  public static final int secondText = 2131297800;

  public static final int memberResId74 = 2131297805;

  public static final int memberResId75 = 2131297842;

  public static final int memberResId76 = 2131297903;

  public static final int memberResId77 = 2131297904;

  public static final int memberResId78 = 2131297916;

  public static final int memberResId79 = 2131297943;

  /**
   * Step example: memberResId79 is 2131297943 and this is 2131298000, 57 higher.
   */
  public static final int memberResId80 = 2131298000;

  /**
   * memberLocationView fills slot 81, between memberResId80 at 2131298000 and memberResId82 at
   * 2131298086, so the numbered names skip 81. Together with 52 and 73, that makes three skipped
   * suffixes among 1 to 125.
   */
  public static final int memberLocationView = 2131298036;

  public static final int memberResId82 = 2131298086;

  public static final int memberResId83 = 2131298094;

  public static final int memberResId84 = 2131298179;

  public static final int memberResId85 = 2131298180;

  /**
   * memberResId86 through memberResId94 are nine consecutive values, 2131298225 to 2131298233, the
   * longest such run in the class.
   */
  public static final int memberResId86 = 2131298225;

  public static final int memberResId87 = 2131298226;

  public static final int memberResId88 = 2131298227;

  public static final int memberResId89 = 2131298228;

  public static final int memberResId90 = 2131298229;

  public static final int memberResId91 = 2131298230;

  public static final int memberResId92 = 2131298231;

  public static final int memberResId93 = 2131298232;

  public static final int memberResId94 = 2131298233;

  public static final int memberResId95 = 2131298237;

  public static final int memberResId96 = 2131298254;

  public static final int memberResId97 = 2131298255;

  public static final int memberResId98 = 2131298260;

  /**
   * memberResId99 to memberResId101 are consecutive, 2131298280 to 2131298282, and memberResId106
   * to memberResId108 repeat that pattern at 2131298300 to 2131298302.
   */
  public static final int memberResId99 = 2131298280;

  public static final int memberResId100 = 2131298281;

  public static final int memberResId101 = 2131298282;

  public static final int memberResId102 = 2131298285;

  public static final int memberResId103 = 2131298288;

  public static final int memberResId104 = 2131298294;

  public static final int memberResId105 = 2131298295;

  public static final int memberResId106 = 2131298300;

  public static final int memberResId107 = 2131298301;

  public static final int memberResId108 = 2131298302;

  public static final int memberResId109 = 2131298319;

  public static final int memberResId110 = 2131298334;

  public static final int memberResId111 = 2131298341;

  public static final int memberResId112 = 2131298354;

  public static final int memberResId113 = 2131298357;

  public static final int memberResId114 = 2131298361;

  public static final int memberResId115 = 2131298369;

  public static final int memberResId116 = 2131298372;

  public static final int memberResId117 = 2131298374;

  public static final int memberResId118 = 2131298375;

  public static final int memberResId119 = 2131298404;

  /**
   * memberResId120 through memberResId124 are the five consecutive values 2131298408 to
   * 2131298412.
   */
  public static final int memberResId120 = 2131298408;

  public static final int memberResId121 = 2131298409;

  public static final int memberResId122 = 2131298410;

  public static final int memberResId123 = 2131298411;

  public static final int memberResId124 = 2131298412;

  /**
   * This is the last and largest literal, 2131298448. With 125 numbered slots, three of them
   * named, 122 fields use the memberResIdN form. A value above this one can be added as
   * memberResId126 without renaming anything.
   */
  public static final int memberResId125 = 2131298448;

  /**
   * View ids named as their callers name them (stand for R.id).
   */
  public static final int appBar = com.coloros.melrelio.R.id.app_bar;

  /**
   * From here to the end, each field reads an R.id entry instead of a literal, so renaming or
   * deleting that resource id stops this class from compiling. The ascending numbering above does
   * not cover these fields.
   */
  public static final int appBarLayout = com.coloros.melrelio.R.id.app_bar_layout;

  public static final int app_usage_detail_entry = com.coloros.melrelio.R.id.app_usage_detail_entry;

  public static final int avatar = com.coloros.melrelio.R.id.avatar;

  public static final int avatarImage = com.coloros.melrelio.R.id.avatar_image;

  public static final int bottomDivider = com.coloros.melrelio.R.id.bottom_divider;

  public static final int bounceLayout = com.coloros.melrelio.R.id.bounce_layout;

  public static final int centerLayout = com.coloros.melrelio.R.id.center_layout;

  public static final int chartContainer = com.coloros.melrelio.R.id.chart_container;

  public static final int chartMarkView = com.coloros.melrelio.R.id.chart_mark_view;

  public static final int check_box = com.coloros.melrelio.R.id.check_box;

  public static final int chip_group = com.coloros.melrelio.R.id.chip_group;

  public static final int clickableLayout = com.coloros.melrelio.R.id.clickable_layout;

  public static final int contentLayout = com.coloros.melrelio.R.id.content_layout;

  /**
   * contentLayout and content_layout both read R.id.content_layout, so the two names always hold
   * the same value and either can be used.
   */
  public static final int content_layout = com.coloros.melrelio.R.id.content_layout;

  public static final int data_view = com.coloros.melrelio.R.id.data_view;

  public static final int detailContent = com.coloros.melrelio.R.id.detail_content;

  public static final int divider = com.coloros.melrelio.R.id.divider;

  public static final int errorActionText = com.coloros.melrelio.R.id.error_action_text;

  public static final int errorContainer = com.coloros.melrelio.R.id.error_container;

  public static final int errorMessageText = com.coloros.melrelio.R.id.error_message_text;

  public static final int errorTitleText = com.coloros.melrelio.R.id.error_title_text;

  public static final int extraView = com.coloros.melrelio.R.id.extra_view;

  public static final int filterList = com.coloros.melrelio.R.id.filter_list;

  /**
   * first_text reads R.id.first_text, while firstText above is the literal 2131297305. They are
   * separate fields, so editing one leaves the other unchanged.
   */
  public static final int first_text = com.coloros.melrelio.R.id.first_text;

  public static final int footerText = com.coloros.melrelio.R.id.footer_text;

  public static final int fragmentContainer = com.coloros.melrelio.R.id.fragment_container;

  public static final int hide_all_data_text = com.coloros.melrelio.R.id.hide_all_data_text;

  public static final int hide_data_text = com.coloros.melrelio.R.id.hide_data_text;

  public static final int hint_view = com.coloros.melrelio.R.id.hint_view;

  public static final int itemList = com.coloros.melrelio.R.id.item_list;

  public static final int item_layout = com.coloros.melrelio.R.id.item_layout;

  public static final int leftLayout = com.coloros.melrelio.R.id.left_layout;

  public static final int loadingAnimation = com.coloros.melrelio.R.id.loading_animation;

  public static final int mainLayout = com.coloros.melrelio.R.id.main_layout;

  public static final int main_frame_content_layout = com.coloros.melrelio.R.id.main_frame_content_layout;

  public static final int memberAccountName = com.coloros.melrelio.R.id.member_account_name;

  public static final int memberAvatar = com.coloros.melrelio.R.id.member_avatar;

  /**
   * Each memberCardEdit field reads the R.id name made of the same words, such as
   * memberCardEditFirstText reading member_card_edit_first_text, so the resource name can be read
   * off the Java name.
   */
  public static final int memberCardEditAvatar = com.coloros.melrelio.R.id.member_card_edit_avatar;

  public static final int memberCardEditFirstImage = com.coloros.melrelio.R.id.member_card_edit_first_image;

  public static final int memberCardEditFirstText = com.coloros.melrelio.R.id.member_card_edit_first_text;

  public static final int memberCardEditFlow = com.coloros.melrelio.R.id.member_card_edit_flow;

  public static final int memberCardEditFourthText = com.coloros.melrelio.R.id.member_card_edit_fourth_text;

  public static final int memberCardEditLeftLayout = com.coloros.melrelio.R.id.member_card_edit_left_layout;

  public static final int memberCardEditLeftRelativeLayout = com.coloros.melrelio.R.id.member_card_edit_left_relative_layout;

  public static final int memberCardEditRightLayout = com.coloros.melrelio.R.id.member_card_edit_right_layout;

  public static final int memberCardEditRightRelativeLayout = com.coloros.melrelio.R.id.member_card_edit_right_relative_layout;

  public static final int memberCardEditSecondImage = com.coloros.melrelio.R.id.member_card_edit_second_image;

  public static final int memberCardEditSecondText = com.coloros.melrelio.R.id.member_card_edit_second_text;

  public static final int memberCardEditThirdImage = com.coloros.melrelio.R.id.member_card_edit_third_image;

  public static final int memberCardEditThirdText = com.coloros.melrelio.R.id.member_card_edit_third_text;

  /**
   * memberAccountName, memberUserName and userName each read their own R.id entry, so they can
   * hold different values.
   */
  public static final int memberUserName = com.coloros.melrelio.R.id.member_user_name;

  public static final int nameText = com.coloros.melrelio.R.id.name_text;

  public static final int name_edit = com.coloros.melrelio.R.id.name_edit;

  public static final int parentConsentFirstText = com.coloros.melrelio.R.id.parent_consent_first_text;

  public static final int parentConsentScrollView = com.coloros.melrelio.R.id.parent_consent_scroll_view;

  public static final int parentConsentSecondText = com.coloros.melrelio.R.id.parent_consent_second_text;

  public static final int pathContent = com.coloros.melrelio.R.id.path_content;

  public static final int pathTitle = com.coloros.melrelio.R.id.path_title;

  public static final int permissionText = com.coloros.melrelio.R.id.permission_text;

  public static final int phone_view = com.coloros.melrelio.R.id.phone_view;

  public static final int primaryButton = com.coloros.melrelio.R.id.primary_button;

  public static final int recyclerView = com.coloros.melrelio.R.id.recycler_view;

  public static final int rightLayout = com.coloros.melrelio.R.id.right_layout;

  public static final int scrollView = com.coloros.melrelio.R.id.scroll_view;

  /**
   * second_text reads R.id.second_text and is a separate field from the literal secondText at
   * 2131297800.
   */
  public static final int second_text = com.coloros.melrelio.R.id.second_text;

  public static final int secondaryButton = com.coloros.melrelio.R.id.secondary_button;

  public static final int security_card_first_text = com.coloros.melrelio.R.id.security_card_first_text;

  public static final int security_card_second_text = com.coloros.melrelio.R.id.security_card_second_text;

  public static final int sortList = com.coloros.melrelio.R.id.sort_list;

  public static final int subtitleText = com.coloros.melrelio.R.id.subtitle_text;

  public static final int subtitle_view = com.coloros.melrelio.R.id.subtitle_view;

  public static final int text_view = com.coloros.melrelio.R.id.text_view;

  public static final int titleText = com.coloros.melrelio.R.id.title_text;

  /**
   * titleText and title_view read two different R.id entries, title_text and title_view, despite
   * their similar names.
   */
  public static final int title_view = com.coloros.melrelio.R.id.title_view;

  public static final int toolbar = com.coloros.melrelio.R.id.toolbar;

  public static final int usageChart = com.coloros.melrelio.R.id.usage_chart;

  public static final int usageContent = com.coloros.melrelio.R.id.usage_content;

  public static final int usageDurationText = com.coloros.melrelio.R.id.usage_duration_text;

  public static final int usageTitleText = com.coloros.melrelio.R.id.usage_title_text;

  public static final int usageTotalText = com.coloros.melrelio.R.id.usage_total_text;

  public static final int userName = com.coloros.melrelio.R.id.user_name;

  public static final int webContainer = com.coloros.melrelio.R.id.web_container;
}
