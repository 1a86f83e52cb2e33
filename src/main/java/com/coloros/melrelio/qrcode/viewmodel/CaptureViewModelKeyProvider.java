/*
 * Dagger factory that supplies the CaptureViewModel class name as a String; get() delegates to the
 * static provide(), which rejects a null value.
 */
package com.coloros.melrelio.qrcode.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CaptureViewModelKeyProvider implements Factory<String> {
    @Override
    public String get() {
        return provide();
    }


    public static String provide() {
        return Preconditions.checkNotNullFromProvides(CaptureViewModelKeys.className());
    }
}
