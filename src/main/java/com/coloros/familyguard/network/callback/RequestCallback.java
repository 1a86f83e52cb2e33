package com.coloros.familyguard.network.callback;

/**
 * Answer of a request of the older client layer (ApiRequest): onSuccess with the envelope's data, or onFailed with
 * the server's code and message (a failed exchange gives the HTTP code, or -1 when no answer came).
 */
public interface RequestCallback<T> {
    void onSuccess(T data);

    void onFailed(int errorCode, String errorMsg);
}
