package loading;

import com.coloros.melrelio.R;

/**
 * Resource holder (the share-data list's loading cover): fields point at R.
 */
public final class ViewIds {
    public static final int loadingView = R.id.share_data_loading_view;

    private ViewIds() {
    }
}
