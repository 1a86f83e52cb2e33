package baseres;

import com.coloros.melrelio.R;

/**
 * The id resources the code names through this holder.
 */
public final class CommonIdRes {
    private CommonIdRes() {
    }

    public static final int appBarLayout = R.id.appBarLayout;
    public static final int toolbar = R.id.toolbar;
}
