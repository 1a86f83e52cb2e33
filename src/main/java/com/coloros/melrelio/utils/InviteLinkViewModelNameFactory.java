package com.coloros.melrelio.utils;

import dagger.internal.d_2;
import dagger.internal.h;

public final class InviteLinkViewModelNameFactory implements d_2<String> {
    /**
     * Result of h.e applied to InviteLinkViewModelName's string. Holds no state.
     */
    public static String provideClassName() {
        return h.e(InviteLinkViewModelName.getClassName());
    }
}
