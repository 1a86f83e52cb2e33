/*
 * Holds the screen size in pixels and maps the shared scan rectangle from screen coordinates into
 * preview coordinates.
 */
package camera;

import android.graphics.Rect;

import scan.ScanConfig;

/**
 * @describe 屏幕px宽高
 **/
public class ScreenSize {
    public int width, height;

    public ScreenSize(int w, int h) {
        width = w;
        height = h;
    }

    public Rect mapToView(float previewWidth, float previewHeight) {
        // With a 1080x2340 screen and a 1080x1920 preview, scaleY is about 0.82, so a top edge at
        // 800 maps to 656.
        float scaleX = previewWidth / width;
        float scaleY = previewHeight / height;
        Rect scanRect = ScanConfig.scanRect;
        int left = (int) (scanRect.left * scaleX);
        int top = (int) (scanRect.top * scaleY);
        int right = (int) (scanRect.right * scaleX);
        int bottom = (int) (scanRect.bottom * scaleY);
        return new Rect(left, top, right, bottom);
    }
}
