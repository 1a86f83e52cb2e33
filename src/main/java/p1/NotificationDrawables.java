package p1;

/**
 * Resource holder: the icon of the album upload notification's actions (pause, continue, stop),
 * pointing at the app's R.
 */
public final class NotificationDrawables {
    private NotificationDrawables() {
    }

    public static final int actionIcon = com.coloros.melrelio.R.drawable.album_notification_action;
}
