package com.coloros.melrelio.qrcode.decode;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * Forwards possible result points to the current decoder, if any.
 */
public class ResultPointForwarder implements ResultPointCallback {

    /**
     * Null until setTarget is called. Points that arrive before then are dropped.
     */
    private BarcodeDecoder target;

    @Override
    public void foundPossibleResultPoint(ResultPoint resultPoint) {
        if (target != null) {
            target.foundPossibleResultPoint(resultPoint);
        }
    }

    /**
     * setTarget
     * @param decoder decoder
     */
    public void setTarget(BarcodeDecoder decoder) {
        target = decoder;
    }

}
