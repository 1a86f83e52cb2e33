package app.style;

import com.coloros.melrelio.R;

/**
 * The mailbox lists' background, as an R id.
 */
public final class ColorRes {
    public static final int listBackground = R.color.notify_mailbox_list_background;

    private ColorRes() {
    }
}
