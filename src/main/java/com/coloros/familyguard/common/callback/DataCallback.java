package com.coloros.familyguard.common.callback;

/**
 * Told each time shared data changes (the older guardian-settings screens listen to DisableTimeDataHouse with it).
 */
public interface DataCallback<T> {
    void onDataChanged(T data);
}
