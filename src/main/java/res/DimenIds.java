/*
 * Names the dimension resources used for title bars, toolbars, the floating ball, popups,
 * dividers, list items and the share screens. Each field holds one R.dimen id. The size itself is
 * resolved from the resource tables at runtime, so it can differ by screen configuration even
 * though the id is fixed.
 */
package res;

import com.coloros.melrelio.R;

/**
 * The dimen resources the code names through this holder.
 */
public final class DimenIds {
    /**
     * Private constructor: the class is never instantiated.
     */
    private DimenIds() {
    }

    /**
     * app_titlebar_height and subscreen_titlebar_height further down are separate resources, so
     * each screen's bar height is set on its own.
     */
    public static final int app_titlebar_height = R.dimen.app_titlebar_height;
    public static final int collapsed_height = R.dimen.collapsed_height;
    public static final int collapsed_margin = R.dimen.collapsed_margin;
    public static final int divider_margin = R.dimen.divider_margin;
    public static final int divider_padding_start = R.dimen.divider_padding_start;
    /**
     * even_item_margin_start and odd_item_margin_start are a pair of separate resources, so
     * alternating items can start at different margins.
     */
    public static final int even_item_margin_start = R.dimen.even_item_margin_start;
    public static final int fence_item_spacing = R.dimen.fence_item_spacing;
    public static final int fence_set_view_margin_bottom = R.dimen.fence_set_view_margin_bottom;
    /**
     * The floating ball's start margin and width are separate resources from the share-screen
     * margins below.
     */
    public static final int floatBallMarginStart = R.dimen.floatBallMarginStart;
    public static final int floatBallWidth = R.dimen.floatBallWidth;
    public static final int imageHeight = R.dimen.imageHeight;
    public static final int imageWidth = R.dimen.imageWidth;
    /**
     * The invitee and inviter number sizes come in with-name and without-name variants. Each
     * variant is its own resource, so changing one leaves the other as it is.
     */
    public static final int invitee_number_size_alone = R.dimen.invitee_number_size_alone;
    public static final int invitee_number_size_with_name = R.dimen.invitee_number_size_with_name;
    public static final int inviter_number_size_with_name = R.dimen.inviter_number_size_with_name;
    public static final int inviter_number_size_without_name = R.dimen.inviter_number_size_without_name;
    public static final int inviter_title_margin_top_warning = R.dimen.inviter_title_margin_top_warning;
    /**
     * largeTitleHeightNew and largeTitleHeightOld are the first of several New/Old pairs. The
     * others are title_height, title_offset, title_padding_start and title_text_size. The code
     * that reads a pair picks which member it uses.
     */
    public static final int largeTitleHeightNew = R.dimen.largeTitleHeightNew;
    public static final int largeTitleHeightOld = R.dimen.largeTitleHeightOld;
    /**
     * The medium width and height thresholds and the small height threshold are dimensions like
     * the rest, so what they are compared with is set where they are read.
     */
    public static final int mediumHeightThreshold = R.dimen.mediumHeightThreshold;
    public static final int mediumWidthThreshold = R.dimen.mediumWidthThreshold;
    public static final int min_offset = R.dimen.min_offset;
    public static final int odd_item_margin_start = R.dimen.odd_item_margin_start;
    /**
     * popup_width and popup_max_height are separate resources, so the popup's width and height cap
     * are sized independently.
     */
    public static final int popup_max_height = R.dimen.popup_max_height;
    public static final int popup_width = R.dimen.popup_width;
    public static final int preview_card_radius = R.dimen.preview_card_radius;
    public static final int primary_margin = R.dimen.primary_margin;
    public static final int radius = R.dimen.radius;
    public static final int secondary_margin = R.dimen.secondary_margin;
    public static final int smallHeightThreshold = R.dimen.smallHeightThreshold;
    public static final int smallTitleHeight = R.dimen.smallTitleHeight;
    public static final int statement_padding_top = R.dimen.statement_padding_top;
    public static final int stop_share_margin_bottom = R.dimen.stop_share_margin_bottom;
    public static final int subscreen_titlebar_height = R.dimen.subscreen_titlebar_height;
    public static final int subtitle_margin = R.dimen.subtitle_margin;
    public static final int table_toolbar_offset = R.dimen.table_toolbar_offset;
    /**
     * titleCollapseStart and titleCollapseRange are separate resources from title_scroll_range and
     * titleScrollOffset below, even though their names are close.
     */
    public static final int titleCollapseRange = R.dimen.titleCollapseRange;
    public static final int titleCollapseStart = R.dimen.titleCollapseStart;
    public static final int titleMarginHorizontal = R.dimen.titleMarginHorizontal;
    public static final int titleScrollOffset = R.dimen.titleScrollOffset;
    public static final int title_height_new = R.dimen.title_height_new;
    public static final int title_height_old = R.dimen.title_height_old;
    public static final int title_horizontal_padding = R.dimen.title_horizontal_padding;
    public static final int title_margin = R.dimen.title_margin;
    public static final int title_offset = R.dimen.title_offset;
    public static final int title_offset_new = R.dimen.title_offset_new;
    public static final int title_offset_old = R.dimen.title_offset_old;
    public static final int title_padding = R.dimen.title_padding;
    public static final int title_padding_start_new = R.dimen.title_padding_start_new;
    public static final int title_padding_start_old = R.dimen.title_padding_start_old;
    public static final int title_scroll_range = R.dimen.title_scroll_range;
    public static final int title_small_padding = R.dimen.title_small_padding;
    public static final int title_text_size_new = R.dimen.title_text_size_new;
    public static final int title_text_size_old = R.dimen.title_text_size_old;
    /**
     * toolbarHeight, toolbarHeightDefault, toolbarHeightLittle and toolbarHeightMiddle are four
     * separate resources. Which one applies is decided where they are read.
     */
    public static final int toolbarHeight = R.dimen.toolbarHeight;
    public static final int toolbarHeightDefault = R.dimen.toolbarHeightDefault;
    public static final int toolbarHeightLittle = R.dimen.toolbarHeightLittle;
    public static final int toolbarHeightMiddle = R.dimen.toolbarHeightMiddle;
    /**
     * toolbar_end_bar_wrapper_height, toolbar_offset and toolbar_top_offset are separate from
     * table_toolbar_offset above.
     */
    public static final int toolbar_end_bar_wrapper_height = R.dimen.toolbar_end_bar_wrapper_height;
    public static final int toolbar_offset = R.dimen.toolbar_offset;
    public static final int toolbar_top_offset = R.dimen.toolbar_top_offset;
    /**
     * title_icon_size points at only_icon_size. Search by that resource name, not by the field
     * name.
     */
    public static final int title_icon_size = R.dimen.only_icon_size;
    /**
     * contactItemPadding points at contact_item_padding, the only snake-case resource here given a
     * camel-case field.
     */
    public static final int contactItemPadding = R.dimen.contact_item_padding;
}
