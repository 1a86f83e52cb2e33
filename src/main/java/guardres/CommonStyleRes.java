package guardres;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class CommonStyleRes {
    public static final int LoadingDialog = R.style.messageDialog;

    private CommonStyleRes() {
    }
}
