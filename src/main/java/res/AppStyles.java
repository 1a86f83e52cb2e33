/*
 * Names the dialog styles and the share-screen floating ball, panel and dialog themes. Each field
 * holds one R.style value.
 */
package res;

import com.coloros.melrelio.R;

/**
 * The style resources the code names through this holder.
 */
public final class AppStyles {
    private AppStyles() {
    }

    public static final int bottom_sheet_dialog = R.style.bottom_sheet_dialog;
    public static final int title_dialog = R.style.title_dialog;
    public static final int message_dialog = R.style.message_dialog;

    // share-screen floating ball, control panel and dialogs
    public static final int FloatSmallViewTheme = R.style.FloatSmallViewTheme;
    /**
     * PanelTheme, CustomCouiPanelStyle and COUIBottomDialog differ from their resources' Float*
     * names, so search by the resource name to find them.
     */
    public static final int PanelTheme = R.style.FloatPanelTheme;
    public static final int CustomCouiPanelStyle = R.style.FloatPanelStyle;
    public static final int COUIBottomDialog = R.style.FloatBottomDialog;
    /**
     * dialog_theme and dialogTheme both point at FloatDialogTheme, so either name gives the same
     * style.
     */
    public static final int dialog_theme = R.style.FloatDialogTheme;
    public static final int dialogTheme = R.style.FloatDialogTheme;
    public static final int loadingDialogStyle = R.style.FloatLoadingDialogStyle;
}
