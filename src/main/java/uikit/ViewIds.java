package uikit;

/**
 * The alert dialog's panel that holds the set view (the message list) and its button bar, as R ids.
 */
public final class ViewIds {
    public static final int messageContainer = androidx.appcompat.R.id.customPanel;
    public static final int buttonPanel = androidx.appcompat.R.id.buttonPanel;
    private ViewIds() {
    }
}
