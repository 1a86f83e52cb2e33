// Stand-in for the UI kit's context colour helper (the callers name it colorutil.ColorUtils2); the
// same helper as color.ColorUtils2.
package colorutil;

import android.content.Context;

public final class ColorUtils2 {
    private ColorUtils2() {
    }

    /** The colour that the theme attribute attr resolves to, 0 when the theme doesn't set it. */
    public static int getAttrColor(Context context, int attr) {
        return color.ColorUtils2.getAttrColor(context, attr);
    }

    /** A colour given by id: a theme attribute is resolved through the theme, a colour resource read. */
    public static int getColor(Context context, int id) {
        return color.ColorUtils2.getColor(context, id);
    }
}
