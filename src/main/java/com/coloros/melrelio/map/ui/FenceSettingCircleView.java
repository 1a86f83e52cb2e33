/*
 * Draws a filled, outlined circle with a dashed radius line, a center icon, a round drag handle on
 * the right edge, a radius label and a one-time tip bubble. Horizontal drags that start on the
 * handle resize the circle. The pixel radius is turned into meters using the scale from
 * setScaleAndRadius, then rounded down to 10 m and clamped to 100–2000. The listener receives that
 * value when the gesture ends. During onDraw, drawHandle records the handle position in
 * touchX/touchY and drawTip records the tip icon's hit box, and hit testing reads both, so touches
 * depend on a prior draw. Whether the tip has been seen is stored in PrefManager under
 * "show_fence_setting_tip_showed".
 */
package com.coloros.melrelio.map.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.coloros.melrelio.map.MapColors;
import com.coloros.melrelio.map.MapDimens;
import com.coloros.melrelio.map.MapDrawables;
import com.coloros.melrelio.map.MapStrings;

import pref.PrefManager;

/**
 * Circle view with a draggable radius used in fence setting.
 */
public class FenceSettingCircleView extends View {
    public interface RadiusChangedListener {
        void onRadiusChanged(int radiusMeters);
    }

    /**
     * The dash pattern draws 18 px and then skips 8 px.
     */
    private static final float[] DASH_INTERVALS = new float[]{18f, 8f};

    private final Paint circlePaint;
    private final Paint fillPaint;
    private final Paint dashPaint;
    private final Paint handlePaint;
    private final Paint labelPaint;
    private final Paint tipBackgroundPaint;
    private final Paint tipTextPaint;
    private final Paint tickPaint;
    /**
     * The outline is drawn at radius plus half the stroke width, so its inner edge meets the edge
     * of the fill.
     */
    private final int strokeHalfWidth;
    private final int handleRadius;
    /**
     * Half the side of the square hit box around the handle center: the handle radius plus an
     * extra margin.
     */
    private final int touchSlop;
    private final int strokeWidth;
    private final int tipMargin;
    private final int tipPadding;
    private final int arrowHeight;
    private final int arrowWidth;
    private final int labelOffset;
    private final int tipGap;
    private final int tipOffset;
    private final int arrowOffset;
    /**
     * The handle center in view coordinates, rewritten by drawHandle on every draw.
     */
    private float touchX;
    private float touchY;
    /**
     * Corners of the tip icon's hit rectangle; the value stays at 0,0 until drawTip has run.
     */
    private float[] handleMin = new float[] {0f, 0f};
    private float[] handleMax = new float[] {0f, 0f};
    private boolean tipShown = false;
    private String tipText = "";
    private Drawable handleDrawable;
    /**
     * Radius in pixels; the value in meters is kept separately in radiusValue.
     */
    private float radius = 336f;
    private float downX = 0f;
    private float radiusOnDown = 0f;
    /**
     * Meters per pixel; -1 means unset, which hides the label and blocks dragging (see
     * updateRadius).
     */
    private float scale = -1f;
    private int radiusValue = 0;
    private Point center = null;
    private String unit = "";
    /**
     * The cached label text; it is rebuilt only when empty or while dragging.
     */
    private String radiusLabel = "";
    private boolean dragging = false;
    private RadiusChangedListener radiusChangedListener;

    public FenceSettingCircleView(Context context) {
        this(context, null);
    }

    public FenceSettingCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FenceSettingCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources res = context.getResources();
        final int rawCircleColor = res.getColor(MapColors.LINE_COLOR);
        final int rawFillColor = res.getColor(MapColors.FILL);

        final int rawDashWidth = res.getDimensionPixelSize(MapDimens.DASH_STROKE_WIDTH);
        final int rawStrokeWidth = res.getDimensionPixelSize(MapDimens.STROKE_WIDTH);
        strokeHalfWidth = rawStrokeWidth / 2;
        handleRadius = res.getDimensionPixelSize(MapDimens.HANDLE_RADIUS);

        strokeWidth = res.getDimensionPixelSize(MapDimens.TICK_STROKE_WIDTH);

        touchSlop = handleRadius + res.getDimensionPixelSize(MapDimens.TOUCH_SLOP_EXTRA);
        labelOffset = res.getDimensionPixelSize(MapDimens.LABEL_OFFSET);
        tipOffset = res.getDimensionPixelSize(MapDimens.TIP_OFFSET);
        arrowWidth = res.getDimensionPixelSize(MapDimens.ARROW_WIDTH);
        arrowOffset = res.getDimensionPixelSize(MapDimens.ARROW_OFFSET);
        // arrowHeight, tipPadding and tipGap all read the same TIP_SPACING dimension.
        arrowHeight = res.getDimensionPixelSize(MapDimens.TIP_SPACING);
        tipMargin = res.getDimensionPixelSize(MapDimens.TIP_MARGIN);
        tipPadding = res.getDimensionPixelSize(MapDimens.TIP_SPACING);
        tipGap = res.getDimensionPixelSize(MapDimens.TIP_SPACING);
        unit = res.getString(MapStrings.UNIT);
        tipText = res.getString(MapStrings.TIP_TEXT);
        // Reads the persisted flag so the tip is not drawn again after it has been seen.
        tipShown = PrefManager.getInstance().getValue("show_fence_setting_tip_showed", false);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(rawCircleColor);
        circlePaint.setStrokeWidth(rawStrokeWidth);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(rawFillColor);

        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(rawDashWidth);
        dashPaint.setColor(rawCircleColor);
        dashPaint.setPathEffect(new DashPathEffect(DASH_INTERVALS, 0));

        handlePaint = new Paint();
        handlePaint.setAntiAlias(true);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(rawCircleColor);

        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setColor(rawCircleColor);
        tickPaint.setStrokeWidth(strokeWidth);

        labelPaint = new Paint();
        labelPaint.setTextSize(res.getDimensionPixelSize(MapDimens.TEXT_SIZE));
        labelPaint.setColor(res.getColor(MapColors.LINE_COLOR));
        labelPaint.setAntiAlias(true);

        tipBackgroundPaint = new Paint();
        tipBackgroundPaint.setAntiAlias(true);
        tipBackgroundPaint.setStyle(Paint.Style.FILL);
        tipBackgroundPaint.setColor(res.getColor(MapColors.TIP_BACKGROUND));

        tipTextPaint = new Paint();
        tipTextPaint.setTextSize(res.getDimensionPixelSize(MapDimens.TEXT_SIZE));
        tipTextPaint.setAntiAlias(true);
        tipTextPaint.setTextAlign(Paint.Align.LEFT);
        tipTextPaint.setColor(res.getColor(MapColors.TIP_TEXT));

        handleDrawable = res.getDrawable(MapDrawables.HANDLE);
    }

    /**
     * The meter value is truncated toward zero, then rounded down to a multiple of 10. With scale
     * 2.5 and newRadius 250, for example, this gives 625 and then 620, and the radius becomes 250.
     * Outside 100–2000 only radiusValue is clamped and the drawn radius stays as it was, so the
     * circle stops growing or shrinking at the limits. While scale is -1, any positive pixel
     * radius gives a negative value, so the result is always 100 with no movement.
     */
    private void updateRadius(float newRadius) {
        int radiusInmeter = (int)(newRadius * scale);
        int roundedRadius = radiusInmeter - radiusInmeter % 10;
        if (radiusInmeter < 100) {
            radiusValue = 100;
        } else if (radiusInmeter > 2000){
            radiusValue = 2000;
        } else {
            radius = newRadius;
            radiusValue = roundedRadius;
        }
    }

    private void dragRadius(float currentX) {
        // Only horizontal movement counts. For example, a down at x=500 with a radius of 300
        // followed by a move to x=540 requests a radius of 340.
        updateRadius(radiusOnDown + currentX - downX);
        invalidate();
    }

    private void drawHandleIcon(Canvas canvas) {
        Point center = getCenter();
        float centerX = center.x;
        float centerY = center.y;
        canvas.save();
        // The drawable is centered horizontally, and its bottom edge sits on the circle center, so
        // it stands above the center point.
        int left = (int) (centerX - (this.handleDrawable.getIntrinsicWidth() / 2.0F));
        int top = (int) (centerY - this.handleDrawable.getIntrinsicHeight());
        int right = left + this.handleDrawable.getIntrinsicWidth();
        int bottom = top + this.handleDrawable.getIntrinsicHeight();
        this.handleDrawable.setBounds(left, top, right, bottom);
        this.handleDrawable.draw(canvas);
        canvas.restore();
    }

    private void drawCircles(Canvas canvas) {
        Point center = getCenter();
        float centerX = center.x;
        float centerY = center.y;
        canvas.save();
        // The fill is drawn first so the outline paints over its edge.
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
        canvas.drawCircle(centerX, centerY, radius + strokeHalfWidth, circlePaint);
        canvas.restore();
    }

    private void drawCenterLine(Canvas canvas) {
        Point center = getCenter();
        float centerX = center.x;
        float centerY = center.y;
        canvas.save();
        // Runs from the center to the outer edge of the outline, ending under the handle.
        canvas.drawLine(centerX, centerY, centerX + radius + strokeHalfWidth, centerY, dashPaint);
        canvas.restore();
    }

    private void drawRadiusLabel(Canvas canvas) {
        // No label is drawn until a scale has been set.
        if (scale == -1) return;
        Point center = getCenter();
        float centerX = center.x;
        float centerY = center.y;
        // After the first draw, the text is refreshed only while dragging or after setScaleAndRadius.
        if (TextUtils.isEmpty(radiusLabel) || dragging) {
            radiusLabel = radiusValue + " " + unit;
        }
        float rlabelWidth = labelPaint.measureText(radiusLabel);
        // Centered over the midpoint of the radius line and placed labelOffset above the center;
        // with the center at x=540 and a radius of 300, the text is centered on x=690.
        canvas.drawText(radiusLabel,centerX + radius / 2 - rlabelWidth / 2, centerY - labelOffset, labelPaint);
    }

    private void drawTip(Canvas canvas) {
        // Marks the tip as seen in preferences on the first draw, while the tipShown field stays
        // false. The bubble therefore keeps drawing until loadTipState reloads the flag.
        if (tipShown) return;
        PrefManager.getInstance().setValue("show_fence_setting_tip_showed", true);
        canvas.save();
        float centerX = touchX;
        // The bubble top lies below the handle; the arrow's base is at this y, and its tip is at
        // touchY + arrowHeight.
        float centerY = touchY + tipOffset + arrowHeight;
        Path path = new Path();
        path.moveTo(centerX - arrowWidth / 2, centerY);
        path.lineTo(centerX, touchY + arrowHeight);
        path.lineTo(centerX + arrowWidth / 2, centerY);
        canvas.drawPath(path, tipBackgroundPaint);

        //画气泡矩形
        Rect bound = new Rect();
        tipTextPaint.getTextBounds(tipText, 0, tipText.length(), bound);
        float textHeight = bound.height();
        float textWidth = tipTextPaint.measureText(tipText);
        Paint.FontMetrics metrics = tipTextPaint.getFontMetrics();
        float textX = centerX - arrowOffset + tipPadding;
        // Centers the text vertically in a bubble that is tipMargin tall, by shifting the baseline
        // by half of (top + bottom) from the font metrics.
        float textY = centerY + tipMargin / 2 - (metrics.bottom + metrics.top) / 2;
        // The icon bitmap is decoded again on every draw that shows the tip.
        Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), MapDrawables.TIP_ICON, null);
        int height = bmp.getHeight();
        int width = bmp.getWidth();
        float iconX = textX + textWidth + tipGap;
        float iconY = (tipMargin - height) / 2 + centerY;

        handleMin[0] = iconX;
        handleMin[1] = iconY;
        handleMax[0] = iconX + width;
        handleMax[1] = iconY + height;
        float handleCenterX = (handleMin[0] + handleMax[0]) / 2;
        float handleCenterY = (handleMin[1] + handleMax[1]) / 2;
        // Replaces the bitmap bounds with a square centered on the icon, of half-side equal to the
        // text height. The hit area is therefore sized by the text, not by the bitmap.
        handleMin[0] = handleCenterX - textHeight;
        handleMin[1] = handleCenterY - textHeight;
        handleMax[0] = handleCenterX + textHeight;
        handleMax[1] = handleCenterY + textHeight;

        float left = centerX - arrowOffset;
        float top = centerY;
        // The bubble width is the padding, text, gap, icon width and padding again, laid out left
        // to right.
        float right = left + tipPadding + textWidth + tipGap + width + tipPadding;
        float bottom = top + tipMargin;
        float topLeftRadius = 18;
        float topRrightRadius = 18;
        RectF bondTip = new RectF(left, top, right, bottom);
        canvas.drawRoundRect(bondTip, topLeftRadius, topRrightRadius, tipBackgroundPaint);
        canvas.drawText(tipText, textX, textY, tipTextPaint);
        canvas.drawBitmap(bmp, iconX, iconY, tipTextPaint);
        canvas.restore();
    }

    private Point getCenter() {
        // The first call caches the view midpoint; later size changes do not recompute it, and
        // only setCenter replaces it.
        if (this.center == null) {
            int centerX = this.getWidth() / 2;
            int centerY = this.getHeight() / 2;
            this.center = new Point(centerX, centerY);
        }
        return this.center;
    }

    private void drawHandle(Canvas canvas) {
        Point center = getCenter();
        float centerX = center.x;
        float centerY = center.y;
        // Stores the handle position for hit testing and for getTouchPoint. onDraw calls this
        // before drawTip, which anchors the bubble here.
        touchX = centerX + radius + strokeHalfWidth;
        touchY = centerY;
        canvas.save();
        canvas.drawCircle(touchX, touchY, handleRadius, handlePaint);
        canvas.restore();
    }

    private boolean isTouchOnHandle(float x, float y) {
        boolean ret = false;
        boolean onTipHandle = Math.abs(x - touchX) < touchSlop && Math.abs(y - touchY) < touchSlop;
        // While the tip is unseen, a touch on the tip icon also counts; once it has been seen,
        // only the square around the handle counts.
        boolean onHandle = Math.abs(x - touchX) < touchSlop && Math.abs(y - touchY) < touchSlop || isInsideHandleArea(x, y);
        if (!tipShown) {
            ret = onHandle;
        } else {
            ret = onTipHandle;
        }
        return ret;
    }

    public void setScaleAndRadius(float scale, float radius) {
        this.scale = scale;
        this.radius = radius;
        if (scale != -1) {
            // Uses Math.round and applies no clamp, unlike dragging. For example, scale 2 and
            // radius 333 give 666, which becomes 660.
            int radiusInmeter = Math.round(scale * radius);
            radiusValue = radiusInmeter - radiusInmeter % 10;
        }
        // Clearing the label forces drawRadiusLabel to rebuild it from the new radiusValue.
        radiusLabel = "";
        invalidate();
    }

    /**
     * Only the tip colors are refreshed; the circle, handle and label paints keep the colors
     * chosen in the constructor.
     */
    public void applyThemeColors(Context context) {
        Resources res = context.getResources();
        tipBackgroundPaint.setColor(res.getColor(MapColors.TIP_BACKGROUND));
        tipTextPaint.setColor(res.getColor(MapColors.TIP_TEXT));
    }

    public void loadTipState() {
        // Once tipShown is true it never returns to false here. Otherwise the flag is reread, and
        // drawTip has already set it to true.
        if (tipShown) return;
        tipShown = PrefManager.getInstance().getValue("show_fence_setting_tip_showed", false);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircles(canvas);
        drawCenterLine(canvas);
        drawHandleIcon(canvas);
        drawHandle(canvas);
        drawRadiusLabel(canvas);
        drawTip(canvas);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isTouchOnHandle(event.getX(), event.getY())) {
                    // Returning false on the down event declines the rest of the gesture.
                    return false;
                }
                // A tap on the tip icon dismisses the tip and does not start a drag.
                if (!tipShown && isInsideHandleArea(event.getX(), event.getY())) {
                    loadTipState();
                    return true;
                }
                dragging = true;
                downX = event.getX();
                radiusOnDown = radius;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    dragRadius(event.getX());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                // Called at the end of every gesture this view accepted, including a tap that only
                // dismissed the tip.
                if (radiusChangedListener != null) {
                    radiusChangedListener.onRadiusChanged(radiusValue);
                }
                break;
            default:
                // nothing to do
                break;
        }
        return true;
    }

    public Point getTouchPoint() {
        // The handle center as of the last draw, with each coordinate truncated to an int.
        return new Point((int) touchX, (int) touchY);
    }
    protected boolean isInsideHandleArea(float x,float y){
        boolean ret = false;
        // The right edge counts as inside, but the bottom edge does not.
        if(x >= handleMin[0] && x <= handleMax[0] && y >= handleMin[1] && y < handleMax[1]){
            ret = true;
        }
        return ret;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setCenter(Point p) {
        // Replaces the cached center; passing null makes the next getCenter recompute it from the
        // view size.
        this.center = p;
    }

    public void setRadiusChangedListener(RadiusChangedListener radiusChangedListener) {
        this.radiusChangedListener = radiusChangedListener;
    }
}
