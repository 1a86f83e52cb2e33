package preference;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class ReferenceIds {
    public static final int assignment = R.id.assignment;

    private ReferenceIds() {
    }
}
