/*
 * Names eleven R.layout ids of the fence and address-search screens. Snake_case fields keep the
 * layout's own name, and camelCase fields stand for its snake-case form; for example,
 * dateEditViewItem is date_edit_view_item.
 */
package com.coloros.melrelio.map;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class LayoutIds {
    public static final int activityFenceSettingNew = R.layout.activity_fence_setting_new;
    public static final int dateEditViewItem = R.layout.date_edit_view_item;
    public static final int fenceSetCardFrameView = R.layout.fence_set_card_frame_view;
    public static final int fence_set_view = R.layout.fence_set_view;
    public static final int fragment_fence_edit_search_address_content = R.layout.fragment_fence_edit_search_address_content;
    public static final int info_error_tips_card_map = R.layout.info_error_tips_card_map;
    public static final int item_fence_add = R.layout.item_fence_add;
    public static final int item_fence_data = R.layout.item_fence_data;
    public static final int item_fence_des = R.layout.item_fence_des;
    public static final int item_search_address = R.layout.item_search_address;
    public static final int timeColorBottomSheet = R.layout.time_color_bottom_sheet;

    /**
     * The constructor is private, so the class cannot be created from outside; only its static
     * fields are read.
     */
    private LayoutIds() {
    }
}
