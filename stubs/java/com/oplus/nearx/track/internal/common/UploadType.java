// Stand-in for the phone maker's track SDK core (com.oplus.nearx.track): why an upload runs (its timer came, or
// enough events were kept).
package com.oplus.nearx.track.internal.common;

public enum UploadType {
    TIMING(1),
    HASH(2);

    private final int value;

    UploadType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
