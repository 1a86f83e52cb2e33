/*
 * A Dagger Factory for VerifiedModelName's class-name string. get delegates to the static
 * provideClassName, and checkNotNullFromProvides throws if that string is null.
 */
package com.coloros.melrelio.settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * This is the factory for VerifiedModel.
 */
public final class VerifiedModelNameFactory implements Factory<String> {
    @Override
    public String get() {
        return provideClassName();
    }


    /**
     * Provide the ClassName.
     */
    public static String provideClassName() {
        return Preconditions.checkNotNullFromProvides(VerifiedModelName.getClassName());
    }
}
