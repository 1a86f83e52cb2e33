package resource;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class AppStringRes {
    public static final int searchHint = R.string.tm_search_hint;
    public static final int selectableTitle = R.string.tm_selectable_title;
    public static final int whitelist_apps_new = R.string.tm_whitelist_apps_new;

    private AppStringRes() {
    }
}
