package scan;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * Where the scan window is. adjustLayout reads it from the layout's scan-window view once that view
 * is laid out: frame is the window in the scanner's coordinates (the overlay draws there), scanRect
 * the same window on the screen (the camera frames are cropped to it). Until then the window is a
 * centred square of 70% of the screen width.
 */
public final class ScanConfig {
    private static final float DEFAULT_SIDE = 0.7F;

    public static Rect frame;
    public static Rect scanRect;

    private ScanConfig() {
    }

    public static void adjustLayout(View scanWindow) {
        int[] onScreen = new int[2];
        scanWindow.getLocationOnScreen(onScreen);
        int[] inWindow = new int[2];
        scanWindow.getLocationInWindow(inWindow);
        int width = scanWindow.getWidth();
        int height = scanWindow.getHeight();
        frame = new Rect(inWindow[0], inWindow[1], inWindow[0] + width, inWindow[1] + height);
        scanRect = new Rect(onScreen[0], onScreen[1], onScreen[0] + width, onScreen[1] + height);
    }

    private static int defaultSide(Context context) {
        return (int) (context.getResources().getDisplayMetrics().widthPixels * DEFAULT_SIDE);
    }

    public static int getScanWidth(Context context) {
        return frame != null && frame.width() > 0 ? frame.width() : defaultSide(context);
    }

    public static int getScanHeight(Context context) {
        return frame != null && frame.height() > 0 ? frame.height() : defaultSide(context);
    }
}
