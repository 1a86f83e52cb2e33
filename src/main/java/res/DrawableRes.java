package res;

import com.coloros.melrelio.R;

/**
 * The drawable resources the code names through this holder.
 */
public final class DrawableRes {
    private DrawableRes() {
    }

    public static final int appIconRes = R.drawable.app_icon_res;
    public static final int avatarRes = R.drawable.avatar_res;
}
