/*
 * Exposes ScheduleListViewModelName's constant string as a Dagger Factory; get simply delegates to
 * the static getModelName.
 */
package com.coloros.ocalendar.list;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ScheduleListViewModelNameFactory implements Factory<String> {
    @Override
    public String get() {
        return getModelName();
    }

    public static String getModelName() {
        // Throws if the supplied string is null, which the literal never is.
        return Preconditions.checkNotNullFromProvides(ScheduleListViewModelName.getClassName());
    }
}
