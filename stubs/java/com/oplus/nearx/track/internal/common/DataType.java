// Stand-in for the phone maker's track SDK core (com.oplus.nearx.track): the kind of data an event is (a business
// event or one of the SDK's own technical ones); the upload manager keeps and uploads each kind on its own.
package com.oplus.nearx.track.internal.common;

public enum DataType {
    BIZ(1),
    TECH(2);

    private final int value;

    DataType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
