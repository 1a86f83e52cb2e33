package res;

import com.coloros.melrelio.R;

/**
 * The string resources of the uninstall-approval screen, as R ids.
 */
public final class UninstallStrings {
    private UninstallStrings() {
    }

    public static final int uninstall_limit_applied = R.string.uninstall_limit_applied;
    public static final int uninstall_limit_apply_failed = R.string.uninstall_limit_apply_failed;
    public static final int uninstall_limit_disabled = R.string.uninstall_limit_disabled;
}
