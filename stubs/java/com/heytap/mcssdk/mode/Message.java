// Stand-in for the push SDK's (mcssdk) message base: the content a push carries.
package com.heytap.mcssdk.mode;

public abstract class Message {
    private final String content;

    protected Message(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{content=" + content + "}";
    }
}
