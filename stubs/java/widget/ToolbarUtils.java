// Stand-in for the UI kit's toolbar helper (callers name it widget.ToolbarUtils): applies the title style
// to a COUI toolbar, centred or at the start.
package widget;

import com.garberex.appcompat.toolbar.COUIToolbar;

public final class ToolbarUtils {
    private ToolbarUtils() {
    }

    public static void setupToolbar(COUIToolbar toolbar, boolean titleCenter) {
        if (toolbar != null) {
            toolbar.setIsTitleCenterStyle(titleCenter);
        }
    }
}
