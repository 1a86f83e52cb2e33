package resources;

import com.coloros.melrelio.R;

/**
 * Resource holder for the remote-control permission dialogs' themes (ControlStateManager): each
 * field points at the app's R.
 */
public final class AppStyles {
    public static final int CHECK_BOX_DIALOG_MESSAGE_MARGIN_TOP_STYLE = R.style.FloatDialogTheme;
    public static final int ALERT_DIALOG_LOADING_STYLE = R.style.FloatLoadingDialogStyle;

    private AppStyles() {
    }
}
