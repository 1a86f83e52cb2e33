package res;

import com.coloros.melrelio.R;

/**
 * The drawable resources the share-screen notifications name through this holder.
 */
public final class Drawables {
    private Drawables() {
    }

    public static final int share_screen_ic = R.drawable.share_screen_ic;
}
