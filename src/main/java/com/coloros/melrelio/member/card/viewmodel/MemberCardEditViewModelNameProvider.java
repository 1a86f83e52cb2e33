package com.coloros.melrelio.member.card.viewmodel;

import dagger.internal.d_2;
import dagger.internal.h;

public final class MemberCardEditViewModelNameProvider implements d_2<String> {
    /**
     * Exposes the view model class name statically, passed through h.e.
     */
    public static String provideClassName() {
        return h.e(MemberCardEditViewModelName.getClassName());
    }
}
