package styleables;

import com.coloros.melrelio.R;

/**
 * The styleables the code names through this holder.
 */
public final class Styleable {
    private Styleable() {
    }

    public static final int[] COUIMaxHeightScrollView = R.styleable.COUIMaxHeightScrollView;
    public static final int COUIMaxHeightScrollView_maxHeight = R.styleable.COUIMaxHeightScrollView_maxHeight;
}
