package image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.coloros.melrelio.common.log.AppLog;
import com.google.zxing.PlanarYUVLuminanceSource;

/**
 * 扫描二维码 将位图转换为YUV数据并生成亮度源
 *
 */
public class BitmapLuminanceConverter {

    private Bitmap bitmap;

    private byte[] yuvData;

    private int width;

    private int height;


    /**
     * 构造方法 参数赋值 并转换为YUV数据
     * @param bitmap 位图
     */
    public BitmapLuminanceConverter(Bitmap bitmap) {
        this.bitmap = bitmap;
        yuvData = convertToYuv(bitmap);
    }

    /**
     * RGB转换YUV420SP
     *
     * @param yuv    byte[]
     * @param argb   输入的Bitmap像素集合
     * @param width  内部获取的Bitmap宽度
     * @param height 内部获取的Bitmap高度
     */
    private void encodeYuv420(byte[] yuv, int[] argb, int width, int height) {
        // NV21 layout: width*height Y bytes, then interleaved V/U pairs starting at frameSize.
        final int frameSize = width * height;

        int yIndex = 0;
        int uvIndex = frameSize;

        int a, R, G, B, Y, U, V;
        int index = 0;

        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {

                a = (argb[index] & 0xff000000) >> 24; // a is not used obviously
                R = (argb[index] & 0xff0000) >> 16;
                G = (argb[index] & 0xff00) >> 8;
                B = argb[index] & 0xff;

                // well known RGB to YUV algorithm
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                // Worked example, white (255,255,255): Y = ((220*255+128)>>8)+16 = 235, and U = V
                // = 128 because the chroma weights sum to zero.
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;

                // NV21 has a plane of Y and interleaved planes of VU each sampled by a factor of 2
                //	meaning for every 4 Y pixels there are 1 V and 1 U.
                // Note the sampling is every other pixel AND every other scanline

                try {
                    yuv[yIndex++] = (byte) Y;
                    // One V/U pair per 2x2 block, taken on even rows and even columns.
                    // For 4x4 that gives 16 Y bytes and 4 pairs, 24 in all.
                    if (j % 2 == 0 && i % 2 == 0) {
                        yuv[uvIndex++] = (byte) V;
                        yuv[uvIndex++] = (byte) U;
                    }

                    index++;
                } catch (Exception e) {
                    return;
                }
            }
        }
    }

    /**
     * Bitmap转换YUV数据
     *
     * @param bitmap
     * @return
     */
    private byte[] convertToYuv(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // Returns null for an empty bitmap, and width and height keep those zero values for
        // createLuminanceSource.
        if (width == 0 || height == 0) {
            return null;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Size is one Y byte per pixel plus one V/U pair per 2x2 block, rounded up, e.g. 4x4 gives
        // 16 + 8 = 24 bytes.
        byte[] yuv420sp = new byte[width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2)];
        encodeYuv420(yuv420sp, pixels, width, height);
        return yuv420sp;
    }

    /**
     * 创建lum源
     *
     * @return
     */
    public PlanarYUVLuminanceSource createLuminanceSource() {
        // Any exception from the ZXing constructor is logged and turns into null, so callers must
        // check the result.
        try {
            PlanarYUVLuminanceSource source =
                    new PlanarYUVLuminanceSource(yuvData, width, height, 0, 0, width, height, false);

            return source;
        } catch (Exception e) {
            AppLog.i2("DecoderPicRunnable", "generateSource->" + e.toString());
            return null;
        }
    }

    /**
     * 将原图缩小绘制到新位图中央，并重新生成YUV数据
     */
    public void redrawInset() {
        // Same width and height as before, so the YUV buffer keeps its size.
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(0xFFFFFFFF);
        Paint paint = new Paint();
        paint.setColor(0xFFFFFFFF);  // 白色
        paint.setAntiAlias(true);
        paint.setDither(true);
        Rect rect_dst = new Rect(0, 0, width, height);
        Rect rect_src = new Rect(width >> 2, height >> 2, width - (width >> 2), height - (height >> 2));
        // The third argument is the source area and the fourth the destination, so the whole old
        // bitmap is drawn at half size into the center. For width 400 that spans 100 to 300.
        canvas.drawBitmap(bitmap, rect_dst, rect_src, paint);
        bitmap = newBitmap;
        yuvData = convertToYuv(bitmap);
    }

}
