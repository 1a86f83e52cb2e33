package panelstyle;

import com.coloros.melrelio.R;

/**
 * The anchored theme of the notes editor's repeat dialog, as an R id.
 */
public final class PanelThemeRes {
    public static final int anchoredTheme = R.style.COUIAlertDialog;

    private PanelThemeRes() {
    }
}
