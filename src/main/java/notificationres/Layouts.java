package notificationres;

import com.coloros.melrelio.R;

/**
 * Layouts of the notification detail screen, as R ids.
 */
public final class Layouts {
    public static final int fragment_notification_detail = R.layout.fragment_notification_detail;

    private Layouts() {
    }
}
