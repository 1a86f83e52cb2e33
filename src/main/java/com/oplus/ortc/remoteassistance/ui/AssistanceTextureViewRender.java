/*
 * Turns an Android Bitmap into an I420 VideoFrame in plain Java and hands it to the inherited
 * TextureViewRenderer. createVideoFrame does the work. It reads the packed ARGB pixels and trims
 * an odd width or height down to even. It then computes a full-size luma plane and quarter-size
 * chroma planes and copies them into a JavaI420Buffer. renderBitmap pushes such a frame through
 * onFrame and then releases it. captureOneFrame returns a frame of the view's current image
 * without releasing it.
 */
package com.oplus.ortc.remoteassistance.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.core.math.MathUtils;

import com.oplus.ortc.JavaI420Buffer;
import com.oplus.ortc.Logging;
import com.oplus.ortc.TextureViewRenderer;
import com.oplus.ortc.VideoFrame;
import com.oplus.ortc.YuvHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AssistanceTextureViewRender extends TextureViewRenderer {
    public static final String TAG = "AssistanceTextureViewRender";
    /**
     * Bounds passed to MathUtils.clamp in createVideoFrame for luma and chroma samples before they
     * are narrowed to bytes.
     */
    public static final int CLAMP_LUMA_MIN = 16;
    public static final int CLAMP_LUMA_MAX = 256;
    public static final int CLAMP_CHROMA_MIN = 0;
    public static final int CLAMP_CHROMA_MAX = 256;

    public AssistanceTextureViewRender(Context context) {
        super(context);
    }

    public AssistanceTextureViewRender(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AssistanceTextureViewRender(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AssistanceTextureViewRender(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private VideoFrame.Buffer copyArgbToI420(ByteBuffer argbBuffer, int stride, int height, int outputWidth, int outputHeight) {
        if (stride % 2 != 0) {
            throw new AssertionError("strice should align 2:" + stride);
        }
        Logging.d(TAG, "copyRgbaToI420, (" + outputWidth + "*" + outputHeight + ")");
        int outputStride = (stride + 1) / 2;
        int outputUvStride = (outputWidth + 1) / 2;
        int outputUvHeight = ((height % 2) == 0) ? (outputHeight + 1) / 2 : outputHeight / 2;

        VideoFrame.I420Buffer buffer = JavaI420Buffer.allocate(outputWidth, outputHeight);

        YuvHelper.ABGRToI420(argbBuffer, stride * 2 * 2, buffer.getDataY(), stride,
                buffer.getDataU(), outputStride, buffer.getDataV(), outputStride,
                outputWidth, outputHeight);

        return buffer;
    }

    /**
     * Needs a non-null bitmap of at least 2x2. A null bitmap fails at getWidth with
     * NullPointerException, and a smaller one raises AssertionError. The returned frame wraps a
     * newly allocated buffer.
     */
    private VideoFrame createVideoFrame(Bitmap bitmap) {
        int stride = bitmap.getWidth();
        int height = bitmap.getHeight();

        if (stride < 2 || height < 2) {
            throw new AssertionError("resolution should not be less than 2x2, (" + stride + "x" + height + ")");
        }

        int[] bitmapSrc = new int[stride * height];
        // Fills bitmapSrc with one packed ARGB int per pixel, rows laid end to end with a pitch of
        // stride, which here equals the bitmap width.
        bitmap.getPixels(bitmapSrc, 0, stride, 0, 0, stride, height);
        ByteBuffer argbBuffer = ByteBuffer.allocate(bitmapSrc.length * 4);
        argbBuffer.order(ByteOrder.BIG_ENDIAN);
        argbBuffer.asIntBuffer().put(bitmapSrc);
        // I420 chroma covers 2x2 blocks, so an odd last column or row is dropped. A 5x3 bitmap
        // yields a 4x2 frame with an 8-byte Y plane and 2-byte U and V planes. The 2x2 check above
        // keeps both values at least 2.
        int align2Width = (stride % 2) != 0 ? stride - 1 : stride;
        int align2Height = (height % 2) != 0 ? height - 1 : height;
        byte[] yArr = new byte[align2Width * align2Height];
        byte[] uArr = new byte[align2Width * align2Height / 4];
        byte[] vArr = new byte[align2Width * align2Height / 4];
        int r, g, b;
        int y, u, v;
        int uIndex, vIndex;
        int offset;
        // Integer BT.601 conversion; chroma is sampled from every second pixel of every second row.
        for (int row = 0; row < align2Height; row++) {
            for (int col = 0; col < align2Width; col++) {
                // Android packs pixels as ARGB, so bits 16-23 are red and bits 0-7 are blue. The
                // variable b therefore holds red and r holds blue, which puts the 66/129/25 luma
                // weights on red, green and blue.
                b = bitmapSrc[row * stride + col] >> 16 & 0xff;
                g = bitmapSrc[row * stride + col] >> 8 & 0xff;
                r = bitmapSrc[row * stride + col] & 0xff;
                // Worked values: white (all channels 255) gives (56100 + 128) >> 8 = 219, plus 16
                // = 235, and both chroma values come to 128. Black gives a luma of 16 and chroma
                // of 128.
                y = ((66 * b + 129 * g + 25 * r + 128) >> 8) + 16;
                y = MathUtils.clamp(y, CLAMP_LUMA_MIN, CLAMP_LUMA_MAX);
                offset = row * align2Width + col;
                yArr[offset] = (byte) y;
                // Only the top-left pixel of each 2x2 block feeds chroma. The other three pixels
                // contribute luma only, with no averaging.
                if (row % 2 == 0 && col % 2 == 0) {
                    u = ((-38 * b - 74 * g + 112 * r + 128) >> 8) + 128;
                    v = ((112 * b - 94 * g - 18 * r + 128) >> 8) + 128;
                    u = MathUtils.clamp(u, CLAMP_CHROMA_MIN, CLAMP_CHROMA_MAX);
                    v = MathUtils.clamp(v, CLAMP_CHROMA_MIN, CLAMP_CHROMA_MAX);
                    // Evaluates as col / 2 + ((row / 2) * align2Width) / 2, so a chroma row is
                    // half the even width. For a width of 4, pixel (row 2, col 2) lands at 1 + 2 =
                    // 3, and each block maps to its own slot below width * height / 4.
                    uIndex = col / 2 + row / 2 * align2Width / 2;
                    vIndex = uIndex;
                    uArr[uIndex] = (byte) u;
                    vArr[vIndex] = (byte) v;
                }
            }
        }

        // Allocated at the even-trimmed size so each plane matches the packed arrays filled above.
        JavaI420Buffer buffer = JavaI420Buffer.allocate(align2Width, align2Height);
        ByteBuffer bufferY = buffer.getDataY();

        bufferY.put(yArr, 0, yArr.length);

        ByteBuffer bufferU = buffer.getDataU();
        // yArr.length / 4 equals the length of uArr and vArr, so each chroma plane receives the
        // whole array.
        bufferU.put(uArr, 0, yArr.length / 2 / 2);

        ByteBuffer bufferV = buffer.getDataV();
        bufferV.put(vArr, 0, yArr.length / 2 / 2);

        return new VideoFrame(buffer, 0, 0L);
    }

    /**
     * Converts whatever getBitmap returns for this view. The frame is not released here, so the
     * caller must release it.
     */
    public VideoFrame captureOneFrame() {
        return createVideoFrame(this.getBitmap());
    }

    /**
     * Converts, renders and releases on the calling thread; the bitmap itself is only read.
     */
    public void renderBitmap(Bitmap bitmap) {
        VideoFrame videoFrame = createVideoFrame(bitmap);
        onFrame(videoFrame);
        // Releases the frame built above once onFrame has returned; this method keeps no reference
        // to it.
        videoFrame.release();
    }
}
