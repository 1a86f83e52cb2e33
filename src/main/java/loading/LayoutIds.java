package loading;

import com.coloros.melrelio.R;

/**
 * Resource holder (the share-data list's loading cover): fields point at R.
 */
public final class LayoutIds {
    public static final int loadingView = R.layout.share_data_loading_view;

    private LayoutIds() {
    }
}
