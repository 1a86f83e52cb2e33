// Stand-in for the phone maker's RTC engine (com.oplus.ortc): colour conversion of a packed
// 32-bit pixel buffer (Bitmap ARGB ints written big-endian: bytes A, R, G, B per pixel) into I420 planes, with
// the BT.601 integer formulas, chroma from the top-left pixel of each 2x2 block.
package com.oplus.ortc;

import java.nio.ByteBuffer;

public final class YuvHelper {
    private YuvHelper() {
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }

    public static void ABGRToI420(ByteBuffer src, int srcStride, ByteBuffer dstY, int dstStrideY,
            ByteBuffer dstU, int dstStrideU, ByteBuffer dstV, int dstStrideV, int width, int height) {
        final int pixelStride = 4;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int offset = row * srcStride + col * pixelStride;
                if (offset + 3 >= src.capacity()) {
                    continue;
                }
                int r = src.get(offset + 1) & 0xff;
                int g = src.get(offset + 2) & 0xff;
                int b = src.get(offset + 3) & 0xff;
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                int yIndex = row * dstStrideY + col;
                if (yIndex < dstY.capacity()) {
                    dstY.put(yIndex, (byte) clamp(y));
                }
                if (row % 2 == 0 && col % 2 == 0) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    int uIndex = (row / 2) * dstStrideU + col / 2;
                    int vIndex = (row / 2) * dstStrideV + col / 2;
                    if (uIndex < dstU.capacity()) {
                        dstU.put(uIndex, (byte) clamp(u));
                    }
                    if (vIndex < dstV.capacity()) {
                        dstV.put(vIndex, (byte) clamp(v));
                    }
                }
            }
        }
    }
}
