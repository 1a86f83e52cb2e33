package com.coloros.melrelio.settings;

import dagger.internal.d_2;
import dagger.internal.h;

/**
 * Class of  PrivacyCancelExitAccountViewModelNameFactory.
 */
public final class PrivacyCancelExitAccountViewModelNameFactory implements d_2<String> {
    /**
     * Result of h.e applied to PrivacyCancelExitAccountViewModelName's string. Holds no state.
     */
    public static String provideClassName() {
        return h.e(PrivacyCancelExitAccountViewModelName.getClassName());
    }
}
