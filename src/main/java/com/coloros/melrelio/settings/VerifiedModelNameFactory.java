package com.coloros.melrelio.settings;

import dagger.internal.d_2;
import dagger.internal.h;

/**
 * This is the factory for VerifiedModel.
 */
public final class VerifiedModelNameFactory implements d_2<String> {

    /**
     * Provide the ClassName.
     */
    public static String provideClassName() {
        // Result of h.e applied to VerifiedModelName's string. Holds no state.
        return h.e(VerifiedModelName.getClassName());
    }
}
