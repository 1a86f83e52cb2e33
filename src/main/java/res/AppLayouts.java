package res;

import com.coloros.melrelio.R;

/**
 * Resource holder written from its callers (the share-screen screens): each field points at the
 * app's R.
 */
public final class AppLayouts {
    public static final int activity_in_calling = R.layout.activity_in_calling;
    public static final int activity_waiting = R.layout.activity_waiting;
    public static final int item_contact = R.layout.item_contact;
    public static final int item_contact_history = R.layout.item_contact_history;

    private AppLayouts() {
    }
}
