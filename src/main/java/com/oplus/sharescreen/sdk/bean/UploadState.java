/*
 * Lists upload states, each with a fixed integer code. The codes skip values (4, 5, 7, 9), so
 * compare by getCode, not by ordinal.
 */
package com.oplus.sharescreen.sdk.bean;

import androidx.annotation.Keep;

import kotlin.Metadata;

@Keep
@Metadata
public enum UploadState {
    STATUS_RECEIVE_SUC(4),
    STATUS_EXECUTE_REFUSE(5),
    STATUS_EXECUTE_FAIL(7),
    STATUS_IN_SHARING(9);
    private final int code;

    UploadState(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
