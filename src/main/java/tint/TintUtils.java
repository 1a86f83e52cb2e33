/*
 * Static helpers that recolor a bitmap or a drawable with a single color while keeping its alpha
 * shape.
 */
package tint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public class TintUtils {

    /**
     * 位图颜色着色
     *
     * @param bitmap     原位图
     * @param tintColor  着色颜色
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int tintColor) {
        Paint paint = new Paint();
        // SRC_IN keeps each source pixel's alpha and fills it with tintColor, so transparent areas
        // stay transparent and opaque pixels take the tint color.
        paint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        // Draws into a new bitmap with the same size, config and density, and leaves the input
        // bitmap unchanged.
        Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        bmp.setDensity(bitmap.getDensity());
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bmp;
    }

    /**
     * 设置着色
     * @param source     原始图像
     * @param tintColor  着色颜色
     */
    public static Drawable tintDrawable(Drawable source, int tintColor) {
        Drawable wrapDrawable = DrawableCompat.wrap(source);
        // mutate keeps the tint from spreading to other drawables that share the same constant
        // state; the caller gets the wrapper, not the source.
        DrawableCompat.setTint(wrapDrawable.mutate(), tintColor);
        return wrapDrawable;
    }
}
