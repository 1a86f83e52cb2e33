package notificationres;

import com.coloros.melrelio.R;

/**
 * Menus of the notification detail screen, as R ids.
 */
public final class Menus {
    public static final int fragment_notification_detail = R.menu.fragment_notification_detail;

    private Menus() {
    }
}
