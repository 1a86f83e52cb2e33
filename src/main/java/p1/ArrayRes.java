package p1;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class ArrayRes {
    public static final int packageNames = R.array.tm_package_names;

    private ArrayRes() {
    }
}
