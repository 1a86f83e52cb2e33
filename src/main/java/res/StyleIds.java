package res;

import com.coloros.melrelio.R;

/**
 * Resource holder (StartShareActivity): each field points at the app's R.
 */
public final class StyleIds {
    public static final int popup_animation = R.style.popup_animation;
    public static final int start_share_dialog_style = R.style.start_share_dialog_style;

    private StyleIds() {
    }
}
