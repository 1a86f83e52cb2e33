package res;

import com.coloros.melrelio.R;

/**
 * The array resources the share-screen system info names through this holder.
 */
public final class PropertyKeyArrays {
    private PropertyKeyArrays() {
    }

    public static final int property_keys = R.array.property_keys;
    public static final int property_fallback_keys = R.array.property_fallback_keys;
}
