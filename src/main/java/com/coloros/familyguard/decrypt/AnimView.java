/*
 * Draws a QR scanning frame: a dimmed full-view mask with the frame rectangle left clearer and
 * outlined, and a translucent band that sweeps down through the frame in an endless loop.
 * onSizeChanged takes the frame rectangle from ScreenUtils, drops the cached bitmaps and builds
 * the band bitmap, which starts the animator. Each animator update moves lineY and invalidates the
 * view, and drawView then repaints the band and lays the mask over it. The animator follows the
 * hosting activity: it pauses on pause, resumes on resume and is cancelled on destroy.
 */
package com.coloros.familyguard.decrypt;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.e;

import com.calvofen.support.util.ColorContextUtil;
import com.coloros.familyguard.decrypt.config.ViewBinder;
import com.coloros.familyguard.decrypt.config.ScreenUtils;

/**
 * 扫描框
 */
public class AnimView extends View {

    private Paint bitmapPaint;
    private Bitmap maskBitmap;
    private Paint outerPaint;
    private Paint borderPaint;
    private int clearColor = Color.TRANSPARENT;
    /**
     * Top edge of the band in view coordinates. The animator moves it from one band height above
     * the frame down to the frame's bottom.
     */
    private int lineY;
    /**
     * Reused full-view bitmap that the band is drawn into on every frame before being cropped to
     * the frame.
     */
    private Bitmap cacheBitmap;
    private Bitmap scanBitmap;
    private ValueAnimator lineAnimator;
    /**
     * Band height, a third of the frame height.
     */
    private int bitmapHeight;
    private Rect finderRect;

    private Rect viewRect;

    public AnimView(Context context) {
        super(context);
    }

    public AnimView(AppCompatActivity appCompatActivity, FrameLayout parentView) {
        super(appCompatActivity);

        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        appCompatActivity.getLifecycle().addObserver(new e() {
            @Override
            public void a(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    if (lineAnimator != null) {
                        lineAnimator.resume();
                    }
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    if (lineAnimator != null) {
                        lineAnimator.pause();
                    }
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    // Update listeners are removed before cancelling, so no further invalidate
                    // calls reach this view after destroy.
                    if (lineAnimator != null) {
                        lineAnimator.removeAllUpdateListeners();
                        lineAnimator.cancel();
                    }
                }
            }
        });

        ViewBinder.bind(this, parentView);
        initPaints();
    }

    private void initPaints() {
        borderPaint = new Paint();
        borderPaint.setColor(getResources().getColor(R.color.view_finder_border_color));
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.view_finder_border_width));

        outerPaint = new Paint();
        outerPaint.setColor(getResources().getColor(R.color.view_finder_outer_color));
        outerPaint.setAntiAlias(true);
        outerPaint.setStyle(Paint.Style.FILL);
        outerPaint.setDither(true);
        outerPaint.setFilterBitmap(true);

        bitmapPaint = new Paint();
        bitmapPaint.setDither(true);
        bitmapPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        finderRect = ScreenUtils.frameRect;
        viewRect = new Rect(0, 0, w, h);
        // The mask and cache are rebuilt at the new size on the next draw.
        maskBitmap = null;
        cacheBitmap = null;

        setDrawingCacheEnabled(true);

        // If building the band fails, the error is printed and the animator is never started, so
        // only the mask is drawn.
        try {
            initScanBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initScanBitmap() {
        int width = ScreenUtils.getFrameWidth(getContext());
        bitmapHeight = ScreenUtils.getFrameHeight(getContext()) / 3;
        scanBitmap = Bitmap.createBitmap(width, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scanBitmap);
        int colorT = ColorContextUtil.getAttrColor(getContext(), R.attr.colorTintControlNormal, Color.BLACK);
        // DST_OVER on the new, fully transparent bitmap fills all of it with the tint color.
        canvas.drawColor(colorT, PorterDuff.Mode.DST_OVER);

        int size = scanBitmap.getWidth() * scanBitmap.getHeight();
        int[] pixels = new int[size];
        scanBitmap.getPixels(pixels, 0, scanBitmap.getWidth(), 0, 0, scanBitmap.getWidth(), scanBitmap.getHeight());

        // Pixels are row-major, so alpha rises from 0 at the top row to just under 128 at the
        // bottom: with 1000 pixels, index 500 gets alpha 64. Only pixels that already have alpha
        // are rewritten, and their RGB is kept, giving a band that fades in toward its lower edge.
        for (int i = 0; i < size; i++) {
            float ff = (float) (128 * i) / size;
            if ((pixels[i] & 0xFF000000) != 0) {
                pixels[i] = ((int) ff) << 24 | (0x00FFFFFF & pixels[i]);
            }
        }

        // The edited array is separate from the bitmap, so a new bitmap is built from it.
        scanBitmap = Bitmap.createBitmap(pixels, width, bitmapHeight, Bitmap.Config.ARGB_8888);

        // The band sits at the frame top until the first animator update moves it.
        lineY = finderRect.top;
        startAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawView(canvas);
    }

    private void drawView(Canvas canvas) {
        // The mask is built at the view's size on the first draw after a size change. The first
        // rect dims the whole view.
        if (maskBitmap == null) {
            // 初始化遮罩层
            maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas2 = new Canvas(maskBitmap);

            // 遮罩透明度
            canvas2.drawRect(viewRect, outerPaint);

            // SRC_OUT draws the source scaled by one minus the destination's alpha. This replaces
            // the dim fill inside the frame, leaving that area clearer than its surround.
            outerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            canvas2.drawRect(finderRect, outerPaint);

            // The mode is cleared so the whole-view fill on the next rebuild isn't drawn with
            // SRC_OUT.
            outerPaint.setXfermode(null);
            canvas2.drawRect(finderRect, borderPaint);
        }

        if (cacheBitmap == null) {
            cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }

        // Erased to transparent on every frame so earlier band positions don't pile up.
        cacheBitmap.eraseColor(clearColor);

        Canvas canvas2 = new Canvas(cacheBitmap);
        canvas2.drawBitmap(scanBitmap, finderRect.left, lineY, bitmapPaint);

        // Cropping the cache to the frame rectangle keeps the band visible only inside the frame.
        // The frame must lie within the view bounds or createBitmap throws.
        canvas.drawBitmap(Bitmap.createBitmap(cacheBitmap, finderRect.left, finderRect.top,
                ScreenUtils.getFrameWidth(getContext()), ScreenUtils.getFrameHeight(getContext())), finderRect.left, finderRect.top, bitmapPaint);

        // The mask is drawn last, so the dimming and border lie over the band.
        canvas.drawBitmap(maskBitmap, 0, 0, bitmapPaint);
    }

    /**
     * 执行扫描线动画。
     */
    private void startAnimation() {
        // Cancels any earlier animator so repeated size changes don't run several at once.
        if (lineAnimator != null) {
            lineAnimator.removeAllUpdateListeners();
            lineAnimator.cancel();
        }
        // The range starts with the band fully above the frame and ends with its top at the
        // frame's bottom, so each 2.3 s loop carries it right through.
        lineAnimator = ValueAnimator.ofInt(finderRect.top - bitmapHeight, finderRect.bottom);
        lineAnimator.setInterpolator(new LinearInterpolator());
        lineAnimator.setDuration(2300);
        lineAnimator.setRepeatCount(ValueAnimator.INFINITE);
        lineAnimator.setRepeatMode(ValueAnimator.RESTART);

        lineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation.getAnimatedValue() != null) {
                    lineY = (Integer) animation.getAnimatedValue();
                    AnimView.this.invalidate();
                }
            }
        });

        lineAnimator.start();
    }
}
