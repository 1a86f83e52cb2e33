/*
 * Decodes the image behind a content Uri into a downsampled RGB_565 bitmap in two passes: the
 * first reads only the dimensions, and the second decodes pixels with a sample size chosen from
 * the width. Any exception is logged and the method returns null, as it does when the stream
 * cannot be opened.
 */
package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.coloros.melrelio.common.log.AppLog;

import java.io.InputStream;

/**
 * 压缩图片，用于扫描二维码。
 */
public class PictureCompressor {

    private static final String TAG = "qrcode";

    /**
     * 压缩图片
     *
     * @param mContext
     * @param imageUri
     */

    public static Bitmap compressPicture2(Context mContext, Uri imageUri) {
        Bitmap bitmap = null;

        try {
            InputStream input = mContext.getContentResolver().openInputStream(imageUri);
            if (input == null) {
                return null;
            }

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            opts.inDither = true; /* 进行图片抖动处理 */
            opts.inPreferredConfig = Bitmap.Config.RGB_565; /* 以RGB_565解码，减少内存占用 */

            float screenWidth = 1080;

            /* 设置缩放比,1表示原比例，2表示原来的四分之一.... */
            int be = 1;
            try {
                // With inJustDecodeBounds set, this fills outWidth and outHeight without returning
                // a bitmap, but it still consumes the stream.
                BitmapFactory.decodeStream(input, null, opts);
            } finally {
                input.close();
            }
            /* 开始压缩图片，长宽方向都约缩小到屏幕的N分之一 */
            if (opts.outWidth > screenWidth) {
                // Integer division by 1080, e.g. a width of 3000 gives 2, and widths up to 1080
                // keep 1; the decoder rounds the value down to a power of two.
                be = (int) (opts.outWidth / screenWidth);
            }

            // Fresh options, so the bounds-only flag and the dither setting from the first pass do
            // not carry over.
            opts = new BitmapFactory.Options();
            opts.inSampleSize = be;
            opts.inJustDecodeBounds = false;

            opts.inPreferredConfig = Bitmap.Config.RGB_565;

            // The stream is reopened because the first pass read and closed it; a null stream here
            // leaves bitmap null.
            input = mContext.getContentResolver().openInputStream(imageUri);
            if (null != input) {
                try {
                    bitmap = BitmapFactory.decodeStream(input, null, opts);
                } finally {
                    input.close();
                }
            }

            if (null != bitmap) {
                AppLog.d(TAG, "bitmap size = " + bitmap.getByteCount() / 1024 + "kb");
            }
        } catch (Exception e2) {
            AppLog.e(TAG, "compressPicture() Exception: " + e2);
        }

        AppLog.d(TAG, "compressPicture() bitmap = " + bitmap);
        return bitmap;
    }

}
