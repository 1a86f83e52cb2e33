package bridge;

/**
 * Resource holder: the small icon of the instruction notifications (NotificationManager), pointing at the app's R.
 */
public final class NotificationIcons {
    private NotificationIcons() {
    }

    public static final int notificationIcon = com.coloros.melrelio.R.mipmap.ic_launcher_main;
}
