package com.coloros.melrelio.qrcode.viewmodel;

import dagger.internal.d_2;
import dagger.internal.h;

public final class CaptureViewModelKeyProvider implements d_2<String> {

    /**
     * Returns CaptureViewModelKeys.className() passed through h.e. The key text itself lives only
     * in CaptureViewModelKeys.
     */
    public static String provide() {
        return h.e(CaptureViewModelKeys.className());
    }
}
