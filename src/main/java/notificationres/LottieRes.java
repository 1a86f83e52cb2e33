package notificationres;

import com.coloros.melrelio.R;

/**
 * Animations of the mailbox's empty list, as R ids.
 */
public final class LottieRes {
    public static final int EMPTY_DEFAULT = R.raw.tm_no_result_in_phone;
    public static final int EMPTY_TABLET = R.raw.tm_no_result_in_pad;

    private LottieRes() {
    }
}
