package baseres;

import com.coloros.melrelio.R;

/**
 * The color resources the code names through this holder.
 */
public final class ColorRes2 {
    private ColorRes2() {
    }

    public static final int toolbarBackground = R.color.toolbarBackground;
}
