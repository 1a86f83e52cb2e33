// Stand-in for the UI kit's context colour helper (the callers name it colorutil.ContextColorUtil).
package colorutil;

import android.content.Context;

public final class ContextColorUtil {
    private ContextColorUtil() {
    }

    /** The colour that the theme attribute attr resolves to, 0 when the theme doesn't set it. */
    public static int getAttrColor(Context context, int attr) {
        return color.ColorUtils2.getAttrColor(context, attr);
    }
}
