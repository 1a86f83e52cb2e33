// Stand-in for the UI kit's theme colour helper (the callers name it colorutil.ColorUtils).
package colorutil;

import android.content.Context;

public final class ColorUtils {
    private ColorUtils() {
    }

    /** The colour that the theme attribute attr resolves to, 0 when the theme doesn't set it. */
    public static int getAttrColor(Context context, int attr) {
        return color.ColorUtils2.getAttrColor(context, attr);
    }

    /** Same lookup: the theme's colour for the attribute. */
    public static int getThemeColor(Context context, int attr) {
        return color.ColorUtils2.getAttrColor(context, attr);
    }

    /** Same lookup under the name the time-management card uses. */
    public static int getColor(Context context, int attr) {
        return color.ColorUtils2.getAttrColor(context, attr);
    }

    /** Same lookup under the name the member detail cards use. */
    public static int getColorAttr(Context context, int attr) {
        return color.ColorUtils2.getAttrColor(context, attr);
    }
}
