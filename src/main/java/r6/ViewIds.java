/*
 * Gives the time-management screen code fixed names for view ids: each static field holds one R.id
 * value, so finding a view through ViewIds gives the same view as using that R.id directly.
 */
package r6;

import com.coloros.melrelio.R;

/**
 * Resource holder (the time-management activity bindings): each field points at the app's R.
 */
public final class ViewIds {
    public static final int appBarLayout = R.id.app_bar_layout;
    public static final int floatingButton = R.id.floating_button;
    public static final int frameLayout = R.id.fragment_container;
    public static final int navigationView = R.id.navigation_view;
    public static final int percentWidthFrameLayout = R.id.percent_width_frame_layout;
    public static final int scrollView = R.id.scroll_view;
    public static final int statusBarView = R.id.status_bar_view;
    public static final int toolbar = R.id.toolbar;

    /**
     * Private constructor, so the class is never instantiated and only its static fields are used.
     */
    private ViewIds() {
    }
}
