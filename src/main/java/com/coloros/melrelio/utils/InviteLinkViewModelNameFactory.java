/*
 * A Dagger factory whose get and static provideClassName both return InviteLinkViewModelName's
 * string, checked non-null by checkNotNullFromProvides.
 */
package com.coloros.melrelio.utils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InviteLinkViewModelNameFactory implements Factory<String> {
    @Override
    public String get() {
        return provideClassName();
    }

    public static String provideClassName() {
        return Preconditions.checkNotNullFromProvides(InviteLinkViewModelName.getClassName());
    }
}
