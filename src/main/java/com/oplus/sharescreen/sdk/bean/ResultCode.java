/*
 * Maps each result outcome to a fixed integer code, read through getCode. The codes fall in three
 * bands: 101–102, 201–205 and 301–302.
 */
package com.oplus.sharescreen.sdk.bean;

import androidx.annotation.Keep;

import kotlin.Metadata;

@Keep
@Metadata
public enum ResultCode {
    NOT_SUPPORT(101),
    ERROR_PARAM(102),
    NOT_SHARING(201),
    APP_IN_SHARING(202),
    SDK_IN_SHARING(203),
    PRIVACY_AGREE(204),
    PRIVACY_DISAGREE(205),
    APP_SWITCH(301),
    AAR_SWITCH(302);
    private final int code;

    ResultCode(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
