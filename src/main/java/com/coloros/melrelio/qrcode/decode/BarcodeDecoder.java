package com.coloros.melrelio.qrcode.decode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes barcodes with the given reader and collects possible result points.
 */
public class BarcodeDecoder implements ResultPointCallback {
    /**
     * Points reported through foundPossibleResultPoint during the current decode. Cleared at the
     * start of every decodeBitmap call.
     */
    private List<ResultPoint> results = new ArrayList<>();
    private Reader reader;

    public BarcodeDecoder(Reader reader) {
        this.reader = reader;
    }

    /**
     * Decodes the bitmap.
     * @param binaryBitmap binaryBitmap
     * @return the result, or null if decoding failed
     */
    public Result decodeBitmap(BinaryBitmap binaryBitmap) {
        // Stays null when no code is found or decoding throws. Every exception is swallowed here.
        Result result = null;
        results.clear();
        try {
            // decodeWithState keeps the hints already set on a MultiFormatReader. A plain decode
            // call would reset them.
            if (reader instanceof MultiFormatReader) {
                result = ((MultiFormatReader) reader).decodeWithState(binaryBitmap);
            } else {
                result = reader.decode(binaryBitmap);
            }
        } catch (Exception e) {
        } finally {
            // Runs on success and on failure, so no reader state carries over into the next frame.
            reader.reset();
        }
        return result;
    }

    /**
     * Decodes the luminance source.
     * @param source source
     * @return the result, or null if decoding failed
     */
    public Result decodeSource(LuminanceSource source) {
        BinaryBitmap bitmap = toBinaryBitmap(source);
        return decodeBitmap(bitmap);
    }

    /**
     * The HybridBinarizer is built fresh for each source, so every frame is binarized on its own.
     */
    public BinaryBitmap toBinaryBitmap(LuminanceSource source) {
        return new BinaryBitmap(new HybridBinarizer(source));
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint resultPoint) {
        results.add(resultPoint);
    }

}
