package guardres;

import com.coloros.melrelio.R;

/**
 * Resource holder written from its callers: each field points at the app's R.
 */
public final class CommonStyleRes {
    public static final int LoadingDialog = R.style.messageDialog;

    private CommonStyleRes() {
    }
}
