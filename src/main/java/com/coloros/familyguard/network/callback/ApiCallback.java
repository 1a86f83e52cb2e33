package com.coloros.familyguard.network.callback;

/**
 * Answer of a lookup of the older client layer that has no failure branch: onResult gets the value found, or null
 * when there is none (the request failed or the server knows no such item).
 */
public interface ApiCallback<T> {
    void onResult(T data);
}
