package resource;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class MenuRes {
    public static final int whiteListMenu = R.menu.tm_white_list_menu;

    private MenuRes() {
    }
}
