/*
 * Offers that class-name string as a Dagger factory; get and the static provideClassName both
 * return the same value, checked to be non-null.
 */
package com.coloros.melrelio.map.vm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NewFenceSetViewModelNameProvider implements Factory<String> {

    @Override
    public String get() {
        return provideClassName();
    }

    public static String provideClassName() {
        return Preconditions.checkNotNullFromProvides(NewFenceSetViewModelName.getClassName());
    }
}
