package resources;

import com.coloros.melrelio.R;

/**
 * The menu resources the code names through this holder.
 */
public final class MenuIds {
    private MenuIds() {
    }

    public static final int CONFIRM = R.menu.common_confirm;
}
