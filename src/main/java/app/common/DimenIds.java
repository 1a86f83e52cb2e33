/*
 * Holds R.dimen ids for the mailbox lists' top padding, cover, pull-to-refresh loading and footer;
 * each is an id, to be resolved through Resources before use as pixels.
 */
package app.common;

import com.coloros.melrelio.R;

/**
 * The mailbox lists' padding and pull-to-refresh dimensions, as R ids.
 */
public final class DimenIds {
    public static final int listPaddingTop = R.dimen.notify_mailbox_list_padding_top;
    public static final int coverHeight = R.dimen.notify_mailbox_cover_height;
    public static final int coverBottomHeight = R.dimen.notify_mailbox_cover_bottom_height;
    public static final int refreshLoadingImageDistance = R.dimen.notify_mailbox_refresh_loading_image_distance;
    public static final int refreshLoadingHeight = R.dimen.notify_mailbox_refresh_loading_height;
    public static final int refreshMaxDistance = R.dimen.notify_mailbox_refresh_max_distance;
    public static final int footerMarginTop = R.dimen.notify_mailbox_footer_margin_top;

    /**
     * The private constructor keeps the holder from being instantiated; only its static fields are
     * used.
     */
    private DimenIds() {
    }
}
