// Stand-in for the NearX UI kit's rounded icon view: an AppCompat image view clipped to a circle
// (type 0) or to a rounded rectangle of the border radius (type 1), with an optional thin border.
package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class NearRoundImageView extends AppCompatImageView {

    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int type = TYPE_ROUND;
    private int radius;
    private boolean hasBorder;

    public NearRoundImageView(Context context) {
        this(context, null);
    }

    public NearRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density / 2f);
        borderPaint.setColor(0x1A000000);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setBorderRectRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setHasBorder(boolean hasBorder) {
        this.hasBorder = hasBorder;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        float r = type == TYPE_CIRCLE ? Math.min(getWidth(), getHeight()) / 2f : radius;
        clip.reset();
        clip.addRoundRect(bounds, r, r, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (hasBorder) {
            canvas.drawPath(clip, borderPaint);
        }
    }
}
