/*
 * Wraps each Intent extra getter in a null check and a catch of RuntimeException, returning null
 * or the caller's default in both cases, so a missing intent and an extra that fails to unparcel
 * read alike.
 */
package com.coloros.familyguard.common.utils;

import android.content.Intent;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reads an intent's extras without letting a bad extra (a class the app can't unparcel, a null intent) end the caller:
 * the default comes back instead.
 */
public final class IntentExtraUtil {
    private IntentExtraUtil() {
    }

    public static String getStringExtra(Intent intent, String name) {
        try {
            // A missing key also gives null here, as Intent.getStringExtra does.
            return intent == null ? null : intent.getStringExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static int getIntExtra(Intent intent, String name, int defaultValue) {
        try {
            // A bad extra gives defaultValue, the same as an absent one, so callers can't tell the
            // two apart.
            return intent == null ? defaultValue : intent.getIntExtra(name, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static long getLongExtra(Intent intent, String name, long defaultValue) {
        try {
            return intent == null ? defaultValue : intent.getLongExtra(name, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static boolean getBooleanExtra(Intent intent, String name, boolean defaultValue) {
        try {
            return intent == null ? defaultValue : intent.getBooleanExtra(name, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /**
     * T follows the caller's target type; the elements are not checked against it here.
     */
    public static <T extends Parcelable> ArrayList<T> getListExtra(Intent intent, String name) {
        try {
            return intent == null ? null : intent.getParcelableArrayListExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
