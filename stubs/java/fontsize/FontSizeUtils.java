// Stand-in for the UI kit's font-size helper (the callers name it fontsize.FontSizeUtils): a text
// view's size follows the system font scale only up to the kit's level cap.
package fontsize;

import android.util.TypedValue;
import android.widget.TextView;

public final class FontSizeUtils {
    /** The kit's font-scale levels (small, standard, large, larger, largest). */
    private static final float[] LEVEL_SCALES = {0.9f, 1.0f, 1.15f, 1.35f, 1.6f};

    private FontSizeUtils() {
    }

    /** Caps the view's text scaling at the given level (1 to 5). */
    public static void adaptFontSize(TextView view, int level) {
        if (view == null) {
            return;
        }
        float fontScale = view.getResources().getConfiguration().fontScale;
        int index = Math.max(0, Math.min(LEVEL_SCALES.length - 1, level - 1));
        float cap = LEVEL_SCALES[index];
        if (fontScale > cap) {
            float unscaled = view.getTextSize() / fontScale;
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, unscaled * cap);
        }
    }
}
