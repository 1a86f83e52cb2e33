// Stand-in for the UI kit's colour helper (the callers name it color.ColorUtils2): theme attributes
// resolved through the context's theme, colour resources through the resources.
package color;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

public final class ColorUtils2 {
    private ColorUtils2() {
    }

    /** The colour that the theme attribute attr resolves to, 0 when the theme doesn't set it. */
    public static int getAttrColor(Context context, int attr) {
        return getAttrColorOrDefault(context, attr, 0);
    }

    /** The colour that the theme attribute attr resolves to, defValue when the theme doesn't set it. */
    public static int getAttrColorOrDefault(Context context, int attr, int defValue) {
        TypedValue value = new TypedValue();
        if (context == null || !context.getTheme().resolveAttribute(attr, value, true)) {
            return defValue;
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        if (value.resourceId != 0) {
            return ContextCompat.getColor(context, value.resourceId);
        }
        return defValue;
    }

    /** Same as getAttrColorOrDefault. */
    public static int getThemeColor(Context context, int attr, int defValue) {
        return getAttrColorOrDefault(context, attr, defValue);
    }

    /** A colour given by id: a theme attribute is resolved through the theme, a colour resource read. */
    public static int resolveColor(Context context, int id) {
        return getColor(context, id);
    }

    /** A colour given by id: a theme attribute is resolved through the theme, a colour resource read. */
    public static int getColor(Context context, int id) {
        if ("attr".equals(context.getResources().getResourceTypeName(id))) {
            return getAttrColor(context, id);
        }
        return ContextCompat.getColor(context, id);
    }
}
