package themeattr;

import com.coloros.melrelio.R;

/**
 * The attr resources the code names through this holder.
 */
public final class ColorAttrs {
    private ColorAttrs() {
    }

    public static final int navigationBarColor = R.attr.navigationBarColor;
    public static final int taskBarNavigationBarColor = R.attr.taskBarNavigationBarColor;
}
