package styles;

import com.coloros.melrelio.R;

/**
 * The style resources the code names through this holder.
 */
public final class ThemeIds {
    private ThemeIds() {
    }

    public static final int DEFAULT_STYLE = R.style.DEFAULT_STYLE;
}
