/*
 * Exposes view and menu ids under several names; aliases share one id, so lookups through any of
 * them find the same view.
 */
package commonres;

import com.coloros.melrelio.R;

/**
 * The id resources the code names through this holder.
 */
public final class CommonIdRes {
    private CommonIdRes() {
    }

    /**
     * right_menu_id backs actionDone, btn_func, menuPositive and submitItem; tm_panel_confirm
     * backs menu_ok, okButton and positiveMenuItem.
     */
    public static final int actionDone = R.id.right_menu_id;
    public static final int alertTitle = R.id.alertTitle;
    /**
     * appBar and appBarLayout are different ids, appbar_layout and appBarLayout, and are not
     * interchangeable.
     */
    public static final int appBar = R.id.appbar_layout;
    public static final int appBarLayout = R.id.appBarLayout;
    public static final int baseContainer = R.id.baseContainer;
    public static final int btn_func = R.id.right_menu_id;
    public static final int menuPositive = R.id.right_menu_id;
    public static final int menu_ok = R.id.tm_panel_confirm;
    public static final int noNetworkView = R.id.o;
    public static final int okButton = R.id.tm_panel_confirm;
    public static final int positiveMenuItem = R.id.tm_panel_confirm;
    public static final int scrollContainer = R.id.scrollContainer;
    public static final int submitItem = R.id.right_menu_id;
    public static final int toolbar = R.id.toolbar;
    public static final int noNetworkAnimation = R.id.y;
}
