package resource;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class ViewIds {
    public static final int appTag = R.id.app_tag;
    public static final int emptyAnimation = R.id.empty_animation;
    public static final int emptyContainer = R.id.empty_container;
    public static final int noResultView = R.id.no_result_view;
    public static final int searchItem = R.id.search_item;

    private ViewIds() {
    }
}
