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
}
