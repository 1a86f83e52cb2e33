/*
 * Serializable pair of a raw QR code string and its decrypted QRcodeResult, filled through the
 * two-argument constructor or the setters and printed by toString. Java serialization of an
 * instance with a non-null result requires QRcodeResult to be serializable as well.
 */
package com.coloros.familyguard.decrypt.outer;

import com.coloros.melrelio.network.mode.bean.QRcodeResult;

import java.io.Serializable;

/**
 * 二维码返回值，包括二维码和二维码解密信息
 */
public class QrCode implements Serializable {

    /**
     * 序列化ID
     */
    public static final long serialVersionUID = 1L;

    /**
     * 二维码
     */
    private String mQrCode;

    /**
     * 二维码解密信息
     */
    private QRcodeResult mResult;

    public QrCode() {

    }

    public QrCode(String qrCode, QRcodeResult result) {
        mQrCode = qrCode;
        mResult = result;
    }

    public String getQrCode() {
        return mQrCode;
    }

    public void setQrCode(String mQrCode) {
        this.mQrCode = mQrCode;
    }

    public QRcodeResult getResult() {
        return mResult;
    }

    public void setResult(QRcodeResult mResult) {
        this.mResult = mResult;
    }

    /**
     * The result part of the string is built from QRcodeResult's own toString, or prints "null"
     * when no result is set.
     */
    @Override
    public String toString() {
        return "QrCode{" +
            "mQrCode='" + mQrCode + '\'' +
            ", result=" + mResult +
            '}';
    }

}
