package scan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Written where missing (the QR scanner's views name it; it stood nowhere in the tree): puts a
 * scanner view into its container, filling it.
 */
public final class LayoutBinder {
    private LayoutBinder() {
    }

    public static void bind(View view, FrameLayout container) {
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
