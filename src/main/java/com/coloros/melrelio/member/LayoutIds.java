/*
 * Gives the member screens' layout resources Java names. Each constant copies one R.layout id from
 * the app's generated R class, so callers can pass these ints wherever a layout resource id is
 * expected. Field names mix camelCase with the resources' own snake_case spelling, and several do
 * not match their resource name. The right-hand side, not the field name, tells which layout a
 * constant inflates.
 */
package com.coloros.melrelio.member;

import com.coloros.melrelio.R;

/**
 * Layout resources of the member screens (stand for R.layout).
 */
public final class LayoutIds {
    public static final int activityParentConsent = R.layout.activity_parent_consent;
    public static final int dataCardItem = R.layout.data_card_item;
    public static final int fragmentMemberCardEdit = R.layout.fragment_member_card_edit;
    public static final int fragmentMemberDataSort = R.layout.fragment_member_data_sort;
    public static final int fragmentMemberPermissionItem = R.layout.fragment_member_permission_item;
    public static final int fragmentSelectMemberItem = R.layout.fragment_select_member_item;
    public static final int fragment_member_detail = R.layout.fragment_member_detail;
    public static final int info_error_tips_card = R.layout.info_error_tips_card;
    /**
     * These three names differ from their resources. layoutAccountSettings, layoutDataSort and
     * layoutMemberDetail point at activity_account_settings, activity_member_sort and
     * activity_member_detail, so searching res/layout for the field's words will not find these
     * files.
     */
    public static final int layoutAccountSettings = R.layout.activity_account_settings;
    public static final int layoutDataSort = R.layout.activity_member_sort;
    public static final int layoutMemberDetail = R.layout.activity_member_detail;
    /**
     * memberDetailAppUsageCardContent and member_detail_app_usage_card_content hold the same id,
     * as do the app-usage view-stub pair and the network and permission card pairs. Pointing one
     * field at another layout leaves its twin on the old one, so change both together.
     */
    public static final int memberDetailAppUsageCardContent = R.layout.member_detail_app_usage_card_content;
    public static final int memberDetailAppUsageCardViewStub = R.layout.member_detail_app_usage_card_view_stub;
    public static final int memberDetailNetworkCard = R.layout.member_detail_network_card;
    public static final int memberDetailPermissionCard = R.layout.member_detail_permission_card;
    /**
     * Same layout as memberDetailAppUsageCardContent above.
     */
    public static final int member_detail_app_usage_card_content = R.layout.member_detail_app_usage_card_content;
    public static final int member_detail_app_usage_card_view_stub = R.layout.member_detail_app_usage_card_view_stub;
    public static final int member_detail_common_card = R.layout.member_detail_common_card;
    public static final int member_detail_health_card = R.layout.member_detail_health_card;
    public static final int member_detail_hide_all_data_card = R.layout.member_detail_hide_all_data_card;
    public static final int member_detail_hide_all_data_card_stub = R.layout.member_detail_hide_all_data_card_stub;
    public static final int member_detail_info_card = R.layout.member_detail_info_card;
    public static final int member_detail_info_card_view = R.layout.member_detail_info_card_view;
    public static final int member_detail_location_card = R.layout.member_detail_location_card;
    public static final int member_detail_location_card_content = R.layout.member_detail_location_card_content;
    public static final int member_detail_location_card_view_stub = R.layout.member_detail_location_card_view_stub;
    /**
     * Same id as memberDetailNetworkCard; member_detail_permission_card two lines down likewise
     * repeats memberDetailPermissionCard.
     */
    public static final int member_detail_network_card = R.layout.member_detail_network_card;
    public static final int member_detail_network_card_view_stub = R.layout.member_detail_network_card_view_stub;
    public static final int member_detail_permission_card = R.layout.member_detail_permission_card;
    public static final int member_detail_permission_card_view_stub = R.layout.member_detail_permission_card_view_stub;
    public static final int member_detail_security_card = R.layout.member_detail_security_card;
    public static final int member_detail_security_card_view_content = R.layout.member_detail_security_card_view_content;
    public static final int member_detail_security_card_view_stub = R.layout.member_detail_security_card_view_stub;
    public static final int member_hide_data = R.layout.member_hide_data;
    public static final int member_permission_item = R.layout.member_permission_item;
    public static final int member_share_more_data = R.layout.member_share_more_data;
    public static final int permissionPathItem = R.layout.permission_path_item;
    public static final int permissionPathPanel = R.layout.permission_path_panel;
    public static final int select_member_item = R.layout.select_member_item;
    public static final int setRemarkNameContent = R.layout.set_remark_name_content;

    /**
     * The private constructor keeps the class an id holder only: nothing creates an instance, and
     * callers read the static fields.
     */
    private LayoutIds() {
    }
}
