package preference;

import com.coloros.melrelio.R;

/**
 * Resource holder written from its callers: each field points at the app's R.
 */
public final class ReferenceIds {
    public static final int assignment = R.id.assignment;

    private ReferenceIds() {
    }
}
