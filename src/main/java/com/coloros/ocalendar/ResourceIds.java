/*
 * Collects resource ids for the calendar code in one place. The first block holds integer literals
 * named by case, letter and suffix. Each is a compile-time constant, so classes that use one keep
 * a copy of the number and must be recompiled if it changes. The rest are read from the app's
 * R.id, and several of those names share one id.
 */
package com.coloros.ocalendar;

import com.coloros.melrelio.R;

/**
 * This res ids for res.
 */
public final class ResourceIds {

    /**
     * There are five series of literals. resourceIdUpper comes with each letter A to Z, plain and
     * with suffix 0. resourceIdLower comes with a to z, plain and with suffix 0, and with suffix 1
     * for a to h only. Within each series the values rise with the letter. The series follow one
     * another without overlap: lowercase plain, uppercase plain, lowercase 0, uppercase 0,
     * lowercase 1.
     */
    public static final int resourceIdUpperA = 2131296934;
    /**
     * The uppercase 0 series starts at 2131298068, one above resourceIdLowerZ0 at 2131298067.
     */
    public static final int resourceIdUpperA0 = 2131298068;
    public static final int resourceIdUpperB = 2131296986;
    public static final int resourceIdUpperB0 = 2131298069;
    public static final int resourceIdUpperC = 2131296987;
    public static final int resourceIdUpperC0 = 2131298071;
    public static final int resourceIdUpperD = 2131297002;
    public static final int resourceIdUpperD0 = 2131298075;
    public static final int resourceIdUpperE = 2131297003;
    public static final int resourceIdUpperE0 = 2131298086;
    public static final int resourceIdUpperF = 2131297005;
    public static final int resourceIdUpperF0 = 2131298090;
    public static final int resourceIdUpperG = 2131297010;
    public static final int resourceIdUpperG0 = 2131298094;
    public static final int resourceIdUpperH = 2131297018;
    public static final int resourceIdUpperH0 = 2131298130;
    public static final int resourceIdUpperI = 2131297054;
    public static final int resourceIdUpperI0 = 2131298131;
    public static final int resourceIdUpperJ = 2131297089;
    public static final int resourceIdUpperJ0 = 2131298132;
    public static final int resourceIdUpperK = 2131297129;
    public static final int resourceIdUpperK0 = 2131298140;
    public static final int resourceIdUpperL = 2131297130;
    public static final int resourceIdUpperL0 = 2131298155;
    public static final int resourceIdUpperM = 2131297136;
    public static final int resourceIdUpperM0 = 2131298221;
    public static final int resourceIdUpperN = 2131297206;
    public static final int resourceIdUpperN0 = 2131298326;
    public static final int resourceIdUpperO = 2131297207;
    public static final int resourceIdUpperO0 = 2131298327;
    public static final int resourceIdUpperP = 2131297262;
    public static final int resourceIdUpperP0 = 2131298328;
    public static final int resourceIdUpperQ = 2131297287;
    public static final int resourceIdUpperQ0 = 2131298329;
    public static final int resourceIdUpperR = 2131297295;
    public static final int resourceIdUpperR0 = 2131298330;
    public static final int resourceIdUpperS = 2131297300;
    public static final int resourceIdUpperS0 = 2131298331;
    public static final int resourceIdUpperT = 2131297318;
    public static final int resourceIdUpperT0 = 2131298332;
    public static final int resourceIdUpperU = 2131297319;
    public static final int resourceIdUpperU0 = 2131298333;
    public static final int resourceIdUpperV = 2131297441;
    public static final int resourceIdUpperV0 = 2131298364;
    public static final int resourceIdUpperW = 2131297474;
    public static final int resourceIdUpperW0 = 2131298365;
    public static final int resourceIdUpperX = 2131297476;
    public static final int resourceIdUpperX0 = 2131298366;
    public static final int resourceIdUpperY = 2131297477;
    public static final int resourceIdUpperY0 = 2131298389;
    /**
     * resourceIdUpperZ is 2131297479, one below resourceIdLowerA0 at 2131297480, where the
     * lowercase 0 series begins.
     */
    public static final int resourceIdUpperZ = 2131297479;
    /**
     * resourceIdUpperZ0, at 2131298424, is the highest uppercase literal and is below every
     * lowercase 1 value, which start at 2131298431.
     */
    public static final int resourceIdUpperZ0 = 2131298424;
    /**
     * The lowercase plain series runs from 2131296446 to 2131296933, all below resourceIdUpperA at
     * 2131296934.
     */
    public static final int resourceIdLowerA = 2131296446;
    public static final int resourceIdLowerA0 = 2131297480;
    /**
     * Only the letters a to h have a 1 form, eight in all, running from 2131298431 to 2131298470.
     */
    public static final int resourceIdLowerA1 = 2131298431;
    public static final int resourceIdLowerB = 2131296458;
    public static final int resourceIdLowerB0 = 2131297481;
    public static final int resourceIdLowerB1 = 2131298438;
    public static final int resourceIdLowerC = 2131296509;
    public static final int resourceIdLowerC0 = 2131297482;
    public static final int resourceIdLowerC1 = 2131298456;
    public static final int resourceIdLowerD = 2131296518;
    public static final int resourceIdLowerD0 = 2131297483;
    public static final int resourceIdLowerD1 = 2131298458;
    public static final int resourceIdLowerE = 2131296519;
    public static final int resourceIdLowerE0 = 2131297485;
    public static final int resourceIdLowerE1 = 2131298459;
    public static final int resourceIdLowerF = 2131296521;
    public static final int resourceIdLowerF0 = 2131297487;
    public static final int resourceIdLowerF1 = 2131298460;
    public static final int resourceIdLowerG = 2131296554;
    public static final int resourceIdLowerG0 = 2131297543;
    public static final int resourceIdLowerG1 = 2131298461;
    public static final int resourceIdLowerH = 2131296555;
    public static final int resourceIdLowerH0 = 2131297605;
    public static final int resourceIdLowerH1 = 2131298470;
    /**
     * From i onward each letter has only the plain and 0 forms.
     */
    public static final int resourceIdLowerI = 2131296557;
    public static final int resourceIdLowerI0 = 2131297736;
    public static final int resourceIdLowerJ = 2131296562;
    public static final int resourceIdLowerJ0 = 2131297741;
    public static final int resourceIdLowerK = 2131296564;
    public static final int resourceIdLowerK0 = 2131297801;
    public static final int resourceIdLowerL = 2131296574;
    public static final int resourceIdLowerL0 = 2131297802;
    public static final int resourceIdLowerM = 2131296579;
    public static final int resourceIdLowerM0 = 2131297803;
    public static final int resourceIdLowerN = 2131296580;
    public static final int resourceIdLowerN0 = 2131297807;
    public static final int resourceIdLowerO = 2131296581;
    public static final int resourceIdLowerO0 = 2131297825;
    public static final int resourceIdLowerP = 2131296583;
    public static final int resourceIdLowerP0 = 2131297826;
    public static final int resourceIdLowerQ = 2131296584;
    public static final int resourceIdLowerQ0 = 2131297832;
    public static final int resourceIdLowerR = 2131296629;
    public static final int resourceIdLowerR0 = 2131297833;
    public static final int resourceIdLowerS = 2131296681;
    public static final int resourceIdLowerS0 = 2131297834;
    public static final int resourceIdLowerT = 2131296691;
    public static final int resourceIdLowerT0 = 2131297835;
    public static final int resourceIdLowerU = 2131296706;
    public static final int resourceIdLowerU0 = 2131297836;
    public static final int resourceIdLowerV = 2131296746;
    public static final int resourceIdLowerV0 = 2131297878;
    public static final int resourceIdLowerW = 2131296787;
    public static final int resourceIdLowerW0 = 2131297991;
    public static final int resourceIdLowerX = 2131296857;
    public static final int resourceIdLowerX0 = 2131298008;
    public static final int resourceIdLowerY = 2131296878;
    public static final int resourceIdLowerY0 = 2131298036;
    public static final int resourceIdLowerZ = 2131296933;
    public static final int resourceIdLowerZ0 = 2131298067;

    // The views the calendar's code looks up by name.
    public static final int titleText = R.id.cal_title_text;
    /**
     * From here the ids come from R.id when the app is built, not from literals, so renumbered
     * resources need no edit here.
     */
    public static final int subTitleText = R.id.cal_sub_title_text;
    /**
     * jumpIndicator below names this same id, cal_jump_widget.
     */
    public static final int jumpWidget = R.id.cal_jump_widget;
    public static final int dividerLine = R.id.cal_divider_line;
    public static final int switchWidget = R.id.cal_switch_widget;
    public static final int desContainer = R.id.cal_des_container;
    public static final int contentText = R.id.cal_content_text;
    public static final int timePicker = R.id.cal_time_picker;
    public static final int datePicker = R.id.cal_date_picker;
    public static final int editContainer = R.id.cal_edit_container;
    public static final int errorText = R.id.cal_error_text;
    /**
     * These three ids lack the cal_ prefix. toolbar is the same R.id.toolbar that
     * OpenSourceActivity looks up for its toolbar.
     */
    public static final int viewPager = R.id.viewpager;
    public static final int fadingView = R.id.fading_view;
    public static final int toolbar = R.id.toolbar;
    public static final int recyclerView = R.id.cal_recycler_view;
    public static final int menuLayout = R.id.cal_menu_layout;
    public static final int btnEdit = R.id.cal_btn_edit;
    public static final int btnDelete = R.id.cal_btn_delete;
    public static final int menuEdit = R.id.cal_menu_edit;
    public static final int menuDelete = R.id.cal_menu_delete;
    /**
     * Same value as jumpWidget, since both read cal_jump_widget, so either name finds the same
     * view.
     */
    public static final int jumpIndicator = R.id.cal_jump_widget;
    public static final int scheduleDetailsTitle = R.id.cal_details_title;
    public static final int scheduleDetailsTime = R.id.cal_details_time;
    public static final int scheduleDetailsStartDate = R.id.cal_details_start_date;
    public static final int scheduleDetailsDate = R.id.cal_details_date;
    public static final int scheduleDetailsCreator = R.id.cal_details_creator;
    /**
     * These three Content names map to ids without that ending: cal_details_location,
     * cal_details_remind and cal_details_repeat.
     */
    public static final int scheduleDetailsLocationContent = R.id.cal_details_location;
    public static final int scheduleDetailsRemindContent = R.id.cal_details_remind;
    public static final int scheduleDetailsRepeatContent = R.id.cal_details_repeat;
    public static final int scheduleDetailsRemarksTitle = R.id.cal_details_remarks_title;
    public static final int scheduleDetailsRemarksTitleContent = R.id.cal_details_remarks_content;

    // The list screen's views.
    public static final int bounceLayout = R.id.cal_bounce_layout;
    public static final int rootLayout = R.id.cal_root_layout;
    public static final int firstStub = R.id.cal_first_stub;
    public static final int secondStub = R.id.cal_second_stub;
    public static final int thirdStub = R.id.cal_third_stub;
    public static final int fourthStub = R.id.cal_fourth_stub;
    public static final int warningText = R.id.cal_warning_text;
    public static final int emptyAnimation = R.id.cal_empty_animation;
    public static final int permissionButton = R.id.cal_permission_button;
    /**
     * noNetMessage below holds this same id, cal_no_net_message.
     */
    public static final int noNetworkTip = R.id.cal_no_net_message;
    /**
     * This is a view id. noNetAnimation below repeats it, while the animation files under the same
     * name in StringIds are raw resources.
     */
    public static final int noNetworkAnimation = R.id.cal_no_net_animation;
    public static final int loadingAnimation = R.id.cal_loading_animation;
    public static final int loadingMessage = R.id.cal_loading_message;
    /**
     * noNetLayout and noNetTitle have ids of their own, and the next two repeat noNetworkAnimation
     * and noNetworkTip.
     */
    public static final int noNetLayout = R.id.cal_no_net_layout;
    public static final int noNetTitle = R.id.cal_no_net_title;
    /**
     * Alias of noNetworkAnimation.
     */
    public static final int noNetAnimation = R.id.cal_no_net_animation;
    /**
     * Alias of noNetworkTip.
     */
    public static final int noNetMessage = R.id.cal_no_net_message;
    public static final int dayText = R.id.cal_day_text;
    public static final int divider = R.id.cal_divider;

    // The home screen's calendar card.
    public static final int titleItem = R.id.cal_title_item;
    public static final int eventFirst = R.id.cal_event_first;
    public static final int eventSecond = R.id.cal_event_second;
    public static final int eventImage = R.id.cal_event_image;
    public static final int eventContainer = R.id.cal_event_container;
    public static final int eventTitle = R.id.cal_event_title;
    public static final int eventTime = R.id.cal_event_time;
    public static final int eventDesc = R.id.cal_event_desc;
    /**
     * The empty state uses paired First and Second ids for its frames, texts and dividers, and
     * each id in a pair is distinct.
     */
    public static final int loadingPlaceholder = R.id.cal_loading_placeholder;
    public static final int emptyButton = R.id.cal_empty_button;
    public static final int emptyFrameFirst = R.id.cal_empty_frame_first;
    public static final int emptyFrameSecond = R.id.cal_empty_frame_second;
    public static final int emptyContent = R.id.cal_empty_content;
    public static final int emptyTextFirst = R.id.cal_empty_text_first;
    public static final int emptyTextSecond = R.id.cal_empty_text_second;
    public static final int emptyDividerFirst = R.id.cal_empty_divider_first;
    public static final int emptyDividerSecond = R.id.cal_empty_divider_second;
}
