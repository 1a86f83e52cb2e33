package commonres;

import com.coloros.melrelio.R;

/**
 * The dimen resources the code names through this holder.
 */
public final class DimenIds {
    private DimenIds() {
    }

    public static final int flexibleWindowTopOffset = R.dimen.flexibleWindowTopOffset;
    public static final int pageMargin = R.dimen.pageMargin;
    public static final int taskBarHeight = R.dimen.taskBarHeight;
    public static final int titleExtraOffset = R.dimen.titleExtraOffset;
}
