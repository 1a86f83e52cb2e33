/*
 * Exposes DetailModelName's constant string as a Dagger Factory; get and the static getModelName
 * return the same value.
 */
package com.coloros.ocalendar.detail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DetailModelNameFactory implements Factory<String> {
    @Override
    public String get() {
        return getModelName();
    }

    public static String getModelName() {
        // Throws if the supplied string is null, which a literal never is.
        return Preconditions.checkNotNullFromProvides(DetailModelName.getClassName());
    }
}
