package common;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class CommonIdRes {
    // The save of the fence panel (FenceSetView): the confirm item its toolbar gets (PanelToolbar).
    public static final int action_save = R.id.tm_panel_confirm;
    public static final int anim_view = R.id.anim_view;
    public static final int appBarLayout = R.id.app_bar_layout;
    public static final int viewFrame = R.id.view_frame;

    private CommonIdRes() {
    }
}
