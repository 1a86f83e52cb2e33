// Stand-in for the push SDK's (mcssdk) CommandMessage: a command result message.
package com.heytap.mcssdk.mode;

public class CommandMessage extends Message {
    public CommandMessage(String content) {
        super(content);
    }
}
