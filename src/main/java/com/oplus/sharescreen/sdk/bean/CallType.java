/*
 * Pairs each share-screen call kind with a fixed integer code that getCode returns.
 */
package com.oplus.sharescreen.sdk.bean;

import androidx.annotation.Keep;

import kotlin.Metadata;

@Keep
@Metadata
public enum CallType {
    VALUE_APPLY_SCREEN(1),
    VALUE_WATCH_SCREEN(8);
    private final int code;

    CallType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
