package res;

import com.coloros.melrelio.R;

/**
 * The string resources the share-screen notification channels name through this holder.
 */
public final class Strings {
    private Strings() {
    }

    public static final int notification_channel = R.string.notification_channel;
    public static final int notification_channel_silent = R.string.notification_channel_silent;
}
