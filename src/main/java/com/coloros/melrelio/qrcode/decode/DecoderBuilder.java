/*
 * Builds BarcodeDecoder instances around a MultiFormatReader whose hints merge the caller's map
 * with this builder's own. build() copies the caller's hints, overlays the hints field when it is
 * set, and then forces QR-only formats and the UTF-8 character set, so those two entries override
 * anything passed in.
 */
package com.coloros.melrelio.qrcode.decode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Builds barcode decoders restricted to QR codes.
 */
public class DecoderBuilder {

    private Collection<BarcodeFormat> formats;

    private Map<DecodeHintType, ?> hints;

    public DecoderBuilder() {
        Set<BarcodeFormat> set = new HashSet<>();
        set.add(BarcodeFormat.QR_CODE);
        formats = set;
    }

    /**
     * build BarcodeDecoder
     * @param hints hints
     * @return BarcodeDecoder
     */
    public BarcodeDecoder build(Map<DecodeHintType, ?> hints) {
        Map<DecodeHintType, Object> totalHints = new EnumMap<>(DecodeHintType.class);
        // EnumMap.putAll throws NullPointerException on a null map, so callers must pass a map,
        // which may be empty.
        totalHints.putAll(hints);
        if (this.hints != null) {
            totalHints.putAll(this.hints);
        }
        if (formats != null) {
            totalHints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        totalHints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(totalHints);
        return new BarcodeDecoder(reader);
    }

}
