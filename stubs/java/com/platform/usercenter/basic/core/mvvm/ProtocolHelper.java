// Stand-in for the account platform library (basic.core.mvvm): keeps one request per key running at a time: while a
// key's request has not finished (no value yet, or a LOADING resource), a new call under that key
// gets the running request's LiveData.
package com.platform.usercenter.basic.core.mvvm;

import androidx.lifecycle.LiveData;

import java.util.HashMap;
import java.util.Map;

public class ProtocolHelper {
    private final Map<String, LiveData<?>> running = new HashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <T> LiveData<T> runIfNotRunning(String key, LiveData<T> request) {
        LiveData<?> current = running.get(key);
        if (current != null) {
            Object value = current.getValue();
            boolean finished = value != null
                    && !(value instanceof Resource && ((Resource<?>) value).status == Resource.Status.LOADING);
            if (!finished) {
                return (LiveData<T>) current;
            }
        }
        running.put(key, request);
        return request;
    }
}
