/*
 * Exposes style resource ids for dialogs and a transparent activity theme.
 */
package commonres;

import com.coloros.melrelio.R;

/**
 * The style resources the code names through this holder.
 */
public final class CommonStyleRes {
    private CommonStyleRes() {
    }

    /**
     * DIALOG_STYLE, alertDialogStyle, alertDialogTheme and inputDialogTheme all resolve to
     * dialogTheme, so editing that style changes every one of these dialogs.
     */
    public static final int DIALOG_STYLE = R.style.dialogTheme;
    public static final int DefaultBottomSheetDialog = R.style.DefaultBottomSheetDialog;
    public static final int alertDialogStyle = R.style.dialogTheme;
    public static final int alertDialogTheme = R.style.dialogTheme;
    public static final int messageDialog = R.style.messageDialog;
    public static final int inputDialogTheme = R.style.dialogTheme;
    public static final int transparentTheme = R.style.accountTransparentTheme;
}
