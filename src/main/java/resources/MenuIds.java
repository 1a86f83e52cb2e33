package resources;

import com.coloros.melrelio.R;

/**
 * The menu resources the code names through this holder.
 */
public final class MenuIds {
    private MenuIds() {
    }

    public static final int CONFIRM = R.menu.common_confirm;

    public static final int menu_preview = R.menu.menu_preview;
}
