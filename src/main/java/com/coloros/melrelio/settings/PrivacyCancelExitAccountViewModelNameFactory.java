/*
 * A Dagger Factory for PrivacyCancelExitAccountViewModelName's class-name string. get delegates to
 * the static provideClassName, and checkNotNullFromProvides throws if the string is null.
 */
package com.coloros.melrelio.settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Class of  PrivacyCancelExitAccountViewModelNameFactory.
 */
public final class PrivacyCancelExitAccountViewModelNameFactory implements Factory<String> {
    @Override
    public String get() {
        return provideClassName();
    }

    public static String provideClassName() {
        return Preconditions.checkNotNullFromProvides(PrivacyCancelExitAccountViewModelName.getClassName());
    }
}
