/*
 * Draws the top part of a bitmap drawable, cropped to the view's aspect ratio and stretched to
 * fill the view, in place of the usual ImageView drawing.
 */
package com.coloros.familyguard.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ModifyAvatarImageView extends AppCompatImageView {

    private Paint paint;
    private Camera camera;

    public ModifyAvatarImageView(Context context) {
        this(context, null);
    }

    public ModifyAvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModifyAvatarImageView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        camera = new Camera();
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        if (drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
            return;
        }
        int saveCount = canvas.getSaveCount();

        canvas.save();
        // The drawable must be a BitmapDrawable, since it is cast without a check.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        float heightWidthRate = (float) getHeight() / getWidth();
        // Example: a 200x100 view gives a ratio of 0.5, so a 400x600 bitmap is cut to its top
        // 400x200 and scaled to 200x100.
        int bitmapHeight = (int) (bitmap.getWidth() * heightWidthRate);// 根据宽度和比例计算出原始图片需要绘制的的高度
        // A 400x100 bitmap would need 200 rows, so it is used whole and stretched vertically.
        if (bitmapHeight > bitmap.getHeight()) {
            bitmapHeight = bitmap.getHeight();// 可能需要绘制的高度大于图片实际高度
        }
        bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmapHeight);
        bitmap = Bitmap.createScaledBitmap(bitmap, getWidth(), getHeight(), false);
        canvas.drawBitmap(bitmap, 0F, 0F, paint);
        canvas.restoreToCount(saveCount);
    }
}
