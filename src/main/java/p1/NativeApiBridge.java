package p1;

/**
 * Resource holder: the icon of the album upload notification's actions (pause, continue, stop),
 * pointing at the app's R.
 */
public final class NativeApiBridge {
    private NativeApiBridge() {
    }

    public static final int style = com.coloros.melrelio.R.drawable.album_notification_action;
}
