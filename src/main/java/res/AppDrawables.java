package res;

import com.coloros.melrelio.R;

/**
 * The drawable resources the code names through this holder.
 */
public final class AppDrawables {
    private AppDrawables() {
    }

    public static final int placeholderAvatar = R.drawable.avatar_res;
    public static final int smallIcon = R.drawable.app_icon_res;
    public static final int backIcon = R.drawable.coui_back_arrow;
}
