// Stand-in for HMS push's message. k() is the name the callers use for the message's data (its
// pass-through payload).
package com.huawei.hms.push;

public class RemoteMessage {
    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String k() {
        return data;
    }
}
