package uires;

/**
 * The download QR-code dialog's stretching content panel and its fixed button bar, as R ids.
 */
public final class ViewIds {
    public static final int stretchView = androidx.appcompat.R.id.contentPanel;
    public static final int fixedView = androidx.appcompat.R.id.buttonPanel;

    private ViewIds() {
    }
}
