/*
 * Texture view attached to the given container that keeps previewSize in step with its own size.
 * It records a new ScreenSize on the first size change and whenever the width or height differs
 * from before.
 */
package com.coloros.melrelio.qrcode;

import android.content.Context;
import android.view.TextureView;
import android.widget.FrameLayout;

import camera.ScreenSize;

import scan.LayoutBinder;

public class CameraPreview extends TextureView {
   public ScreenSize previewSize;

   public CameraPreview(Context context, FrameLayout container) {
      super(context);
      LayoutBinder.bind(this, container);
      this.setLayerType(LAYER_TYPE_HARDWARE, null);
   }

   protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      super.onSizeChanged(width, height, oldWidth, oldHeight);
      if (this.previewSize == null || width != oldWidth || height != oldHeight) {
         this.previewSize = new ScreenSize(width, height);
      }

   }
}
