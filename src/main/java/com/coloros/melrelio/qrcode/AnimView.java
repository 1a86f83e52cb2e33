/*
 * Draws a looping scan-line effect: a theme-colored stripe whose alpha fades in from top to bottom
 * slides down through the scan frame. onSizeChanged reads the shared ScanConfig.frame, builds the
 * stripe bitmap and restarts the animator. Each animator tick moves scanLineY and invalidates, and
 * onDraw paints the stripe into an off-screen buffer and copies only the scan-area part to the
 * screen.
 */
package com.coloros.melrelio.qrcode;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import color.ColorUtils2;

import com.coloros.melrelio.common.log.AppLog;

import scan.LayoutBinder;
import scan.ScanConfig;

import app.theme.ThemeIds;

public class AnimView extends View {
   private ValueAnimator animator;
   /**
    * Transparent color the buffer is cleared to before every frame, so earlier stripe positions
    * leave no trail.
    */
   private int clearColor = 0;
   /**
    * Off-screen bitmap the size of the view; recreated only when the view size changes.
    */
   private Bitmap drawBuffer;
   private Bitmap gradientBitmap;
   private Rect frameRect;
   private Paint paint;
   /**
    * Top y of the stripe, moved by the animator from one stripe height above the frame down to the
    * frame bottom.
    */
   private int scanLineY;
   private int stripeHeight;

   public AnimView(Context context) {
      super(context);
   }

   public AnimView(AppCompatActivity activity, FrameLayout container) {
      super(activity);
      this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
      LayoutBinder.bind(this, container);
      this.initPaint();
   }

   private void createGradient() {
      // The stripe is 1.5 times the scan width and a tenth of the scan height, so a 600 by 600
      // scan gives 900 by 60 pixels. A scan height under 10 gives 0 rows, createBitmap then
      // throws, and onSizeChanged only logs it.
      int width = (int)((float)ScanConfig.getScanWidth(this.getContext()) * 1.5F);
      this.stripeHeight = ScanConfig.getScanHeight(this.getContext()) / 10;
      this.gradientBitmap = Bitmap.createBitmap(width, this.stripeHeight, Bitmap.Config.ARGB_8888);
      (new Canvas(this.gradientBitmap)).drawColor(ColorUtils2.getThemeColor(this.getContext(), ThemeIds.styleId, Color.BLACK), PorterDuff.Mode.DST_OVER);
      int pixelCount = this.gradientBitmap.getWidth() * this.gradientBitmap.getHeight();
      int[] pixels = new int[pixelCount];
      Bitmap source = this.gradientBitmap;
      source.getPixels(pixels, 0, source.getWidth(), 0, 0, this.gradientBitmap.getWidth(), this.gradientBitmap.getHeight());

      // Alpha grows from 0 to 128 along the pixel order, which fades the stripe in from top to bottom.
      for(int index = 0; index < pixelCount; ++index) {
         // With 54000 pixels, index 27000 gets alpha 64 and the last pixel gets 127 after
         // truncation.
         float alpha = (float)(index * 128) / (float)pixelCount;
         // Only pixels with a nonzero alpha byte are rewritten, and the low 24 bits keep their
         // red, green and blue.
         if ((pixels[index] & -16777216) != 0) {
            pixels[index] = (int)alpha << 24 | pixels[index] & 16777215;
         }
      }

      // Rebuilt from the edited array; the first bitmap only served to produce the colors.
      this.gradientBitmap = Bitmap.createBitmap(pixels, width, this.stripeHeight, Bitmap.Config.ARGB_8888);
      // The stripe sits at the frame top until the first animator tick.
      this.scanLineY = this.frameRect.top;
      this.startAnimation();
   }

   private void drawScanLine(Canvas canvas) {
      Rect frame = this.frameRect;
      int rawLeft = frame.left;
      int rawTop = frame.top;
      int left = rawLeft;
      // Negative frame edges are clamped to 0 so the crop below starts inside the buffer.
      if (rawLeft < 0) {
         left = 0;
      }

      int top = rawTop;
      if (rawTop < 0) {
         top = 0;
      }

      if (this.drawBuffer == null || this.drawBuffer.getWidth() != this.getWidth() || this.drawBuffer.getHeight() != this.getHeight()) {
         this.drawBuffer = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
      }

      this.drawBuffer.eraseColor(this.clearColor);
      Canvas bufferCanvas = new Canvas(this.drawBuffer);
      // The stripe is drawn at its full animated position, which may be above the frame; the crop
      // below hides whatever falls outside the scan area.
      bufferCanvas.drawBitmap(this.gradientBitmap, (float)left, (float)this.scanLineY, this.paint);
      int scanHeight = ScanConfig.getScanHeight(this.getContext());
      int scanWidth = ScanConfig.getScanWidth(this.getContext());
      // Only the part of the buffer inside the scan area is copied to the screen.
      int height = scanHeight;
      // Clips to the buffer: with a 1000-pixel-high buffer, top 700 and a scan height of 400, only
      // 300 rows are copied.
      if (top + scanHeight > this.drawBuffer.getHeight()) {
         height = this.drawBuffer.getHeight() - top;
      }

      int width = scanWidth;
      if (left + scanWidth > this.drawBuffer.getWidth()) {
         width = this.drawBuffer.getWidth() - left;
      }

      // Otherwise nothing is drawn for this frame and the sizes are logged.
      if (width > 0 && height > 0) {
         canvas.drawBitmap(Bitmap.createBitmap(this.drawBuffer, left, top, width, height), (float)left, (float)top, this.paint);
      } else {
         AppLog.d("AnimView", "drawThing return,width:" + width + " height:" + height);
      }
   }

   private void initPaint() {
      this.paint = new Paint();
      this.paint.setDither(true);
      this.paint.setAntiAlias(true);
   }

   private void startAnimation() {
      // The previous animator is detached and stopped so two animators never move scanLineY at
      // once after a resize.
      if (this.animator != null) {
         this.animator.removeAllUpdateListeners();
         this.animator.cancel();
      }
      // Starting one stripe height above the frame lets the stripe slide in from outside, and it
      // ends with its top at the frame bottom.
      this.animator = ValueAnimator.ofInt(new int[]{this.frameRect.top - this.stripeHeight, this.frameRect.bottom});
      this.animator.setInterpolator(new LinearInterpolator());
      this.animator.setDuration(2300L);
      // -1 and 1 are ValueAnimator.INFINITE and RESTART: after each 2.3-second pass the stripe
      // jumps back to the top.
      this.animator.setRepeatCount(-1);
      this.animator.setRepeatMode(1);
      this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
         public void onAnimationUpdate(ValueAnimator animation) {
            if (animation.getAnimatedValue() != null) {
               AnimView.this.scanLineY = (Integer)animation.getAnimatedValue();
               AnimView.this.invalidate();
            }

         }
      });
      this.animator.start();
   }

   /**
    * Returns the current animator, which startAnimation replaces on every resize, so a held
    * reference can go stale.
    */
   public ValueAnimator getAnimator() {
      return this.animator;
   }

   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      this.drawScanLine(canvas);
   }

   protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      super.onSizeChanged(width, height, oldWidth, oldHeight);
      // The frame comes from the shared ScanConfig state. It must be set before the view gets its
      // size, or createGradient fails and the error is only logged.
      this.frameRect = ScanConfig.frame;
      this.setDrawingCacheEnabled(true);

      // Any failure while building the stripe is only logged, so this resize brings no new stripe
      // or restarted animation.
      try {
         this.createGradient();
      } catch (Exception exception) {
         AppLog.e("AnimView", "onSizeChanged exception: " + exception);
      }

   }
}
