package com.coloros.melrelio.qrcode.decode;

import android.graphics.Rect;

import com.google.zxing.PlanarYUVLuminanceSource;

/**
 * A camera preview frame that can be rotated and cropped into a luminance source.
 */
public class PreviewFrame {

    private byte[] data;
    private int width;
    private int height;
    private int rotation;
    private Rect cropRect;

    private int stride;

    /**
     * PreviewFrame
     * @param data data
     * @param width width
     * @param height height
     * @param stride stride
     * @param rotation rotation
     */
    public PreviewFrame(byte[] data, int width, int height, int stride  ,  int rotation) {
        this.data = data;
        this.width = width;
        this.height = height;
        // The stored rotation is 90 more than the argument. For example, 0 is stored as 90 and 270
        // as 360, which rotate() treats as no rotation.
        this.rotation = rotation + 90;
        this.stride = stride;
        // Only the luma plane of width*height bytes is checked. Extra trailing bytes are allowed.
        if ((width * height) > data.length) {
            throw new IllegalArgumentException(
                    "Image data does not match the resolution. " + width + "x" + height + " > " + data.length);
        }
    }

    /**
     * data rotate
     * @param src src
     * @param width width
     * @param height height
     * @return byte[]
     */
    public static byte[] rotate180(byte[] src, int width, int height) {
        // This reverses the byte order, so pixel i moves to size-1-i. For example, 2x2 [a,b,c,d]
        // becomes [d,c,b,a].
        int size = width * height;
        byte[] desData = new byte[size];
        int size_1 = size - 1;
        for (int i = 0; i < size; ++i) {
            desData[size_1] = src[i];
            --size_1;
        }
        return desData;
    }

    /**
     * Walks the same path as rotate90 but writes from the end. For example, 3x2 rows [a b c],[d e
     * f] give 2x3 rows [c f],[b e],[a d].
     */
    public static byte[] rotate270(byte[] src, int width, int height) {
        int size = width * height;
        byte[] desData = new byte[size];
        int desIndex = size - 1;

        for (int y = 0; y < width; ++y) {
            for (int x = height - 1; x >= 0; --x) {
                desData[desIndex] = src[x * width + y];
                desIndex--;
            }
        }
        return desData;
    }

    /**
     * The output is height wide and width tall. For example, 3x2 rows [a b c],[d e f] give rows [d
     * a],[e b],[f c].
     */
    public static byte[] rotate90(byte[] src, int width, int height) {
        byte[] desData = new byte[width * height];

        int desIndex = 0;
        for (int y = 0; y < width; ++y) {
            for (int x = height - 1; x >= 0; --x) {
                desData[desIndex] = src[x * width + y];
                desIndex++;
            }
        }
        return desData;

    }

    /**
     * rotate
     * @param degrees to rotate
     * @param src to rotate
     * @param width to rotate
     * @param height to rotate
     * @return byte[]
     */
    public static byte[] rotate(int degrees, byte[] src, int width, int height) {
        // Any other value, including 0 and 360, returns src itself and not a copy.
        switch (degrees) {
            case 90:
                return rotate90(src, width, height);
            case 180:
                return rotate180(src, width, height);
            case 270:
                return rotate270(src, width, height);
            default:
                return src;
        }
    }

    /**
     * toLuminanceSource
     * @return PlanarYUVLuminanceSource, or null if it could not be created
     */
    public PlanarYUVLuminanceSource toLuminanceSource() {
        byte[] rotated = rotate(rotation, data, width, height);
        try {
            // A 90 or 270 rotation swaps the dimensions, so width and height are passed in swapped
            // order.
            if (isRotated()) {
                // cropRect is read in rotated coordinates. A null or out-of-range rect throws
                // here, and the catch turns that into null.
                return new PlanarYUVLuminanceSource(rotated, height, width, cropRect.left,
                        cropRect.top, cropRect.width(), cropRect.height(), false);
            } else {
                return new PlanarYUVLuminanceSource(rotated, width, height, cropRect.left,
                        cropRect.top, cropRect.width(), cropRect.height(), false);
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * isRotated
     * @return boolean
     */
    public boolean isRotated() {
        // True for stored values of 90 and 270, and false for 180 and 360.
        return rotation % 180 != 0;
    }

    /**
     * Must be set before toLuminanceSource, in the rotated frame's coordinates.
     */
    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }
}
