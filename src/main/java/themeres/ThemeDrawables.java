package themeres;

import com.coloros.melrelio.R;

/**
 * The drawable resources the code names through this holder.
 */
public final class ThemeDrawables {
    private ThemeDrawables() {
    }

    public static final int navigationIcon = R.drawable.coui_back_arrow;
}
