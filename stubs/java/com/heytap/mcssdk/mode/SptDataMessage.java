// Stand-in for the push SDK's (mcssdk) SptDataMessage: a transparent data message.
package com.heytap.mcssdk.mode;

public class SptDataMessage extends Message {
    public SptDataMessage(String content) {
        super(content);
    }
}
