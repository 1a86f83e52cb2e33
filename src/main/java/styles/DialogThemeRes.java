package styles;

import com.coloros.melrelio.R;

/**
 * The dialog themes the code names through this holder, as R ids.
 */
public final class DialogThemeRes {
    private DialogThemeRes() {
    }

    public static final int deleteDialogStyle = R.style.dialogTheme;
}
