package guardres;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class AppStrings {
    public static final int request_exception_uppercase = R.string.tm_request_exception_uppercase;
    public static final int restriction_execution_timeout = R.string.tm_restriction_execution_timeout;

    private AppStrings() {
    }
}
