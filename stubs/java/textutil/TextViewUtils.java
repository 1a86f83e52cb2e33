// Stand-in for the COUI widget kit's text-size level helper: a text view's size follows the
// system font scale only up to the given level, above which it stays at that level's size.
package textutil;

import android.util.TypedValue;
import android.widget.TextView;

public final class TextViewUtils {

    /** The largest font scale allowed at each level (levels 1 to 5). */
    private static final float[] LEVEL_SCALES = {1.0f, 1.1f, 1.25f, 1.45f, 1.65f};

    private TextViewUtils() {
    }

    public static void applyLevel(TextView textView, int level) {
        if (textView == null) {
            return;
        }
        float fontScale = textView.getResources().getConfiguration().fontScale;
        float maxScale = LEVEL_SCALES[Math.max(1, Math.min(level, LEVEL_SCALES.length)) - 1];
        if (fontScale <= maxScale) {
            return;
        }
        float density = textView.getResources().getDisplayMetrics().density;
        float baseSp = textView.getTextSize() / (density * fontScale);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSp * maxScale * density);
    }
}
