package theme;

import com.coloros.melrelio.R;

/**
 * The style resources the code names through this holder.
 */
public final class DialogThemeRes {
    private DialogThemeRes() {
    }

    public static final int AUTO_THEME = R.style.AUTO_THEME;
    public static final int dialogTheme = R.style.dialogTheme;
    public static final int messageDialog = R.style.messageDialog;
}
