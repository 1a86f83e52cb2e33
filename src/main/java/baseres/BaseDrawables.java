package baseres;

import com.coloros.melrelio.R;

/**
 * The drawable resources the code names through this holder.
 */
public final class BaseDrawables {
    private BaseDrawables() {
    }

    public static final int flexibleNavigationIcon = R.drawable.coui_menu_ic_cancel;
}
