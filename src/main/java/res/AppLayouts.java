/*
 * Names the layouts of the share-screen screens, contact rows, floating ball, control panel and
 * preview. Each field holds one R.layout value, and several fields carry a name that differs from
 * the resource they point at.
 */
package res;

import com.coloros.melrelio.R;

/**
 * Resource holder (the share-screen screens, floating ball and control panel): each field points at
 * the app's R.
 */
public final class AppLayouts {
    public static final int activity_in_calling = R.layout.activity_in_calling;
    public static final int activity_waiting = R.layout.activity_waiting;
    public static final int item_contact = R.layout.item_contact;
    public static final int item_contact_history = R.layout.item_contact_history;
    /**
     * This field and the next two drop the float_ prefix of their resource names. Callers use the
     * field name, so renaming one of these resources needs only its line here changed.
     */
    public static final int small_view_layout = R.layout.float_small_view;
    public static final int layout_screen_share_panel = R.layout.float_screen_share_panel;
    public static final int panel_switch_view = R.layout.float_panel_switch_view;
    public static final int share_bottom_panel = R.layout.share_bottom_panel;

    private AppLayouts() {
    }
    /**
     * The preview layouts are declared after the constructor. Declaration order has no effect on
     * static final ints.
     */
    public static final int activity_preview = R.layout.activity_preview;
    public static final int menuActionLayout = R.layout.preview_menu_action;
}
