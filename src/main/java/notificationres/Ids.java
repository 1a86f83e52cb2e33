package notificationres;

import com.coloros.melrelio.R;

/**
 * View and menu item ids of the notification detail screen, as R ids.
 */
public final class Ids {
    public static final int menu_item_notification_delete = R.id.menu_item_notification_delete;

    private Ids() {
    }
}
