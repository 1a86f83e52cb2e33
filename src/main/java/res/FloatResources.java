/*
 * Maps the floating ball's backgrounds and icons, the control panel switch backgrounds and icons,
 * and the viewer's fullscreen icons to R.drawable ids. Several fields share a drawable, so some
 * state changes pick a new field without changing what is drawn.
 */
package res;

import com.coloros.melrelio.R;

/**
 * Resource holder for the floating ball's and the control panel switches' drawables: each field
 * points at the app's R.
 */
public final class FloatResources {
    public static final int small_ball_bg = R.drawable.float_ball_bg;
    public static final int small_ball_bg_idle = R.drawable.float_ball_bg_idle;
    /**
     * Only the background has its own night drawable. The two night icon fields point at the same
     * drawables as the day icons.
     */
    public static final int small_ball_bg_night = R.drawable.float_ball_bg_night;
    public static final int small_ball_icon = R.drawable.float_ball_icon;
    public static final int small_ball_icon_idle = R.drawable.float_ball_icon_idle;
    public static final int small_ball_icon_night = R.drawable.float_ball_icon;
    public static final int small_ball_icon_night_idle = R.drawable.float_ball_icon_idle;
    public static final int switch_open_background = R.drawable.float_switch_open_bg;
    public static final int switch_close_background = R.drawable.float_switch_close_bg;
    /**
     * switch_disable_background points at the closed background, so a disabled switch is drawn
     * like a closed one.
     */
    public static final int switch_disable_background = R.drawable.float_switch_close_bg;
    public static final int ic_float_window_open = R.drawable.float_ic_window_on;
    public static final int ic_float_window_close = R.drawable.float_ic_window_off;
    public static final int ic_mic_open = R.drawable.float_ic_mic_on;
    public static final int ic_mic_close = R.drawable.float_ic_mic_off;
    /**
     * ic_mic_disable has its own disabled drawable. The _alt fields below reuse the open and
     * disabled mic drawables.
     */
    public static final int ic_mic_disable = R.drawable.float_ic_mic_disabled;
    public static final int ic_mic_open_alt = R.drawable.float_ic_mic_on;
    public static final int ic_mic_disable_alt = R.drawable.float_ic_mic_disabled;
    public static final int ic_control_open = R.drawable.float_ic_control_on;
    public static final int ic_control_close = R.drawable.float_ic_control_off;

    /**
     * Private constructor: only the static fields are used.
     */
    private FloatResources() {
    }
    // the viewer's fullscreen menu icon (FullScreenMenuActionProvider): enter / leave fullscreen
    public static final int iconOn = R.drawable.viewer_fullscreen_enter;
    /**
     * iconOff pairs with iconOn above as the leave-fullscreen icon.
     */
    public static final int iconOff = R.drawable.viewer_fullscreen_exit;
}
