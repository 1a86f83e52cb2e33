/*
 * Dagger Factory for the view model class name. Both get and provideClassName return
 * MemberCardEditViewModelName's string, passed through Dagger's non-null check, which throws if
 * the value is null.
 */
package com.coloros.melrelio.member.card.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MemberCardEditViewModelNameProvider implements Factory<String> {
    @Override
    public String get() {
        return provideClassName();
    }

    public static String provideClassName() {
        return Preconditions.checkNotNullFromProvides(MemberCardEditViewModelName.getClassName());
    }
}
