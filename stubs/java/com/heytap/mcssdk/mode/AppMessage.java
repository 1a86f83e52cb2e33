// Stand-in for the push SDK's (mcssdk) AppMessage: an app (notification) message.
package com.heytap.mcssdk.mode;

public class AppMessage extends Message {
    public AppMessage(String content) {
        super(content);
    }
}
