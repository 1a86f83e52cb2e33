package dialogres;

/**
 * The alert dialog's content and button panels, as R ids.
 */
public final class ViewIds {
    public static final int contentPanel = androidx.appcompat.R.id.contentPanel;
    public static final int buttonPanel = androidx.appcompat.R.id.buttonPanel;

    private ViewIds() {
    }
}
