// Stand-in for the phone maker's feedback SDK (com.customer.feedback.sdk): one request of the
// feedback page (a key and its value).
package com.customer.feedback.sdk.model;

public final class RequestData {
    private final String key;
    private final String value;

    private RequestData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /** The request for {@code key}, or null when the key or value is empty. */
    public static RequestData fromString(String key, String value) {
        if (key == null || key.isEmpty() || value == null || value.isEmpty()) {
            return null;
        }
        return new RequestData(key, value);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
