package floatres;

import com.coloros.melrelio.R;

/**
 * Resource holder for the floating ball and panel sizes FloatWindowManager reads: each field points
 * at the app's R.
 */
public final class Dimens {
    public static final int floatBallMargin = R.dimen.float_ball_margin;
    public static final int floatBallSize = R.dimen.float_ball_size;
    public static final int floatPanelWidth = R.dimen.float_panel_width;
    public static final int floatPanelMargin = R.dimen.float_panel_margin;
    public static final int floatPanelHeight = R.dimen.float_panel_height;
    public static final int screenEdgeMargin = R.dimen.float_screen_edge_margin;

    private Dimens() {
    }
}
