package commonstrings;

import com.coloros.melrelio.R;

/**
 * The string resources the code names through this holder.
 */
public final class AppStrings {
    private AppStrings() {
    }

    public static final int cancelText = R.string.cancel;
    public static final int requestFrozen = R.string.requestFrozen;
    public static final int requestRepeat = R.string.requestRepeat;
}
