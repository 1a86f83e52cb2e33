/*
 * Exposes ScheduleEditViewModuleName's constant string as a Dagger Factory; get delegates to the
 * static getModelName.
 */
package com.coloros.ocalendar.edit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ScheduleEditViewModuleNameFactory implements Factory<String> {
    @Override
    public String get() {
        return getModelName();
    }

    public static String getModelName() {
        // Throws if the supplied string is null, which the literal never is.
        return Preconditions.checkNotNullFromProvides(ScheduleEditViewModuleName.getClassName());
    }
}
