package limitres;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class AppStringRes {
    public static final int instruction_executed_success = R.string.tm_instruction_executed_success;
    public static final int instruction_expired = R.string.tm_instruction_expired;
    public static final int set_limit_applying = R.string.tm_set_limit_applying;

    private AppStringRes() {
    }
}
