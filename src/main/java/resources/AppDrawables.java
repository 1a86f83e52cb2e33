package resources;

import com.coloros.melrelio.R;

/**
 * The drawable resources the code names through this holder.
 */
public final class AppDrawables {
    private AppDrawables() {
    }

    public static final int calendar_not_installed = R.drawable.calendar_not_installed;
}
