package common;

/**
 * Dimension resources the share-data invite card names. Each field points at the app's R.
 */
public final class DimenIds {
    private DimenIds() {
    }

    public static final int contentTextSize = com.coloros.melrelio.R.dimen.content_text_size;
}
