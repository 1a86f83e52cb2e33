package scan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Puts a scanner view into its container, filling it.
 */
public final class LayoutBinder {
    private LayoutBinder() {
    }

    public static void bind(View view, FrameLayout container) {
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
